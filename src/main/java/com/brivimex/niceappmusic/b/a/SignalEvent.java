/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.brivimex.niceappmusic.b.a;

public class SignalEvent {
}
