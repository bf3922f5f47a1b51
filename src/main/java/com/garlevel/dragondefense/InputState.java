package com.garlevel.dragondefense;

import javax.microedition.lcdui.Canvas;

/*
 * What the player holds down: the move keys and fire, a key or a finger.
 */
public final class InputState {
    public boolean left;
    public boolean right;
    public boolean fire;

    public void set(int action, boolean held) {
        if (action == Canvas.LEFT) {
            left = held;
        } else if (action == Canvas.RIGHT) {
            right = held;
        } else if (action == Canvas.FIRE) {
            fire = held;
        }
    }
}
