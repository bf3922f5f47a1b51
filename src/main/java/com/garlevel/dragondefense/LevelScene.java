package com.garlevel.dragondefense;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.util.Util;

import gfx.ImageHolder;

/*
 * A level: enemies come down at the castle at the bottom of the screen and the player's dragon,
 * above the castle, burns them with fireballs. Every enemy burnt wins the level; the castle's
 * lives gone or the clock run out fail it.
 */
public final class LevelScene {
    /** The castle's lives at the start of a level. */
    private static final int LIVES = 3;
    /** Size of the pause corner at the top right, which is also the height of the score bar. */
    private static final int PAUSE_SIZE = 24;
    private static final int PLAYER_SPEED = 4;
    private static final int FIRE_SPEED = 6;
    /** Frames between two fireballs while fire is held. */
    private static final int FIRE_DELAY = 6;
    private static final ImageHolder CASTLE = new ImageHolder("/castle.png");
    private static final ImageHolder DRAGON = new ImageHolder("/dragon.png");
    private static final ImageHolder ENEMY = new ImageHolder("/enemy.png");
    private static final ImageHolder FIREBALL = new ImageHolder("/fireball.png");

    public static int highScore;
    /** The load parts done, counted by loadPart. */
    public int loadCounter;
    public final Clock clock = new Clock();
    public final Notification notification = new Notification();
    public int lives;
    /** The enemies and the fireballs, each as {x, y} of its top left corner. */
    final Vector enemies = new Vector();
    private final Vector fireballs = new Vector();
    private final Random random = new Random();
    private final GameCanvas canvas;
    private final int[][] levels;
    /** The level's row of levels: enemies, their speed and the frames between two of them. */
    private int[] level;
    private int toCome;
    private int nextEnemy;
    private int reload;
    private int score;
    /** The centre of the dragon. */
    private int playerX;
    private boolean active;
    /** Set by startLevel so that the first update opens the level's popup. */
    private boolean opening;

    public LevelScene(GameCanvas canvas, int[][] levels) {
        this.canvas = canvas;
        this.levels = levels;
    }

    public static void preloadResources() {
        CASTLE.load();
        DRAGON.load();
    }

    public static void preloadMoreResources() {
        ENEMY.load();
        FIREBALL.load();
    }

    /**
     * Loads the next part of the level and tells whether all parts are in.
     */
    public boolean loadPart() {
        switch (loadCounter++) {
            case 0:
                preloadResources();
                return false;
            case 1:
                preloadMoreResources();
                return false;
            default:
                return true;
        }
    }

    /**
     * Loads the level again part by part, then starts it again.
     */
    public boolean reloadPart() {
        if (!loadPart()) {
            return false;
        }
        startLevel();
        return true;
    }

    public void startLevel() {
        int index = Math.min(Constants.currentLevel, levels.length - 1);
        level = levels[index];
        lives = LIVES;
        score = 0;
        toCome = level[0];
        nextEnemy = 0;
        reload = 0;
        playerX = Constants.screenWidth >> 1;
        enemies.removeAllElements();
        fireballs.removeAllElements();
        notification.close();
        clock.setRunning(false);
        clock.remaining = GameCanvas.levelValue(canvas, index) * 1000;
        GameCanvas.getInstance().inputState = new InputState();
        opening = true;
    }

