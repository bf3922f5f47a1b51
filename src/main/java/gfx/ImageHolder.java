package gfx;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/*
 * An image that is loaded when it is first needed and can be let go to free its memory.
 */
public final class ImageHolder {
    private final String path;
    private Image image;

    public ImageHolder(String path) {
        this.path = path;
    }

    public void load() {
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the image first when it is not in memory.
     */
    public Image getImage() {
        load();
        return image;
    }

    public void release() {
        image = null;
    }
}
