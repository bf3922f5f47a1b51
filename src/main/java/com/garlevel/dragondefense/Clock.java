package com.garlevel.dragondefense;

/*
 * The time left to beat a level, counted down a frame at a time while it runs.
 */
public final class Clock {
    /** Milliseconds left. */
    int remaining;
    boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Counts one frame off a running clock and tells whether the time is out.
     */
    boolean tick() {
        if (running) {
            remaining -= Constants.frameTime;
        }
        return remaining <= 0;
    }
}
