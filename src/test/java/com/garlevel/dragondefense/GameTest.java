package com.garlevel.dragondefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

import com.garlevel.util.Util;

import menu.MenuGroup;
import menu.MenuLoader;
import menu.MenuWidget;
import screens.ChallengeProgress;
import sound.SoundManager;

/*
 * Plays the real MIDlet in the emulator with no display, which paints its frames: keys and
 * touches go to the game canvas as the emulator would send them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    private static final int FIRE = -5;
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    private static GameCanvas game;

    @BeforeClass
    public static void startGame() {
        // Five times the game's pace, so that levels play out quickly.
        Constants.frameTime = 10;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", DragonsEmpireMidlet.class.getName()});
        game = GameCanvas.getInstance();
        waitForTitle();
    }

    /**
     * Every test but the first starts in a new main menu.
     */
    @Before
    public void toMainMenu() {
        if (game.getGameState() != 17) {
            game.setGameState(15);
            waitFor(2);
        }
    }

    private static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits for the emulator's frames to bring the game into the state.
     */
    private static void waitFor(int state) {
        for (int i = 0; i < 6000 && game.getGameState() != state; i++) {
            pause(5);
        }
        assertEquals(state, game.getGameState());
    }

    /**
     * Waits for a state whose menu is built after the state is set.
     */
    private static void waitForMenu(int state) {
        waitFor(state);
        pause(300);
    }

    private static void waitForTitle() {
        waitFor(17);
        while (game.stateStep != 0) {
            pause(5);
        }
    }

    private static void key(int key) {
        game.keyPressed(key);
        game.keyReleased(key);
    }

    private static void touch(MenuGroup menu, int id) {
        MenuWidget item = MenuLoader.findById(menu, id);
        int x = MenuLoader.getX(item) + item.getWidth() / 2;
        int y = MenuLoader.getY(item) + item.getHeight() / 2;
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    private static String record(String name) {
        return new String(Util.readRecord(name));
    }

    /**
     * Loads a level from the main menu and plays through its popup, and on the first level its
     * tutorial.
     */
    private static void play(int level) {
        Constants.currentLevel = level;
        game.setGameState(16);
        waitFor(19);
        while (game.getGameState() == 19) {
            touch(game.popupMenu, 7);
        }
        while (game.getGameState() == 20) {
            key(FIRE);
        }
        waitFor(3);
    }

    /**
     * Keeps the dragon under the lowest enemy with a finger down, which holds fire.
     */
    private static void burnEnemies() {
        game.pointerPressed(88, 150);
        while (game.getGameState() == 3) {
            Vector enemies = game.gameScene.enemies;
            synchronized (enemies) {
                if (!enemies.isEmpty()) {
                    game.pointerDragged(((int[]) enemies.firstElement())[0] + 7, 150);
                }
            }
            pause(2);
        }
    }

    @Test
    public void a_titleGivesWayToMainMenuOnFire() {
        assertEquals(17, game.getGameState());
        key(FIRE);
        assertEquals(2, game.getGameState());
    }

    @Test
    public void savedLevelAndHighScoreAreReadAtStart() {
        Util.writeRecord(GameCanvas.continueLevelKey, "5".getBytes());
        Util.writeRecord(GameCanvas.highScoreKey, "250".getBytes());
        // Starts again from the splash, whose logo the title let go of.
        Constants.logoImage = Image.createImage(1, 1);
        game.setGameState(1);
        waitForTitle();
        assertEquals(5, Constants.currentLevel);
        assertEquals(250, LevelScene.highScore);
        game.pointerPressed(88, 110);
        assertEquals(2, game.getGameState());
    }

    @Test
    public void tabsChallengeListPlaysItsLevel() {
        // Play is focused first, then Levels, the tabs. Their focus starts on Challenges.
        key(DOWN);
        key(FIRE);
        assertEquals(11, game.getGameState());
        key(FIRE);
        key(DOWN);
        key(FIRE);
        assertEquals(16, game.getGameState());
        assertEquals(0, Constants.currentLevel);
    }

    @Test
    public void mainMenuItemsOpenTheirScreensAndSoftKeysReturn() {
        // Play, Levels, then the challenge screen and help.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(8, game.getGameState());
        key(RIGHT_SOFT_KEY);
        assertEquals(2, game.getGameState());
        key(DOWN);
        key(FIRE);
        assertEquals(4, game.getGameState());
        game.pointerPressed(170, 215);
        game.pointerReleased(170, 215);
        assertEquals(2, game.getGameState());
    }

    @Test
    public void soundItemTurnsTheMusicOffAndOn() {
        // Up from Play wraps round to the last item, Sound.
        key(UP);
        key(FIRE);
        assertFalse(SoundManager.getInstance().isPlaying());
        key(FIRE);
        assertTrue(SoundManager.getInstance().isPlaying());
    }

    @Test
    public void exitAsksForALikeThatIsSaved() {
        int likes = HelpOverlay.likeCount;
        key(RIGHT_SOFT_KEY);
        waitFor(22);
        key(LEFT_SOFT_KEY);
        assertEquals(2, game.getGameState());
        assertEquals(String.valueOf(likes + 1), record("liked"));
    }

    @Test
    public void firstLevelGoesFromPopupThroughBonusAndTutorialToPlay() {
        Constants.currentLevel = 0;
        game.showBonus = false;
        key(FIRE);
        waitFor(19);
        touch(game.popupMenu, 7);
        assertTrue(game.showBonus);
        assertEquals(19, game.getGameState());
        touch(game.popupMenu, 7);
        assertEquals(20, game.getGameState());
        for (int i = 0; i < 4; i++) {
            game.pointerPressed(88, 110);
            game.pointerReleased(88, 110);
        }
        assertEquals(3, game.getGameState());
        assertTrue(game.gameScene.clock.running);
        // Each frame counts a frame's time off the clock, so it runs no faster than real time. A
        // slow step skips the next wait, so a few frames of slack are allowed.
        int remaining = game.gameScene.clock.remaining;
        long start = System.currentTimeMillis();
        pause(500);
        assertTrue(remaining - game.gameScene.clock.remaining <= System.currentTimeMillis() - start + 5 * Constants.frameTime);
    }

    /**
     * The pixels of the popup's description item as painted.
     */
    private static int[] description() {
        Image image = Image.createImage(176, 220);
        game.paint(image.getGraphics());
        MenuWidget item = MenuLoader.findById(game.popupMenu, 6);
        int[] pixels = new int[item.getWidth() * item.getHeight()];
        image.getRGB(pixels, 0, item.getWidth(), MenuLoader.getX(item), MenuLoader.getY(item), item.getWidth(), item.getHeight());
        return pixels;
    }

    @Test
    public void lockedPopupItemsDoNotActAndUnlockedOnesDescribeThemselves() {
        Constants.currentLevel = 3;
        game.setGameState(16);
        waitFor(19);
        int[] empty = description();
        touch(game.popupMenu, 20);
        assertTrue(Arrays.equals(empty, description()));
        touch(game.popupMenu, 8);
        assertFalse(Arrays.equals(empty, description()));
    }

    @Test
    public void levelFourOpensWithItsUnlockNotification() {
        play(3);
        assertTrue(game.gameScene.notification.visible);
        pause(100);
        // The level waits while the notification is up.
        assertEquals(Constants.levelValues[3] * 1000, game.gameScene.clock.remaining);
        key(FIRE);
        assertFalse(game.gameScene.notification.visible);
    }

    @Test
    public void wonLevelSavesProgressMedalAndHighScoreThenNextPlaysOn() {
        ChallengeProgress.unlockedCount = 1;
        LevelScene.highScore = 0;
        play(0);
        burnEnemies();
        waitForMenu(10);
        assertEquals("2", record("challange"));
        assertEquals("1", record(GameCanvas.continueLevelKey));
        assertEquals(game.gameScene.lives + "0", record("medaltype"));
        assertEquals("60", record(GameCanvas.highScoreKey));
        // Home, Replay, Next.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(16, game.getGameState());
        assertEquals(1, Constants.currentLevel);
    }

    @Test
    public void levelFailsByLivesAndByTimeAndReplays() {
        play(1);
        waitForMenu(7);
        assertEquals(0, game.gameScene.lives);
        key(DOWN);
        key(FIRE);
        waitFor(19);
        touch(game.popupMenu, 7);
        assertEquals(3, game.getGameState());
        game.gameScene.clock.remaining = 1;
        waitForMenu(9);
    }

    @Test
    public void inGameMenuResumesRestartsAndGoesHome() {
        play(1);
        key(RIGHT_SOFT_KEY);
        assertEquals(13, game.getGameState());
        assertFalse(game.gameScene.clock.running);
        key(FIRE);
        assertEquals(3, game.getGameState());
        assertTrue(game.gameScene.clock.running);
        game.pointerPressed(170, 5);
        assertEquals(12, game.getGameState());
        game.pointerPressed(88, 110);
        assertEquals(3, game.getGameState());
        // Resume, Sound, Restart, Home.
        key(LEFT_SOFT_KEY);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitFor(19);
        touch(game.popupMenu, 7);
        key(LEFT_SOFT_KEY);
        key(UP);
        key(FIRE);
        waitFor(2);
    }

    @Test
    public void selectScreenPlaysUnlockedLevelsOnly() {
        ChallengeProgress.unlockedCount = 2;
        game.setGameState(23);
        game.pointerPressed(110, 40);
        game.pointerReleased(110, 40);
        assertEquals(23, game.getGameState());
        game.pointerPressed(66, 40);
        game.pointerReleased(66, 40);
        assertEquals(16, game.getGameState());
        assertEquals(1, Constants.currentLevel);
    }
}
