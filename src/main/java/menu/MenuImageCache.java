package menu;

import javax.microedition.lcdui.Image;

import gfx.BitmapFont;

/*
 * The images and fonts a menu file refers to by slot number. A menu takes them when it is
 * loaded, so the slots can be filled anew for the next menu.
 */
public final class MenuImageCache {
    private static MenuImageCache instance;

    private final Image[] images = new Image[10];
    private final BitmapFont[] fonts = new BitmapFont[1];

    public static MenuImageCache getInstance() {
        if (instance == null) {
            instance = new MenuImageCache();
        }
        return instance;
    }

    public void setImage(int slot, Image image) {
        images[slot] = image;
    }

    public void setFont(int slot, BitmapFont font) {
        fonts[slot] = font;
    }

    public void clear() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        fonts[0] = null;
    }

    Image getImage(int slot) {
        return slot < 0 ? null : images[slot];
    }

    BitmapFont getFont(int slot) {
        return fonts[slot];
    }
}
