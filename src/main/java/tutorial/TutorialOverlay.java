/*
 * Paints the current step's text, with a prompt chosen by whether touch is active, in a bordered
 * box over the scene, and advances one step on fire or on a touch press then release. Advancing
 * past the last step sets the index back to zero, starts the scene's clock and switches to game
 * state 3.
 */
package tutorial;

import javax.microedition.lcdui.Graphics;

import com.garlevel.dragondefense.Constants;
import com.garlevel.dragondefense.GameCanvas;
import com.garlevel.util.Util;

/*
 * A few steps that teach the first level, one at a time over the scene. Fire or a touch goes
 * on; after the last step the level plays.
 */
public final class TutorialOverlay {
    private static final String[] STEPS = {"Left and right fly your dragon.", "Hold fire, or touch, to breathe fire.",
        "Burn every enemy before it reaches the castle.", "Touch the top right corner to pause."};

    private int step;
    /**
     * Set on a press and cleared on every release, so a release with no press before it does not
     * advance.
     */
    private boolean pressed;

    public void paint(Graphics g) {
        int width = Constants.screenWidth - 16;
        int lineHeight = Constants.textFont.getHeight();
        // The box is four lines tall and centred vertically: three for the step text, one for the
        // prompt.
        int top = (Constants.screenHeight >> 1) - lineHeight * 2;
        g.setColor(0x2B2B2B);
        g.fillRect(8, top, width, lineHeight * 4);
        g.setColor(0xD4A017);
        g.drawRect(8, top, width - 1, lineHeight * 4 - 1);
        Constants.textFont.drawStringInBox(g, STEPS[step], 12, top, width - 8, lineHeight * 3, Graphics.HCENTER | Graphics.VCENTER);
        Constants.textFont.drawString(g, GameCanvas.isTouchActive() ? "TOUCH TO GO ON" : "FIRE TO GO ON", Constants.screenWidth >> 1,
                top + lineHeight * 3, Graphics.HCENTER);
    }

    public void keyPressed(int key, int action) {
        if (Util.isFireKey(key, action)) {
            next();
        }
    }

    public void pointerPressed(int x, int y) {
        pressed = true;
    }

    public void pointerReleased(int x, int y) {
        if (pressed) {
            next();
        }
        pressed = false;
    }

    private void next() {
        // Going back to zero makes a later run start again at the first step.
        if (++step == STEPS.length) {
            step = 0;
            GameCanvas game = GameCanvas.getInstance();
            game.gameScene.clock.setRunning(true);
            game.setGameState(3);
        }
    }
}