    public void unload() {
        CASTLE.release();
        DRAGON.release();
        ENEMY.release();
        FIREBALL.release();
        enemies.removeAllElements();
        fireballs.removeAllElements();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Plays one frame. Nothing moves while the game is hidden, the clock stands or a
     * notification waits.
     */
    public void update() {
        GameCanvas game = GameCanvas.getInstance();
        if (opening) {
            opening = false;
            game.initPopup();
            game.setGameState(19);
            return;
        }
        if (Constants.hidden || !clock.running || notification.visible) {
            return;
        }
        InputState input = game.inputState;
        if (input.left) {
            playerX -= PLAYER_SPEED;
        }
        if (input.right) {
            playerX += PLAYER_SPEED;
        }
        playerX = Math.max(0, Math.min(Constants.screenWidth, playerX));
        if (reload > 0) {
            reload--;
        } else if (input.fire) {
            fireballs.addElement(new int[] {playerX - (FIREBALL.getImage().getWidth() >> 1), dragonTop()});
            reload = FIRE_DELAY;
        }
        Image enemy = ENEMY.getImage();
        if (toCome > 0 && --nextEnemy <= 0) {
            enemies.addElement(new int[] {random.nextInt(Constants.screenWidth - enemy.getWidth()), PAUSE_SIZE});
            toCome--;
            nextEnemy = level[2];
        }
        for (int i = fireballs.size() - 1; i >= 0; i--) {
            int[] fireball = (int[]) fireballs.elementAt(i);
            fireball[1] -= FIRE_SPEED;
            if (fireball[1] < 0) {
                fireballs.removeElementAt(i);
            }
        }
        int castleTop = Constants.screenHeight - CASTLE.getImage().getHeight();
        for (int i = enemies.size() - 1; i >= 0; i--) {
            int[] foe = (int[]) enemies.elementAt(i);
            foe[1] += level[1];
            if (foe[1] + enemy.getHeight() >= castleTop) {
                enemies.removeElementAt(i);
                lives--;
            } else if (burn(foe, enemy)) {
                enemies.removeElementAt(i);
                score += 10 * (Constants.currentLevel + 1);
            }
        }
        if (lives <= 0) {
            end(7);
        } else if (toCome == 0 && enemies.isEmpty()) {
            end(10);
        } else if (clock.tick()) {
            end(9);
        }
    }

    /**
     * Takes away the first fireball that hits the enemy and tells whether there was one.
     */
    private boolean burn(int[] foe, Image enemy) {
        Image fire = FIREBALL.getImage();
        for (int j = fireballs.size() - 1; j >= 0; j--) {
            int[] fireball = (int[]) fireballs.elementAt(j);
            if (fireball[0] < foe[0] + enemy.getWidth() && foe[0] < fireball[0] + fire.getWidth()
                    && fireball[1] < foe[1] + enemy.getHeight() && foe[1] < fireball[1] + fire.getHeight()) {
                fireballs.removeElementAt(j);
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the level, keeps a new high score and, for a win, the next level to continue from,
     * then shows the end state.
     */
    private void end(int state) {
        clock.setRunning(false);
        if (score > highScore) {
            highScore = score;
            Util.writeRecord(GameCanvas.highScoreKey, String.valueOf(highScore).getBytes());
        }
        if (state == 10) {
            Util.writeRecord(GameCanvas.continueLevelKey, String.valueOf(Constants.currentLevel + 1).getBytes());
        }
        GameCanvas.getInstance().setGameState(state);
    }

    private int dragonTop() {
        return Constants.screenHeight - CASTLE.getImage().getHeight() - DRAGON.getImage().getHeight() - 2;
    }

    public void paint(Graphics g) {
        int width = Constants.screenWidth;
        g.setColor(0x6FA8DC);
        g.fillRect(0, 0, width, Constants.screenHeight);
        g.drawImage(CASTLE.getImage(), width >> 1, Constants.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawImage(DRAGON.getImage(), playerX, dragonTop(), Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < enemies.size(); i++) {
            int[] foe = (int[]) enemies.elementAt(i);
            g.drawImage(ENEMY.getImage(), foe[0], foe[1], Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < fireballs.size(); i++) {
            int[] fireball = (int[]) fireballs.elementAt(i);
            g.drawImage(FIREBALL.getImage(), fireball[0], fireball[1], Graphics.TOP | Graphics.LEFT);
        }
        Constants.numberFont.drawString(g, String.valueOf(score), 2, 2, 0);
        Constants.numberFont.drawString(g, String.valueOf((clock.remaining + 999) / 1000), width >> 1, 2, Graphics.HCENTER);
        g.setColor(0xC0392B);
        for (int i = 0; i < lives; i++) {
            g.fillRect(width - PAUSE_SIZE - 8 - i * 8, 8, 6, 6);
        }
        if (active) {
            g.setColor(0xFFFFFF);
            g.fillRect(width - 16, 6, 4, 12);
            g.fillRect(width - 9, 6, 4, 12);
        }
        notification.paint(g);
    }

    /**
     * A soft key pauses into the in-game menu; fire closes a waiting notification.
     */
    public void keyPressed(int key, int action) {
        if (notification.visible) {
            if (Util.isFireKey(key, action)) {
                notification.close();
            }
        } else if (Util.isLeftSoftKey(key) || Util.isRightSoftKey(key)) {
            clock.setRunning(false);
            GameCanvas.getInstance().setGameState(13);
        } else {
            GameCanvas.getInstance().inputState.set(Util.isFireKey(key, action) ? Canvas.FIRE : action, true);
        }
    }

    public void keyReleased(int key, int action) {
        GameCanvas.getInstance().inputState.set(Util.isFireKey(key, action) ? Canvas.FIRE : action, false);
    }

    /**
     * A touch on the pause corner pauses; elsewhere the dragon flies to it and fires until the
     * finger lifts. A touch closes a waiting notification.
     */
    public void pointerPressed(int x, int y) {
        if (notification.visible) {
            notification.close();
        } else if (x >= Constants.screenWidth - PAUSE_SIZE && y < PAUSE_SIZE) {
            clock.setRunning(false);
            GameCanvas.getInstance().setGameState(12);
        } else {
            playerX = x;
            GameCanvas.getInstance().inputState.fire = true;
        }
    }

    public void pointerDragged(int x, int y) {
        playerX = x;
    }

    public void pointerReleased(int x, int y) {
        GameCanvas.getInstance().inputState.fire = false;
    }

    /**
     * The scene draws the pointer of its popup itself.
     */
    public LevelScene getRenderer() {
        return this;
    }

    /**
     * Draws the pointer with its tip at the point, pointing up or down, moved by frame pixels.
     */
    public void render(Graphics g, int x, int y, int frame, boolean up) {
        int tip = up ? y + frame : y - frame;
        int base = up ? tip + 10 : tip - 10;
        g.setColor(0xFFFFFF);
        g.fillTriangle(x, tip, x - 6, base, x + 6, base);
    }
}
