package com.garlevel.dragondefense;

import menu.MenuListener;
import menu.MenuWidget;

/*
 * The level failed menu's items: 2 the main menu and 3 the level again.
 */
final class LevelFailListener implements MenuListener {
    private final GameCanvas canvas;

    LevelFailListener(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void itemAction(MenuWidget item) {
        canvas.setGameState(item.id == 2 ? 15 : 24);
        canvas.releaseLevelFail();
    }
}
