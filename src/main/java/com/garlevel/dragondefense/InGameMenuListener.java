/*
 * Handles the pause menu. Resume restarts the level clock and the music; restart and main menu
 * only switch the game state. Each of these three then releases the menu.
 */
package com.garlevel.dragondefense;

import controls.MenuButton;
import menu.MenuListener;
import menu.MenuWidget;
import sound.SoundManager;

/*
 * The in-game menu's items: 1 resumes, 2 restarts the level, 3 goes to the main menu and 4
 * turns the music off and on.
 */
final class InGameMenuListener implements MenuListener {
    private final GameCanvas canvas;

    InGameMenuListener(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void itemAction(MenuWidget item) {
        switch (item.id) {
            case 1:
                // The level stopped the clock when it paused, and update does nothing while it
                // stands.
                canvas.gameScene.clock.setRunning(true);
                canvas.setGameState(3);
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(0);
                break;
            case 2:
                canvas.setGameState(24);
                break;
            case 3:
                canvas.setGameState(15);
                break;
            // Any other id is taken as the music button. Returning skips the release, so the menu
            // stays open with its check mark updated.
            default:
                ((MenuButton) item).setChecked(SoundManager.getInstance().toggleMusic());
                return;
        }
        canvas.releaseIngameMenu();
    }
}
