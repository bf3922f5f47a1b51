package scroll;

import javax.microedition.lcdui.Graphics;

import controls.MenuTextItem;
import gfx.BitmapFont;

/*
 * A text on one line that runs through its box from right to left, over and over.
 */
public class ScrollWidget extends MenuTextItem {
    private int scroll;

    public ScrollWidget(int id, String text, BitmapFont font) {
        super(id, text, font);
    }

    /**
     * Puts the text back in the middle of the box.
     */
    public void resetScroll() {
        scroll = 0;
    }

    protected void paintText(Graphics g) {
        // The text leaves at the left edge and comes back in at the right one.
        int span = width + font.stringWidth(text);
        int offset = (scroll + (span >> 1)) % span - (span >> 1);
        scroll++;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(screenX, screenY, width, height);
        font.drawString(g, text, screenX + (width >> 1) - offset, screenY + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
