package com.garlevel.dragondefense;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.util.Util;

import screens.ChallengeProgress;
import screens.TextPanel;

/*
 * The level select screen: the levels as a grid, those past the unlocked count locked. Picking
 * an unlocked level plays it; the right soft key goes back to the main menu.
 */
public final class SelectScreen {
    private final int columns;
    private final int levels;
    private int cursor;
    /** The cell under the finger, or -1. */
    private int selected = -1;
    private int unlocked;

    /**
     * The data holds the columns of the grid and the number of levels.
     */
    public SelectScreen(int[] data) {
        columns = data[0];
        levels = data[1];
    }

    /**
     * Puts the cursor on the level last played.
     */
    public void reset() {
        cursor = Math.min(Constants.currentLevel, levels - 1);
    }

    public void clearSelection() {
        selected = -1;
    }

    /**
     * Takes the unlocked count that the grid shows.
     */
    public void start() {
        unlocked = ChallengeProgress.unlockedCount;
    }

    private int top() {
        return Constants.textFont.getHeight() + 4;
    }

    private int cellHeight() {
        int rows = (levels + columns - 1) / columns;
        return (Constants.screenHeight - 2 * top()) / rows;
    }

    private int cellAt(int x, int y) {
        int row = (y - top()) / cellHeight();
        int cell = row * columns + x * columns / Constants.screenWidth;
        return y < top() || cell >= levels ? -1 : cell;
    }

    public void paint(Graphics g) {
        int cellWidth = Constants.screenWidth / columns;
        int cellHeight = cellHeight();
        Constants.textFont.drawString(g, "SELECT LEVEL", Constants.screenWidth >> 1, 2, Graphics.HCENTER);
        for (int i = 0; i < levels; i++) {
            int x = i % columns * cellWidth;
            int y = top() + i / columns * cellHeight;
            g.setColor(i < unlocked ? 0x2B4C7E : 0x555555);
            g.fillRect(x + 2, y + 2, cellWidth - 4, cellHeight - 4);
            if (i == cursor || i == selected) {
                g.setColor(0xD4A017);
                g.drawRect(x + 1, y + 1, cellWidth - 3, cellHeight - 3);
            }
            if (i < unlocked) {
                Constants.textFont.drawString(g, String.valueOf(i + 1), x + (cellWidth >> 1), y + (cellHeight >> 1),
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        TextPanel.paintSoftKey(g, Constants.softkeyFont, "BACK");
    }

    public void keyPressed(int key, int action) {
        if (Util.isRightSoftKey(key)) {
            GameCanvas.getInstance().setGameState(2);
        } else if (Util.isFireKey(key, action)) {
            pick(cursor);
        } else if (action == Canvas.LEFT) {
            cursor = Math.max(0, cursor - 1);
        } else if (action == Canvas.RIGHT) {
            cursor = Math.min(levels - 1, cursor + 1);
        } else if (action == Canvas.UP && cursor >= columns) {
            cursor -= columns;
        } else if (action == Canvas.DOWN && cursor + columns < levels) {
            cursor += columns;
        }
    }

    public void pointerPressed(int x, int y) {
        selected = cellAt(x, y);
        if (selected >= 0) {
            cursor = selected;
        }
    }

    public void pointerDragged(int x, int y) {
        pointerPressed(x, y);
    }

    /**
     * Letting go on the label of the soft key goes back; on the pressed cell it picks it.
     */
    public void pointerReleased(int x, int y) {
        if (TextPanel.isSoftKeyTouch(x, y)) {
            GameCanvas.getInstance().setGameState(2);
        } else if (selected >= 0 && selected == cellAt(x, y)) {
            pick(selected);
        }
        clearSelection();
    }

    /**
     * Plays the level if it is unlocked.
     */
    private void pick(int cell) {
        if (cell < unlocked) {
            Constants.currentLevel = cell;
            GameCanvas.getInstance().setGameState(16);
        }
    }
}
