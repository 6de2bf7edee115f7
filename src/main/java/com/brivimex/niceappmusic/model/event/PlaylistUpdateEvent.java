package com.brivimex.niceappmusic.model.event;

/**
 * Posted on EventBus after a playlist is created. Carries no data; only its type tells receivers
 * anything.
 */
public class PlaylistUpdateEvent {
}
