package screens;

import javax.microedition.lcdui.Image;

import com.garlevel.dragondefense.GameCanvas;

import gfx.ImageHolder;

/*
 * How far the player has come: the levels unlocked and the medals, '1' to '3', one more for
 * each of the castle's lives left when a level is won.
 */
public final class ChallengeProgress {
    /** The levels open to play, 1 at first. */
    public static int unlockedCount = 1;
    private static final ImageHolder[] MEDALS = {new ImageHolder("/medal1.png"), new ImageHolder("/medal2.png"),
        new ImageHolder("/medal3.png")};

    /**
     * The medal of the level just won.
     */
    public static char currentMedal() {
        return (char) ('0' + GameCanvas.getInstance().gameScene.lives);
    }

    /**
     * The image of a medal, null for '0', no medal.
     */
    static Image medalImage(char medal) {
        return medal < '1' || medal > '3' ? null : MEDALS[medal - '1'].getImage();
    }

    public static void unload() {
        for (int i = 0; i < MEDALS.length; i++) {
            MEDALS[i].release();
        }
    }
}
