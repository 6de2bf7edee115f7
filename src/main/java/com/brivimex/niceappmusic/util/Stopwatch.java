/*
 * Measures elapsed wall-clock milliseconds across start and pause cycles, and every method locks
 * on the instance. For example, start at 1000, pause at 1500, start at 2000 and read at 2300 gives
 * 500 + 300 = 800.
 */
package com.brivimex.niceappmusic.util;

public class Stopwatch {

    private boolean running;
    private long elapsedTotal;
    private long startTime;

    public void start() {
        synchronized (this) {
            startTime = System.currentTimeMillis();
            running = true;
        }
    }

    public void pause() {

        synchronized (this) {
            long current = System.currentTimeMillis();
            // Pausing when not running adds nothing.
            if (running) {
                elapsedTotal += current - startTime;
            }
            running = false;
        }
    }

    public void reset() {
        synchronized (this) {
            startTime = 0;
            elapsedTotal = 0;
            running = false;
        }
    }

    /**
     * @return the currently elapsed time in milliseconds
     */
    public final long getElapsedMillis() {
        synchronized (this) {
            long elapsed = 0;
            if (running) {
                elapsed = System.currentTimeMillis() - startTime;
            }
            return elapsedTotal + elapsed;
        }
    }

    @Override
    public String toString() {
        return String.format("%d millis", getElapsedMillis());
    }
}
