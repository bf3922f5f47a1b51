package effects;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.dragondefense.Constants;

/*
 * Sparks thrown out from a point that fall back under gravity, each drawn with the win effect
 * image. Positions and speeds are in sixteenths of a pixel.
 */
public final class ParticleEffect {
    private static final int GRAVITY = 2;

    private final int[] x;
    private final int[] y;
    private final int[] speedX;
    private final int[] speedY;

    public ParticleEffect(int originX, int originY, int count) {
        x = new int[count];
        y = new int[count];
        speedX = new int[count];
        speedY = new int[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            x[i] = originX << 4;
            y[i] = originY << 4;
            speedX[i] = random.nextInt(64) - 32;
            speedY[i] = -random.nextInt(48) - 8;
        }
    }

    public void update() {
        for (int i = 0; i < x.length; i++) {
            x[i] += speedX[i];
            y[i] += speedY[i];
            speedY[i] += GRAVITY;
        }
    }

    public void paint(Graphics g) {
        Image image = Constants.winEffect.getImage();
        for (int i = 0; i < x.length; i++) {
            g.drawImage(image, x[i] >> 4, y[i] >> 4, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
