package com.garlevel.dragondefense;

import controls.MenuTextItem;
import menu.MenuListener;
import menu.MenuLoader;
import menu.MenuWidget;

/*
 * The level popup's items. Item 7 closes the popup, except on the first level before the bonus
 * is shown, where it shows the bonus. The other items show their text in item 6.
 */
final class PopupListener implements MenuListener {
    /** The items whose texts follow the description in Constants.popupTexts. */
    private static final int[] ITEMS = {8, 13, 14, 20, 25, 21, 22};

    private final GameCanvas canvas;

    PopupListener(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void itemAction(MenuWidget item) {
        if (item.id != 7) {
            for (int i = 0; i < ITEMS.length; i++) {
                if (ITEMS[i] == item.id) {
                    ((MenuTextItem) MenuLoader.findById(canvas.popupMenu, 6)).setText(Constants.popupTexts[i + 1]);
                }
            }
        } else if (Constants.currentLevel == 0 && !canvas.showBonus) {
            canvas.showBonus = true;
            canvas.setGameState(19);
        } else if (Constants.currentLevel == 0) {
            canvas.setGameState(20);
        } else {
            canvas.gameScene.clock.setRunning(true);
            canvas.setGameState(3);
        }
    }
}
