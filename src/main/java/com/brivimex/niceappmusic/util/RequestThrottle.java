/*
 * isExpired is true once 50 seconds have passed since markTime, and before any markTime.
 */
package com.brivimex.niceappmusic.util;

public class RequestThrottle {

  static long lastTime = 0;

  static public boolean isExpired() {
    return (lastTime <= System.currentTimeMillis() - 50000);
  }

  static public void markTime() {
    lastTime = System.currentTimeMillis();
  }

}
