package com.brivimex.niceappmusic.b.a;

/**
 * Carries no data; `BaseFragment` subscribers receive it by type alone.
 */
public class CccEvent {
}
