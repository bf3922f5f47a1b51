package com.garlevel.util;

import javax.microedition.lcdui.Canvas;

/*
 * What the game must know of the device it runs on: the key codes of its soft keys.
 */
public final class AppUtil {
    static int leftSoftKey;
    static int rightSoftKey;

    /**
     * Starts from the soft key codes that most devices use.
     */
    public static void init() {
        leftSoftKey = -6;
        rightSoftKey = -7;
    }

    /**
     * Asks the canvas for the names of the negative key codes, so a device that names its soft
     * keys SOFT1 and SOFT2 gets its own codes.
     */
    public static void setCanvas(Canvas canvas) {
        for (int code = -1; code >= -25; code--) {
            try {
                String name = canvas.getKeyName(code);
                if ("SOFT1".equals(name)) {
                    leftSoftKey = code;
                } else if ("SOFT2".equals(name)) {
                    rightSoftKey = code;
                }
            } catch (IllegalArgumentException e) {
                // Not a key of this device.
            }
        }
    }
}
