package com.brivimex.niceappmusic.b.a;

/**
 * Carries no data and is never posted: `BaseFragment` subscribes to it so that EventBus, which
 * refuses a subscriber without any `@Subscribe` method, registers every fragment.
 */
public class PlaceholderEvent {
}
