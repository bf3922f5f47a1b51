package screens;

import com.garlevel.dragondefense.GameCanvas;

import gfx.BitmapFont;
import gfx.ImageHolder;

/*
 * The challenge screen: the high score on the menu background, and back to the main menu.
 */
public final class ChallengeScreen extends TextPanel {

    public ChallengeScreen(GameCanvas canvas, BitmapFont softkeyFont, BitmapFont textFont, ImageHolder background) {
        super(textFont, background, "MENU", "CHALLENGE", "");
    }

    public void setHighScore(int highScore) {
        text = "HIGH SCORE\n\n" + highScore;
    }

    /**
     * Takes the game action first and the key code second.
     */
    public void keyPressed(int action, int key) {
        super.keyPressed(key, action);
    }
}
