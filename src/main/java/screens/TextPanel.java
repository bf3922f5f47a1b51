package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.dragondefense.Constants;
import com.garlevel.dragondefense.GameCanvas;
import com.garlevel.util.Util;

import gfx.BitmapFont;
import gfx.ImageHolder;

/*
 * A screen of text under a title, such as help or credits, on a background image if it has one.
 * The text wraps to the screen and scrolls by the up and down keys and by drag. The right soft
 * key, or a touch on its label, goes back to the main menu.
 */
public class TextPanel {
    private final BitmapFont font;
    private final ImageHolder background;
    private final String softKey;
    private final String title;
    protected String text;
    private int scroll;
    private int textHeight;
    private int lastY;
    private boolean softKeyPressed;

    public TextPanel(BitmapFont font, ImageHolder background, String softKey, String title, String text) {
        this.font = font;
        this.background = background;
        this.softKey = softKey;
        this.title = title;
        this.text = text;
    }

    public static void paintSoftKey(Graphics g, BitmapFont font, String label) {
        font.drawString(g, label, Constants.screenWidth - 4, Constants.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Whether a touch falls on the label of the soft key at the bottom right.
     */
    public static boolean isSoftKeyTouch(int x, int y) {
        return x > Constants.screenWidth * 2 / 3 && y > Constants.screenHeight - Constants.softkeyFont.getHeight() - 8;
    }

    private int textTop() {
        return font.getHeight() + 6;
    }

    private void scrollBy(int pixels) {
        int visible = Constants.screenHeight - 2 * textTop();
        scroll = Math.max(0, Math.min(textHeight - visible, scroll + pixels));
    }

    public void paint(Graphics g) {
        int width = Constants.screenWidth;
        int height = Constants.screenHeight;
        g.setColor(0x1B2631);
        g.fillRect(0, 0, width, height);
        if (background != null) {
            g.drawImage(background.getImage(), width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        font.drawString(g, title, width >> 1, 2, Graphics.HCENTER);
        g.setClip(0, textTop(), width, height - 2 * textTop());
        textHeight = font.drawStringInBox(g, text, 4, textTop() - scroll, width - 8, 0, Graphics.HCENTER);
        g.setClip(0, 0, width, height);
        paintSoftKey(g, font, softKey);
    }

    public void keyPressed(int key, int action) {
        if (Util.isRightSoftKey(key)) {
            GameCanvas.getInstance().setGameState(2);
        } else if (action == Canvas.UP) {
            scrollBy(-font.getHeight());
        } else if (action == Canvas.DOWN) {
            scrollBy(font.getHeight());
        }
    }

    public void pointerPressed(int x, int y) {
        lastY = y;
        softKeyPressed = isSoftKeyTouch(x, y);
    }

    public void pointerDragged(int x, int y) {
        scrollBy(lastY - y);
        lastY = y;
    }

    public void pointerReleased(int x, int y) {
        if (softKeyPressed && isSoftKeyTouch(x, y)) {
            GameCanvas.getInstance().setGameState(2);
        }
    }
}
