/*
 * Draws a bar of three tabs and, once the third tab has acted, the challenge list's rows below it.
 * Keys and the pointer move one shared focus index over the tabs and the rows. Acting on entries 0
 * and 1 switches the game state, entry 2 shows the list, and a row sets the current level and then
 * switches the state. A touch acts only when its press and release land on the same entry.
 */
package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.dragondefense.Constants;
import com.garlevel.dragondefense.GameCanvas;
import com.garlevel.util.Util;

/*
 * Three tabs over the screen: the first goes to the main menu, the second to the level select
 * screen and the third shows the challenge list, whose rows play their level.
 */
public final class MenuTabs {
    public final ChallengeList challengeList = new ChallengeList();
    private final String[] tabs;
    /** The focused entry: 0 to 2 the tabs, from 3 on the rows of the list. */
    private int focus = 2;
    /**
     * -1 while no entry is held; pointerPressed sets it, and a drag off the entry or a release
     * clears it.
     */
    private int pressed = -1;
    private boolean listShown;

    public MenuTabs(String home, String select, String challenges) {
        tabs = new String[] {home, select, challenges};
    }

    private int barHeight() {
        return Constants.textFont.getHeight() + 6;
    }

    private int rowHeight() {
        return Constants.textFont.getHeight() + 4;
    }

    private int entries() {
        return tabs.length + (listShown ? challengeList.rows() : 0);
    }

    /**
     * The bar splits the width into equal tabs: on a 240 pixel screen, x 170 gives 170 * 3 / 240 =
     * 2. Below the bar, a row past the last one, or any row while the list is hidden, gives -1.
     */
    private int entryAt(int x, int y) {
        if (y < barHeight()) {
            return x * tabs.length / Constants.screenWidth;
        }
        int row = (y - barHeight()) / rowHeight();
        return listShown && row < challengeList.rows() ? tabs.length + row : -1;
    }

    private void activate(int entry) {
        if (entry == 0) {
            GameCanvas.getInstance().setGameState(2);
        } else if (entry == 1) {
            GameCanvas.getInstance().setGameState(23);
        } else if (entry == 2) {
            listShown = true;
        } else if (entry > 2) {
            // Entry 3 sets level 0, so levels count from 0 here while the list labels the rows
            // from 1.
            Constants.currentLevel = entry - tabs.length;
            GameCanvas.getInstance().setGameState(16);
        }
    }

    public void paint(Graphics g) {
        int width = Constants.screenWidth;
        int tabWidth = width / tabs.length;
        g.setColor(0x1B2631);
        g.fillRect(0, 0, width, Constants.screenHeight);
        for (int i = 0; i < tabs.length; i++) {
            g.setColor(i == focus ? 0xA93226 : 0x2B4C7E);
            g.fillRect(i * tabWidth + 1, 1, tabWidth - 2, barHeight() - 2);
            Constants.textFont.drawString(g, tabs[i], i * tabWidth + (tabWidth >> 1), barHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (listShown) {
            // While a tab is focused, this row index is negative, so no row is highlighted.
            challengeList.paint(g, Constants.textFont, barHeight(), rowHeight(), focus - tabs.length);
        }
    }

    /**
     * Left and up focus the entry before, right and down the one after; fire acts.
     */
    public void keyPressed(int key, int action) {
        if (Util.isFireKey(key, action)) {
            activate(focus);
        } else if (action == Canvas.LEFT || action == Canvas.UP) {
            // Focus stops at the first and last entries instead of wrapping. Right stops at tab 2
            // until the list is shown.
            focus = Math.max(0, focus - 1);
        } else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
            focus = Math.min(entries() - 1, focus + 1);
        }
    }

    public void pointerPressed(int x, int y) {
        pressed = entryAt(x, y);
        if (pressed >= 0) {
            focus = pressed;
        }
    }

    public void pointerDragged(int x, int y) {
        if (entryAt(x, y) != pressed) {
            pressed = -1;
        }
    }

    public void pointerReleased(int x, int y) {
        // A press cancelled by a drag is -1, so letting go does nothing.
        if (pressed >= 0 && entryAt(x, y) == pressed) {
            activate(pressed);
        }
        pressed = -1;
    }
}
