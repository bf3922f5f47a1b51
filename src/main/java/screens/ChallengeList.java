package screens;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.dragondefense.Constants;

import gfx.BitmapFont;

/*
 * The list of the unlocked levels with their medals; the level last won is marked.
 */
public final class ChallengeList {
    /** One character a level: '0' for no medal, '1' to '3' for a medal. */
    public StringBuffer medals = new StringBuffer();
    /** The level last won, 1 for the first, or 0. */
    public int lastCompleted;

    public void reset() {
        medals = new StringBuffer();
        lastCompleted = 0;
    }

    /**
     * One row a level up to the unlocked count.
     */
    int rows() {
        return Math.min(ChallengeProgress.unlockedCount, Constants.levelValues.length);
    }

    void paint(Graphics g, BitmapFont font, int top, int rowHeight, int focusedRow) {
        int width = Constants.screenWidth;
        for (int i = 0; i < rows(); i++) {
            int y = top + i * rowHeight;
            g.setColor(i == focusedRow ? 0xA93226 : 0x2B4C7E);
            g.fillRect(4, y + 1, width - 8, rowHeight - 2);
            font.drawString(g, (i + 1 == lastCompleted ? "* LEVEL " : "LEVEL ") + (i + 1), 8, y + (rowHeight >> 1), Graphics.VCENTER);
            Image medal = ChallengeProgress.medalImage(i < medals.length() ? medals.charAt(i) : '0');
            if (medal != null) {
                g.drawImage(medal, width - 8, y + (rowHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
            }
        }
    }
}
