package menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A frame drawn around a group: four corners, four edges tiled between them and a fill colour
 * with an optional centre tile inside. The corners are square, as wide as the top left one.
 */
public final class HudLayout {
    private final Image topLeft, top, topRight, centre, left, right, bottomLeft, bottom, bottomRight;
    private final int fill;

    public HudLayout(Image topLeft, Image top, Image topRight, int fill, Image centre, Image left, Image right,
            Image bottomLeft, Image bottom, Image bottomRight) {
        this.topLeft = topLeft;
        this.top = top;
        this.topRight = topRight;
        this.fill = fill;
        this.centre = centre;
        this.left = left;
        this.right = right;
        this.bottomLeft = bottomLeft;
        this.bottom = bottom;
        this.bottomRight = bottomRight;
    }

    void paint(Graphics g, int x, int y, int w, int h) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        MenuWidget.fill(g, centre, x, y, w, h);
        int c = topLeft == null ? 0 : topLeft.getWidth();
        MenuWidget.fill(g, top, x + c, y, w - 2 * c, c);
        MenuWidget.fill(g, bottom, x + c, y + h - c, w - 2 * c, c);
        MenuWidget.fill(g, left, x, y + c, c, h - 2 * c);
        MenuWidget.fill(g, right, x + w - c, y + c, c, h - 2 * c);
        MenuWidget.fill(g, topLeft, x, y, c, c);
        MenuWidget.fill(g, topRight, x + w - c, y, c, c);
        MenuWidget.fill(g, bottomLeft, x, y + h - c, c, c);
        MenuWidget.fill(g, bottomRight, x + w - c, y + h - c, c, c);
    }
}
