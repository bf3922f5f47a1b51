package controls;

import javax.microedition.lcdui.Graphics;

import gfx.BitmapFont;
import menu.MenuWidget;

/*
 * A widget that shows a text.
 */
public class MenuTextItem extends MenuWidget {
    protected final BitmapFont font;
    protected String text;
    private int alignment = Graphics.HCENTER | Graphics.VCENTER;
    private int mode;

    public MenuTextItem(int id, String text, BitmapFont font) {
        super(id);
        this.text = text;
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Where the text sits in the item in mode 1, as Graphics anchors.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Mode 0 centres the text in the item, mode 1 places it by the alignment. Either wraps it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        if (enabled && font != null) {
            paintText(g);
        }
    }

    protected void paintText(Graphics g) {
        font.drawStringInBox(g, text, screenX + 2, screenY, width - 4, height, mode == 1 ? alignment : Graphics.HCENTER | Graphics.VCENTER);
    }
}
