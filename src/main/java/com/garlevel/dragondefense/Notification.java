package com.garlevel.dragondefense;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A box over the top of the level with an icon, a title and a text, shown until the player
 * closes it or, when timed, until its frames run out.
 */
public final class Notification {
    private Image icon;
    private String title;
    private String text;
    private String hint;
    /** Frames left for a timed box, -1 for one that waits for the player. */
    private int frames;
    boolean visible;

    public void show(Image icon, String title, String text, boolean timed, int frames, boolean touch) {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.frames = timed ? frames : -1;
        hint = touch ? "TOUCH TO GO ON" : "FIRE TO GO ON";
        visible = true;
    }

    void close() {
        visible = false;
    }

    void paint(Graphics g) {
        if (!visible) {
            return;
        }
        if (frames > 0 && --frames == 0) {
            visible = false;
        }
        int w = Constants.screenWidth - 8;
        int lineHeight = Constants.textFont.getHeight();
        g.setColor(0x2B2B2B);
        g.fillRect(4, 20, w, lineHeight * 5);
        g.setColor(0xD4A017);
        g.drawRect(4, 20, w - 1, lineHeight * 5 - 1);
        if (icon != null) {
            g.drawImage(icon, 8, 24, Graphics.TOP | Graphics.LEFT);
        }
        Constants.textFont.drawString(g, title, 28, 24, 0);
        Constants.textFont.drawStringInBox(g, text, 8, 24 + lineHeight, w - 8, lineHeight * 3, Graphics.HCENTER | Graphics.VCENTER);
        Constants.textFont.drawString(g, hint, Constants.screenWidth >> 1, 20 + lineHeight * 4, Graphics.HCENTER);
    }
}
