/*
 * Maps main menu item ids to game states, except exit, which asks the canvas to exit, and the
 * music item, which flips its check mark in place. The menu is never released here.
 */
package com.garlevel.dragondefense;

import controls.MenuButton;
import menu.MenuListener;
import menu.MenuWidget;
import sound.SoundManager;

/*
 * The main menu's items: 4 plays, 5 the tabs, 6 the challenge screen, 7 help, 8 credits,
 * 9 exits and 11 turns the music off and on.
 */
final class MainMenuListener implements MenuListener {
    private final GameCanvas canvas;

    MainMenuListener(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void itemAction(MenuWidget item) {
        switch (item.id) {
            case 4:
                // The same state that picking a level and the level won menu's next item use to
                // start a level.
                canvas.setGameState(16);
                break;
            case 5:
                canvas.setGameState(11);
                break;
            case 6:
                canvas.setGameState(8);
                break;
            case 7:
                canvas.setGameState(4);
                break;
            case 8:
                canvas.setGameState(5);
                break;
            case 9:
                GameCanvas.requestExit(canvas);
                break;
            case 11:
                ((MenuButton) item).setChecked(SoundManager.getInstance().toggleMusic());
                break;
            // Ids not listed, such as 10, do nothing.
            default:
                break;
        }
    }
}
