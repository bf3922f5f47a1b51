package com.garlevel.dragondefense;

import java.io.IOException;

import com.garlevel.util.Util;

import gfx.ResourceLoader;
import menu.MenuGroup;
import menu.MenuListener;
import menu.MenuLoader;
import menu.MenuWidget;

/*
 * Shown when the player leaves the game: it asks for a like, on the left soft key or item 1,
 * or ends the game, on the right soft key or item 2. Likes are counted in the record "liked".
 */
public final class HelpOverlay implements MenuListener {
    public static int likeCount;
    public static MenuGroup menu;

    /**
     * Builds the overlay's menu the first time and shows it.
     */
    public static void load() throws IOException {
        if (menu == null) {
            menu = MenuLoader.load(ResourceLoader.load("/helpoverlay.menuex"), 240, 320, Constants.screenWidth,
                    Constants.screenHeight, false);
            menu.setListener(new HelpOverlay());
        }
        GameCanvas.getInstance().setGameState(22);
    }

    /**
     * A like: counted, saved and back to the main menu.
     */
    public static void onLeftSoftKey() {
        likeCount++;
        Util.writeRecord("liked", String.valueOf(likeCount).getBytes());
        GameCanvas.getInstance().setGameState(2);
    }

    public static void onRightSoftKey() {
        DragonsEmpireMidlet.getInstance().destroyApp(true);
    }

    public void itemAction(MenuWidget item) {
        if (item.id == 1) {
            onLeftSoftKey();
        } else {
            onRightSoftKey();
        }
    }
}
