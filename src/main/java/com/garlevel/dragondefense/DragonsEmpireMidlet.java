/*
 * Shows the game canvas each time the platform starts or resumes the game, and stops the sound on
 * pause and on exit. It keeps its one instance so the help overlay can end the game through
 * destroyApp.
 */
package com.garlevel.dragondefense;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import sound.SoundManager;

/*
 * The game's MIDlet: it shows the game canvas, which runs everything else.
 */
public final class DragonsEmpireMidlet extends MIDlet {
    private static DragonsEmpireMidlet instance;

    public DragonsEmpireMidlet() {
        // Set on construction, so getInstance returns null until the platform has built the
        // MIDlet.
        instance = this;
    }

    public static DragonsEmpireMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
    }

    protected void pauseApp() {
        SoundManager.getInstance().stop();
    }

    /**
     * Ends the game.
     */
    protected void destroyApp(boolean unconditional) {
        SoundManager.getInstance().stop();
        notifyDestroyed();
    }
}
