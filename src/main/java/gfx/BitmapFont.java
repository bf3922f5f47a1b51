package gfx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * A font drawn from glyph bitmaps. The font file holds the glyph height in its first byte, then
 * one width byte a glyph, in the order of the characters passed in, then the rows of the strip of
 * all glyphs side by side, one byte a pixel (1 set, 0 clear).
 */
public final class BitmapFont {
    /** The colours the font can be drawn in, chosen with setPalette. */
    private static final int[] PALETTES = {0xFFFFFFFF, 0xFFFFE066};

    private final String chars;
    private final int height;
    private final int[] widths;
    private final int[] offsets;
    private final int[] strip;
    private final int stripWidth;
    private final Image[] images = new Image[PALETTES.length];
    private int palette;
    private int spaceWidth;

    /**
     * A proportional font advances each glyph by its own width, the others by the widest.
     */
    public BitmapFont(byte[] data, String chars, boolean proportional) {
        this.chars = chars;
        height = data[0];
        int count = chars.length();
        widths = new int[count];
        offsets = new int[count];
        int width = 0;
        int widest = 0;
        for (int i = 0; i < count; i++) {
            offsets[i] = width;
            widths[i] = data[1 + i];
            width += widths[i];
            widest = Math.max(widest, widths[i]);
        }
        stripWidth = width;
        strip = new int[width * height];
        for (int i = 0; i < strip.length; i++) {
            strip[i] = data[1 + count + i];
        }
        if (!proportional) {
            for (int i = 0; i < count; i++) {
                widths[i] = widest;
            }
        }
        spaceWidth = widest >> 1;
    }

    public void setPalette(int palette) {
        this.palette = palette;
    }

    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getCharHeight(char c) {
        return height;
    }

    /**
     * Characters the font has no glyph for take the space width.
     */
    public int getCharWidth(char c) {
        int index = chars.indexOf(c);
        return index < 0 ? spaceWidth : widths[index];
    }

    public int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += getCharWidth(s.charAt(i));
        }
        return width;
    }

    /**
     * Draws one line. The anchor takes Graphics' HCENTER, RIGHT, VCENTER and BOTTOM; the rest is
     * top left.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        Image image = getImage();
        for (int i = 0; i < s.length(); i++) {
            int index = chars.indexOf(s.charAt(i));
            if (index >= 0) {
                g.drawRegion(image, offsets[index], 0, widths[index], height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += getCharWidth(s.charAt(i));
        }
    }

    /**
     * Wraps the text to the box width, breaking at spaces and at '\n', and aligns the lines in
     * the box by the anchor. Returns the height of all lines.
     */
    public int drawStringInBox(Graphics g, String s, int x, int y, int w, int h, int anchor) {
        Vector lines = new Vector();
        int start = 0;
        while (start < s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            int lineEnd = start;
            for (int space = start; space <= end; space++) {
                if (space == end || s.charAt(space) == ' ') {
                    if (lineEnd > start && stringWidth(s.substring(start, space)) > w) {
                        break;
                    }
                    lineEnd = space;
                }
            }
            lines.addElement(s.substring(start, lineEnd).trim());
            start = lineEnd + 1;
        }
        int total = lines.size() * height;
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (h - total) >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += h - total;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x += w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += w;
        }
        for (int i = 0; i < lines.size(); i++) {
            drawString(g, (String) lines.elementAt(i), x, y + i * height, anchor & (Graphics.HCENTER | Graphics.RIGHT));
        }
        return total;
    }

    private Image getImage() {
        if (images[palette] == null) {
            int[] argb = new int[strip.length];
            for (int i = 0; i < argb.length; i++) {
                argb[i] = strip[i] == 0 ? 0 : PALETTES[palette];
            }
            images[palette] = Image.createRGBImage(argb, stripWidth, height, true);
        }
        return images[palette];
    }
}
