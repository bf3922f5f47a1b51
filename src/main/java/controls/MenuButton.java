package controls;

import javax.microedition.lcdui.Graphics;

import gfx.BitmapFont;

/*
 * A text item with a check mark at its right, filled while it is checked.
 */
public class MenuButton extends MenuTextItem {
    private boolean checked;

    public MenuButton(int id, String text, BitmapFont font) {
        super(id, text, font);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    protected void paint(Graphics g, boolean focused) {
        super.paint(g, focused);
        int left = screenX + width - 14;
        int top = screenY + (height >> 1) - 5;
        g.setColor(0xFFFFFF);
        g.drawRect(left, top, 9, 9);
        if (checked) {
            g.fillRect(left + 2, top + 2, 6, 6);
        }
    }
}
