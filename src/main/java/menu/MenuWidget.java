package menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A widget of a menu file: a box on the screen that may show an image. Items that act draw the
 * menu's box images behind them, the focused one its own.
 */
public class MenuWidget {
    static final int SHOW = 0;
    static final int RELEASE = 1;
    static final int PREPARE = 2;
    static final int RESET = 3;
    static final int LAYOUT = 4;

    public final int id;
    /** Position in the parent group and size, in screen pixels. */
    protected int x, y, width, height;
    /** Position on the screen, set by the layout. */
    protected int screenX, screenY;
    protected boolean visible = true;
    protected boolean enabled = true;
    /** Whether fire or a touch on the widget acts. */
    protected boolean focusable;
    protected Image image, box, boxFocused;
    MenuGroup parent;
    private int preparedWidth, preparedHeight;

    public MenuWidget(int id) {
        this.id = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * A disabled item neither acts nor shows its content.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    boolean contains(int px, int py) {
        return px >= screenX && py >= screenY && px < screenX + width && py < screenY + height;
    }

    /**
     * Does one of the tree operations: show, let go of the images, remember the size as prepared,
     * return to the prepared size, or place the widget on the screen.
     */
    void apply(int operation) {
        switch (operation) {
            case SHOW:
                visible = true;
                break;
            case RELEASE:
                image = box = boxFocused = null;
                break;
            case PREPARE:
                preparedWidth = width;
                preparedHeight = height;
                break;
            case RESET:
                width = preparedWidth;
                height = preparedHeight;
                break;
            default:
                screenX = parent == null ? x : parent.screenX + x;
                screenY = parent == null ? y : parent.screenY + y;
                break;
        }
    }

    protected void paint(Graphics g, boolean focused) {
        if (focusable) {
            fill(g, focused ? boxFocused : box, screenX, screenY, width, height);
        }
        if (image != null && enabled) {
            // Items that act show their image as an icon at the left, the others centred.
            int left = focusable ? screenX + 3 : screenX + ((width - image.getWidth()) >> 1);
            g.drawImage(image, left, screenY + ((height - image.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Covers the box with copies of the tile. Nothing is drawn without a tile.
     */
    protected static void fill(Graphics g, Image tile, int x, int y, int w, int h) {
        if (tile == null) {
            return;
        }
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, w, h);
        for (int ty = y; ty < y + h; ty += tile.getHeight()) {
            for (int tx = x; tx < x + w; tx += tile.getWidth()) {
                g.drawImage(tile, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
