package com.garlevel.dragondefense;

import menu.MenuListener;
import menu.MenuWidget;

/*
 * The level won menu's items: 2 the main menu, 3 the level again and 4 the next level.
 */
final class LevelWinListener implements MenuListener {
    private final GameCanvas canvas;

    LevelWinListener(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void itemAction(MenuWidget item) {
        if (item.id == 4) {
            Constants.currentLevel++;
        }
        canvas.setGameState(item.id == 2 ? 15 : item.id == 3 ? 24 : 16);
        canvas.releaseLevelWin();
    }
}
