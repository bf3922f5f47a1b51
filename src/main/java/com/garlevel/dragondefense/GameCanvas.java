/*
 * The canvas is a single shared instance that runs the game as a state machine keyed by the
 * integer gameState. A background thread started in the constructor paces frames, asks for
 * repaints and advances the multi-frame loading sequences (states 1, 15, 16, 17 and 24) by one
 * stateStep per frame. paint first draws the screen for the current state, then does per-frame
 * work such as updating the level scene in state 3 or reading saved records in state 1. The key
 * and pointer callbacks pass input to whichever menu, panel or scene owns the current state.
 * setGameState builds or loads what a new state needs before storing it, and the release methods
 * free those menus again. gameState, stateStep and the static Constants fields are shared between
 * the loop thread and the UI callbacks.
 */
package com.garlevel.dragondefense;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.util.AppUtil;
import com.garlevel.util.Util;

import controls.MenuButton;
import controls.MenuTextItem;
import effects.ParticleEffect;
import gfx.BitmapFont;
import gfx.ResourceLoader;
import menu.HudLayout;
import menu.MenuGroup;
import menu.MenuImageCache;
import menu.MenuLoader;
import menu.MenuWidget;
import screens.ChallengeProgress;
import screens.ChallengeScreen;
import screens.MenuTabs;
import screens.TextPanel;
import scroll.ScrollWidget;
import sound.SoundManager;
import tutorial.TutorialOverlay;

/*
 * Main canvas of the game. It runs the game loop and routes painting and
 * input to the screen that belongs to the current game state.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Level scene, created in title step 4 and kept for every level afterwards; loadPart and
     * reloadPart refill it in states 16 and 24, and state 15 unloads it.
     */
    public LevelScene gameScene;
    /**
     * Stays 0 until the first paint loads the logo and moves to state 1; paint, input and the loop
     * thread all switch on this value.
     */
    private int gameState = 0;

    /**
     * Created in title loading step 3; reset and started each time state 23 is entered.
     */
    private SelectScreen selectScreen;
    /**
     * Tab screen painted in state 11; its challengeList keeps the medal string and lastCompleted,
     * which a level win updates.
     */
    public MenuTabs menuTabs;
    private TextPanel creditsPanel;
    private TextPanel helpPanel;
    /**
     * Built by initMainMenu, shown in state 2, and released at the first step of state 16 before a
     * level loads.
     */
    private MenuGroup mainMenu;
    /**
     * Rebuilt from its menu file every time state 13 or 14 is set, and freed by releaseIngameMenu.
     */
    private MenuGroup ingameMenu;
    /**
     * Rebuilt on each entry to state 10 and freed by releaseLevelWin.
     */
    private MenuGroup levelWinMenu;

    /**
     * Shared by states 7 and 9, which paint it and pass it input in the same way; rebuilt on each
     * entry to either.
     */
    private MenuGroup levelFailMenu;

    /**
     * Start time for the 1.5 second minimum that waitSplashDelay enforces; reset before each
     * splash wait and at title step 1.
     */
    private long stateStartTime;
    /**
     * Record name whose content is parsed as the high score in state 1.
     */
    static String highScoreKey = "HighScoreDB";
    /**
     * Record name whose content is parsed as the level to continue from in state 1.
     */
    public static String continueLevelKey = "Continuelevel";

    /**
     * Set on the first pointer press and never cleared in this class; from then on main menu item
     * 9 is disabled on each entry to state 2, and popup notifications receive the flag.
     */
    private static boolean touchActive = false;

    private static GameCanvas instance;
    public InputState inputState = new InputState();
    private ChallengeScreen challengeScreen;

    /**
     * Built by initPopup; entering state 19 hides and relays it out again before showing it.
     */
    MenuGroup popupMenu;
    private TutorialOverlay tutorialOverlay;
    /**
     * Progress counter for the loading states, advanced once per loop frame. Both progress bars
     * draw no fill at 0, and in state 17 a value of 0 means loading is done and the title waits
     * for fire or touch.
     */
    public int stateStep = 0;
    /**
     * Counted up on every title-screen paint; the prompt is skipped whenever the count is a
     * multiple of 5, so it blinks off one frame in five.
     */
    private int pulseTick;
    /**
     * Win-screen effect, created on entry to state 10 and set to null by releaseLevelWin; both
     * paint passes check for null.
     */
    private ParticleEffect particles;
    /**
     * In level 0 this decides whether layoutPopup shows popup groups 10 and 15 again and whether
     * the renderer draws under the popup's widget 7.
     */
    public boolean showBonus = false;

    /**
     * Holds the end-of-wait timestamp during a frame, then the length of that frame's step, which
     * the next frame's wait loop reads.
     */
    private long frameDelta;

    /**
     * Return singleton
     */
    public static GameCanvas getInstance() {
        // Created on the first call only; the constructor starts the loop thread, so the first
        // caller also starts the game.
        if (instance == null) {
            instance = new GameCanvas();
        }

        return instance;
    }

    private GameCanvas() {
        // Full-screen mode is set before the size is read, so the constants get the size of the
        // full-screen canvas.
        this.setFullScreenMode(true);
        Constants.screenHeight = getHeight();
        Constants.screenWidth = getWidth();
        AppUtil.init();
        AppUtil.setCanvas(this);
        // The loop thread starts last, after the screen size constants and AppUtil are set.
        new Thread(this).start();
    }

    public static boolean isTouchActive() {
        return touchActive;
    }

    /**
     * Runs forever on its own thread. An Error thrown by a step is shown in an alert and the loop
     * goes on; any other exception escapes the inner loop, is printed, and the outer loop starts
     * it again.
     */
    public final void run() {
        while (true) {
            try {
                while (true) {
                    long start = System.currentTimeMillis();
                    // Waits until a full frameTime has passed since start, but only while the last
                    // step took under half a frame; with frameTime 50, a step of 30 ms skips the
                    // wait and the next frame starts at once. On the first pass frameDelta is 0,
                    // so the wait runs.
                    while (System.currentTimeMillis() - start < Constants.frameTime
                            && frameDelta < Constants.frameTime >> 1) {
                        // Wait till next frame.
                        Thread.yield();
                    }

                    frameDelta = System.currentTimeMillis();

                    // Repaint in sync the frame.
                    this.repaint();

                    try {
                        // Only the loading states do work on this thread; the other states are
                        // driven by paint and the input callbacks.
                        switch (gameState) {
                            case 1:
                                // The start time is reset before each of the two waits, so each
                                // sleeps about 1.5 seconds and the logo stays up for about 3
                                // seconds.
                                stateStartTime = System.currentTimeMillis();
                                waitSplashDelay();
                                stateStartTime = System.currentTimeMillis();
                                waitSplashDelay();
                                //load core images
                                Constants.screenWidth = this.getWidth();
                                Constants.screenHeight = this.getHeight();
                                Constants.init();
                                // A single BitmapFont object serves as both the text font and the
                                // softkey font, so a palette set on one applies to the other.
                                Constants.softkeyFont = (Constants.textFont = new BitmapFont(
                                        ResourceLoader.load("/softkeyfont.GT"),
                                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>\u00e2\u20ac\u2122",
                                        true));
                                Constants.titleImage.load();
                                // setGameState(17) leaves stateStep untouched. Setting it to 1
                                // afterwards starts the title loading steps; step 0 would wait for
                                // input instead.
                                setGameState(17);
                                stateStep = 1;
                                // Sound is set up after the switch to the title state, so the
                                // title screen can already be drawn while this runs.
                                SoundManager.getInstance().init();
                                break;
                            // Step 0 unloads the scene and step 1 builds the main menu. Steps 2 to
                            // 9 only advance the bar, and at 10 the main menu is shown, so the
                            // whole sequence takes 11 frames. The sound is stopped again on every
                            // frame of this state.
                            case 15:
                                // loading the main menu
                                SoundManager.getInstance().stop();
                                switch (stateStep) {
                                    case 0:
                                        instance.gameScene.unload();
                                        stateStep++;
                                        break;
                                    case 1:
                                        instance.initMainMenu();
                                        stateStep++;
                                        break;
                                    default:
                                        // Steps 2 to 9 exist only to fill the bar; at 10 the drawn
                                        // fill is 10/12 of its width when the menu takes over.
                                        if (stateStep >= 10) {
                                            instance.setGameState(2);
                                            stateStep = 0;
                                        } else {
                                            stateStep++;
                                        }
                                        break;
                                }
                                break;
                            // Step 0 frees the main menu, the image cache, the challenge data and
                            // the menu logo. Steps 1 to 10 load the level part by part, 11 starts
                            // it, and 12 hands over to play state 3.
                            case 16:
                                // loading the level that is going to be played
                                switch (stateStep) {
                                    case 0:
                                        SoundManager.getInstance().stop();
                                        instance.mainMenu.release();
                                        MenuImageCache.getInstance().clear();
                                        ChallengeProgress.unload();
                                        Constants.menuLogo.release();
                                        stateStep++;
                                        break;
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                        // loadPart returning true jumps straight to step 11,
                                        // however many parts were loaded.
                                        if (instance.gameScene.loadPart()) {
                                            stateStep = 11;
                                        } else {
                                            stateStep++;
                                            // The step is held at 10, so loadPart is called again
                                            // on every later frame until it reports completion,
                                            // and the bar stays at 10/12 meanwhile.
                                            if (stateStep > 10)
                                                stateStep = 10;
                                        }
                                        break;
                                    case 11:
                                        // The level is started and music track 0 begins one frame
                                        // before the state becomes 3, and the bar shows 11/12 for
                                        // that frame.
                                        instance.gameScene.startLevel();
                                        SoundManager.getInstance().play(0);
                                        stateStep++;
                                        break;
                                    default:
                                        // Steps 0 to 11 have their own cases, so this branch is
                                        // reached with 12 or more, which resets the step and
                                        // enters state 3.
                                        if (stateStep >= 12) {
                                            stateStep = 0;
                                            setGameState(3);
                                        } else {
                                            if (stateStep != 0)
                                                stateStep++;
                                        }
                                        break;
                                }
                                break;
                            // Step 0 idles until fire or touch. Steps 1 to 7 load title resources,
                            // 8 to 10 only advance, and the frame after step 10 restarts music and
                            // returns to 0, which turns the bar into the continue prompt.
                            case 17:
                                // title screen, resources are loaded step by step
                                switch (stateStep) {
                                    case 0:
                                        break;
                                    case 1:
                                        // Dropping logoImage frees the splash logo. The fresh
                                        // start time also makes step 5's waitSplashDelay keep the
                                        // title up for at least 1.5 seconds from this step.
                                        stateStartTime = System.currentTimeMillis();
                                        Constants.logoImage = null;
                                        stateStep++;
                                        break;
                                    case 2:
                                        // The width of a space is set equal to the width of the
                                        // letter l.
                                        Constants.textFont.setSpaceWidth(Constants.textFont.getCharWidth('l'));
                                        Constants.numberFont = new BitmapFont(ResourceLoader.load("/numbers.GT"), "0123456789", true);
                                        stateStep++;
                                        break;
                                    case 3:
                                        selectScreen = new SelectScreen(Constants.selectData);
                                        stateStep++;
                                        break;
                                    case 4:
                                        gameScene = new LevelScene(null, Constants.levelData);
                                        menuTabs = new MenuTabs("Home", "Select", "Challenges");
                                        String creditsText = "DRAGONS EMPIRE \n Version 1.0 ~ 2013 \nExample Games Ltd.\n www.studio.example info@studio.example \n\n PROGRAMMER \n Mr.Alex Doe \n\n ART DIRECTOR \n Sam Roe. \n\n ARTIST \n Kim Poe and Lee Moe  \n \n QUALITY ASSUR.\n Pat Loe \n\n C.T.O. \n Chris Noe \n\n LEVEL DESIGNER\n Jordan Koe\n\nSOUND DESIGNER \n Sample Audio Studio.";
                                        // Credits and help are built once here as text panels with
                                        // a MENU caption; they are shown in states 5 and 4.
                                        creditsPanel = new TextPanel(Constants.textFont, null, "MENU", "CREDITS", creditsText);
                                        String helpText = "1) it show all help from firs level.";
                                        helpPanel = new TextPanel(Constants.textFont, null, "MENU", "HELP", helpText);
                                        stateStep++;
                                        break;
                                    case 5:
                                        challengeScreen = new ChallengeScreen(instance, Constants.softkeyFont, Constants.textFont, Constants.menuBackground);
                                        // The main menu is built here as well, so it exists before
                                        // fire on the title calls setGameState(2), which lays it
                                        // out.
                                        instance.initMainMenu();
                                        tutorialOverlay = new TutorialOverlay();
                                        waitSplashDelay();
                                        stateStep++;
                                        break;
                                    case 6:
                                        LevelScene.preloadResources();
                                        stateStep++;
                                        break;
                                    case 7:
                                        LevelScene.preloadMoreResources();
                                        stateStep++;
                                        break;
                                    default:
                                        // Steps 8 to 10 only count up. The bar is drawn only below
                                        // 10, so the last steps show a full track with no fill
                                        // before the prompt appears.
                                        if (stateStep <= 10) {
                                            stateStep++;
                                            break;
                                        }
                                        SoundManager.getInstance().stop();
                                        SoundManager.getInstance().play(0);
                                        stateStep = 0;
                                        break;
                                }
                                break;
                            // Each frame advances the step and asks the scene for one more reload
                            // part; on completion it resets the step, starts track 0 and returns
                            // to play. drawProgressBar fills only below 12, so a longer reload
                            // shows the dark frame alone.
                            case 24:
                                stateStep++;
                                if (gameScene.reloadPart()) {
                                    stateStep = 0;
                                    SoundManager.getInstance().play(0);
                                    getInstance().setGameState(3);
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (Error err) {
                        Alert alert = new Alert("Error", "Error while loading: " + err.getMessage(), null, AlertType.ERROR);
                        alert.setTimeout(Alert.FOREVER);
                        Display.getDisplay(DragonsEmpireMidlet.getInstance()).setCurrent(alert, this);
                    }
                    // Measures the step alone, from the end of the wait above, where frameDelta
                    // took the time. The next wait is skipped when this reaches half a frame.
                    frameDelta = System.currentTimeMillis() - frameDelta;
                }
            } catch (Exception ex) {
                // After printing, the outer loop starts the inner loop again at the frame wait,
                // keeping the current state and step.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sleeps only for the part of 1.5 seconds not yet used since stateStartTime; with 400 ms
     * already gone it sleeps 1100 ms, and past 1500 it returns at once. An interrupted sleep is
     * ignored.
     */
    private void waitSplashDelay() {
        if ((System.currentTimeMillis() - stateStartTime) < 1500L) {
            try {
                Thread.sleep(1500L - (System.currentTimeMillis() - stateStartTime));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the menu logo and fills image cache slots 0, 1 and 8 plus font slot 0 before the menu
     * file is loaded. It then reads the unlocked challenge count and the medal string from the
     * record store into the challenge list. It is called from title step 5 and from step 1 of
     * state 15.
     */
    private void initMainMenu() {
        Constants.menuLogo.load();
        MenuImageCache.getInstance().setFont(0, Constants.textFont);
        MenuImageCache.getInstance().setImage(0, loadImage("box_big.png"));
        MenuImageCache.getInstance().setImage(1, loadImage("box_big_select.png"));
        MenuImageCache.getInstance().setImage(8, Constants.menuLogo.getImage());
        try {
            // Every menu here is loaded with the pair 240, 320 followed by the screen size, except
            // the popup, which uses 360, 640 and the canvas size.
            mainMenu = MenuLoader.load(ResourceLoader.load("/mainmenu.menuex"), 240, 320, Constants.screenWidth, Constants.screenHeight, false);
            // Widget 11 is used as a toggle button whose checked state is set from whether sound
            // is playing.
            MenuButton mb = (MenuButton) MenuLoader.findById(mainMenu, 11);

            // Item 4's label becomes Continue when a level is saved or more than one challenge is
            // unlocked, and the menu is laid out again after the text change. This check uses
            // unlockedCount as it stands before the record read further down.
            if (Constants.currentLevel > 0 ||
                    ChallengeProgress.unlockedCount > 1) {
                MenuTextItem con_level = (MenuTextItem) MenuLoader.findById(mainMenu, 4);
                con_level.setText("Continue");
                MenuLoader.layout(mainMenu);
            }

            mb.setChecked(SoundManager.getInstance().isPlaying());
            mainMenu.setListener(new MainMenuListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The record named challange holds the unlocked count as decimal text; a record that does
        // not parse throws NumberFormatException out of this method.
        menuTabs.challengeList.reset();
        byte[] challenge = Util.readRecord("challange");
        if (challenge != null) {
            ChallengeProgress.unlockedCount = Integer.parseInt(new String(challenge));
        }
        // The medal record replaces the whole buffer; without one, a single '0' is added to the
        // buffer already there, once per call.
        byte[] medals = Util.readRecord("medaltype");
        if (medals != null) {
            menuTabs.challengeList.medals = new StringBuffer(new String(medals));
            return;
        }
        menuTabs.challengeList.medals.append('0');
    }

    /**
     * The bar starts one eighth in from the left at mid-height and is three quarters of the screen
     * wide; on a 240-wide screen x is 30 and the width is 180, so step 6 fills 6 * 180 / 12 = 90
     * pixels. The dark frame is drawn for any nonzero step, and the green fill only for steps 1 to
     * 11.
     */
    private void drawProgressBar(Graphics g) {
        int x = Constants.screenWidth >> 3;
        int y = Constants.screenHeight >> 1;
        final int barWidth = ((Constants.screenWidth >> 1) + (Constants.screenWidth >> 2));
        if (stateStep != 0) {
            g.setColor(0);
            g.fillRect(x - 1, y - 1, barWidth + 2, 8);
        }
        if (stateStep < 12 && stateStep != 0) {
            int length = (stateStep * barWidth / 12);
            g.setColor(0x00FF00);
            g.fillRect(x, y, length, 6);
        }
    }

    /**
     * The name is turned into a root resource path. A failed load is printed and gives null, which
     * the callers put into the image cache as it is.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread. The first switch draws the current state, and the second does
     * per-frame work after drawing, so in state 3 the scene logic advances once per painted frame.
     * Any exception is printed and the frame is dropped.
     */
    protected final void paint(Graphics g) {
        try {
            switch (gameState) {
                case 1:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, Constants.screenWidth, Constants.screenHeight);
                    g.drawImage(Constants.logoImage, Constants.screenWidth >> 1, Constants.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    mainMenu.paint(g);
                    break;
                case 3:
                case 6:
                case 18:
                case 19:
                // The play states share the scene drawing; 19 adds the popup and 20 the tutorial
                // overlay on top. Only here is the scene marked active; every other scene state
                // marks it inactive.
                case 20: {
                    gameScene.setActive(true);
                    gameScene.paint(g);
                    if (gameState == 19) {
                        popupMenu.paint(g);
                        // In level 0, while the bonus is not shown, the scene renderer draws at
                        // the point centred horizontally under popup widget 7, at its bottom edge.
                        if (Constants.currentLevel == 0 && !showBonus) {
                            MenuWidget playButton = MenuLoader.findById(popupMenu, 7);
                            int cx = MenuLoader.getX(playButton) + (playButton.getWidth() >> 1);
                            int cy = MenuLoader.getY(playButton) + playButton.getHeight();
                            gameScene.getRenderer().render(g, cx, cy, 0, true);
                        }
                    } else if (gameState == 20) {
                        tutorialOverlay.paint(g);
                    }
                    break;
                }
                case 4:
                    helpPanel.paint(g);
                    break;
                case 5:
                    creditsPanel.paint(g);
                    break;
                case 7:
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    levelFailMenu.paint(g);
                    break;
                case 8:
                    challengeScreen.paint(g);
                    break;
                // State 9 is drawn exactly like state 7, with the inactive scene under the fail
                // menu.
                case 9:
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    levelFailMenu.paint(g);
                    break;
                // Particles are painted between the scene and the win menu, so they appear behind
                // the menu.
                case 10: {
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    if (particles != null) {
                        particles.paint(g);
                    }
                    levelWinMenu.paint(g);
                    break;
                }
                case 11:
                    menuTabs.paint(g);
                    break;
                // Paused scene with no overlay; a touch in this state resumes play.
                case 12:
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    break;
                case 13:
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    ingameMenu.paint(g);
                    break;
                case 14:
                    gameScene.setActive(false);
                    gameScene.paint(g);
                    break;
                // The main menu loading screen shows only the solid background and the bar.
                case 15:
                    g.setColor(0x4F7929);
                    g.fillRect(0, 0, Constants.screenWidth, Constants.screenHeight);
                    drawProgressBar(g);
                    break;
                case 16:
                case 24:
                    g.setColor(0x4F7929);
                    g.fillRect(0, 0, Constants.screenWidth, Constants.screenHeight);
                    // The level number is shown one-based. Its x is half the screen width minus
                    // four widths of 'a', and its y is half the screen height minus two heights of
                    // 'A', which places it above the bar at mid-height.
                    Constants.textFont.drawString(g, "Level - " + (Constants.currentLevel + 1),
                            (Constants.screenWidth >> 1) - (Constants.textFont.getCharWidth('a') << 2),
                            (Constants.screenHeight >> 1) - (Constants.textFont.getCharHeight('A') << 1), 0);
                    drawProgressBar(g);
                    break;
                case 17: {
                    // title screen with the loading bar
                    g.drawImage(Constants.titleImage.getImage(),
                            (Constants.screenWidth >> 1) - (Constants.titleImage.getImage().getWidth() >> 1),
                            (Constants.screenHeight >> 1) - (Constants.titleImage.getImage().getHeight() >> 1), 0);
                    Constants.softkeyFont.setPalette(1);
                    // The bar sits two and a half font heights above the bottom and is two font
                    // heights tall; with a font height of 10 on a 320-high screen, barY is 320 -
                    // 20 - 5 = 295 and barHeight is 20.
                    int barY = Constants.screenHeight - (Constants.softkeyFont.getHeight() << 1) - (Constants.softkeyFont.getHeight() >> 1);
                    int width = Constants.screenWidth;
                    int barHeight = Constants.softkeyFont.getHeight() << 1;
                    // With loading done, a dark strip with round caps at both ends is drawn behind
                    // the blinking prompt text.
                    if (stateStep == 0) {
                        g.setColor(0);
                        g.fillRect(-1, barY - 1, width + 1, barHeight + 2);
                        g.fillArc(0 - (barHeight >> 1) - 1, barY - 1, barHeight + 2, barHeight + 2, 0, 360);
                        g.fillArc(0 - (barHeight >> 1) + width - 1, barY - 1, barHeight + 2, barHeight + 2, 0, 360);
                        if (pulseTick % 5 != 0) {
                            Constants.softkeyFont.drawStringInBox(g, "TOUCH \\ FIRE TO CONTINUE", 0,
                                    Constants.screenHeight - (Constants.softkeyFont.getHeight() << 1), Constants.screenWidth,
                                    Constants.softkeyFont.getHeight() << 1, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    // Steps 1 to 9 draw a rounded fill of step * width / 10; on a 240-wide screen,
                    // step 5 fills 120 pixels.
                    if (stateStep < 10 && stateStep != 0) {
                        int length = stateStep * width / 10;
                        g.setColor(0);
                        g.fillArc(0 - (barHeight >> 1) - 1, barY - 1, barHeight + 1, barHeight + 1, 180, 0);
                        g.setColor(0);
                        g.fillRect(0, barY, length, barHeight);
                        g.fillArc(0 - (barHeight >> 1) - 1, barY, barHeight + 1, barHeight, 0, 360);
                        g.setColor(0);
                        g.fillArc(0 - (barHeight >> 1) + length - 1, barY - 1, barHeight + 2, barHeight + 1, 180, 0);
                        g.setColor(0);
                        g.fillArc(0 - (barHeight >> 1) + length - 1, barY, barHeight + 2, barHeight, 0, 360);
                    }
                    break;
                }
                // State 22 paints the help overlay menu; state 21 paints nothing and only calls
                // HelpOverlay.load in the second pass.
                case 22:
                    HelpOverlay.menu.paint(g);
                    break;
                case 23:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, Constants.screenWidth, Constants.screenHeight);
                    selectScreen.paint(g);
                    break;
                default:
                    break;
            }

            switch (gameState) {
                case 0:
                    // The logo is loaded once, and the state moves to 1 even when loading fails,
                    // so the splash timing on the loop thread runs either way.
                    if (Constants.logoImage == null) {
                        try {
                            Constants.logoImage = Image.createImage("/appOn-logo.png");
                            setGameState(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println("error in setGameState(Constant.SCREEN_LOGO) --------------- check ");
                            setGameState(1);
                        }
                    }
                    break;
                // State 1 lasts through the splash, so these records are read and parsed again on
                // every paint until the loop thread leaves the state.
                case 1: {
                    //score, level
                    byte[] record = Util.readRecord(highScoreKey);
                    byte[] continueRecord = Util.readRecord(continueLevelKey);
                    if (continueRecord != null) {
                        Constants.currentLevel = Integer.parseInt(new String(continueRecord));
                    }
                    if (record != null) {
                        LevelScene.highScore = Integer.parseInt(new String(record));
                    }
                    break;
                }
                case 3:
                    // Only state 3 updates the scene; states 18, 19 and 20 draw it without
                    // advancing it.
                    gameScene.update();
                    break;
                case 10: {
                    if (particles != null) {
                        particles.update();
                    }
                    break;
                }
                case 17:
                    // Counted only on the title screen, where it times the prompt blink.
                    pulseTick++;
                    break;
                case 21:
                    HelpOverlay.load();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The platform throws IllegalArgumentException for a key code it does not know;
     * Integer.MAX_VALUE is returned instead, which matches no game action, so such keys are
     * ignored quietly.
     */
    public final int getGameAction(int keyCode) {
        try {
            return super.getGameAction(keyCode);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Each handler receives the raw key and its game action. All exceptions are printed and
     * dropped, so a failing handler loses only that key press.
     */
    protected final void keyPressed(int key) {
        try {
            int code = getGameAction(key);
            switch (gameState) {
                case 2:
                    // In the main menu the right soft key goes to the exit path instead of to the
                    // menu.
                    if (Util.isRightSoftKey(key)) {
                        handleExitRequest();
                    } else {
                        mainMenu.keyPressed(key, code);
                    }
                    break;
                case 3:
                case 18:
                    gameScene.keyPressed(key, code);
                    break;
                case 4:
                    helpPanel.keyPressed(key, code);
                    break;
                case 5:
                    creditsPanel.keyPressed(key, code);
                    break;
                case 7:
                    levelFailMenu.keyPressed(key, code);
                    break;
                case 8:
                    // The challenge screen takes the game action first and the raw key second,
                    // unlike the other handlers.
                    challengeScreen.keyPressed(code, key);
                    break;
                case 9:
                    levelFailMenu.keyPressed(key, code);
                    break;
                case 10:
                    levelWinMenu.keyPressed(key, code);
                    break;
                case 11:
                    menuTabs.keyPressed(key, code);
                    break;
                case 13:
                case 14:
                    ingameMenu.keyPressed(key, code);
                    break;
                case 17:
                    // Fire is accepted only once title loading has finished and the step is back
                    // at 0.
                    if (Util.isFireKey(key, code) && stateStep == 0) {
                        Constants.titleImage.release();
                        setGameState(2);
                        Constants.titleImage.release();
                    }
                    break;
                case 19:
                    popupMenu.keyPressed(key, code);
                    break;
                case 20:
                    tutorialOverlay.keyPressed(key, code);
                    break;
                case 22:
                    // The help overlay's soft keys are handled before the menu and are not passed
                    // on to it.
                    if (Util.isLeftSoftKey(key)) {
                        HelpOverlay.onLeftSoftKey();
                        return;
                    }
                    if (Util.isRightSoftKey(key)) {
                        HelpOverlay.onRightSoftKey();
                        return;
                    }
                    HelpOverlay.menu.keyPressed(key, code);
                    break;
                case 23:
                    selectScreen.keyPressed(key, code);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key releases matter only in play states 3 and 18, where the scene receives them.
     */
    protected final void keyReleased(int keyCode) {
        try {
            int gameAction = getGameAction(keyCode);

            switch (gameState) {
                case 3:
                case 18:
                    gameScene.keyReleased(keyCode, gameAction);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void pointerPressed(int x, int y) {
        // The flag is set before dispatch and stays set, which switches later menus and
        // notifications to touch behaviour.
        touchActive = true;
        switch (gameState) {
            case 2:
                mainMenu.pointerPressed(x, y);
                break;
            case 3:
            case 18:
                gameScene.pointerPressed(x, y);
                break;
            case 4:
                helpPanel.pointerPressed(x, y);
                break;
            case 5:
                creditsPanel.pointerPressed(x, y);
                break;
            case 7:
            case 9:
                levelFailMenu.pointerPressed(x, y);
                break;
            case 8:
                challengeScreen.pointerPressed(x, y);
                break;
            case 10:
                levelWinMenu.pointerPressed(x, y);
                break;
            case 11:
                menuTabs.pointerPressed(x, y);
                break;
            case 12:
                // a touch resumes the paused game
                gameScene.clock.setRunning(true);
                setGameState(3);
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(0);
                break;
            case 13:
            case 14:
                ingameMenu.pointerPressed(x, y);
                break;
            case 17:
                // As with fire, a touch leaves the title only after loading is done.
                if (stateStep == 0) {
                    Constants.titleImage.release();
                    setGameState(2);
                    Constants.titleImage.release();
                }
                break;
            case 19:
                popupMenu.pointerPressed(x, y);
                break;
            case 20:
                tutorialOverlay.pointerPressed(x, y);
                break;
            case 22:
                HelpOverlay.menu.pointerPressed(x, y);
                break;
            case 23:
                selectScreen.pointerPressed(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Drags go to the same targets as presses, except that state 20 ignores them on purpose and
     * states 12 and 17 have no case.
     */
    protected final void pointerDragged(int x, int y) {
        switch (gameState) {
            case 2:
                mainMenu.pointerDragged(x, y);
                break;
            case 3:
            case 18:
                gameScene.pointerDragged(x, y);
                break;
            case 4:
                helpPanel.pointerDragged(x, y);
                break;
            case 5:
                creditsPanel.pointerDragged(x, y);
                break;
            case 7:
            case 9:
                levelFailMenu.pointerDragged(x, y);
                break;
            case 8:
                challengeScreen.pointerDragged(x, y);
                break;
            case 10:
                levelWinMenu.pointerDragged(x, y);
                break;
            case 11:
                menuTabs.pointerDragged(x, y);
                break;
            case 13:
            case 14:
                ingameMenu.pointerDragged(x, y);
                break;
            case 19:
                popupMenu.pointerDragged(x, y);
                break;
            case 20:
                break;
            case 22:
                HelpOverlay.menu.pointerDragged(x, y);
                break;
            case 23:
                selectScreen.pointerDragged(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Releases follow the press routing, except that state 8 has no case here.
     */
    protected final void pointerReleased(int x, int y) {
        switch (gameState) {
            case 2:
                mainMenu.pointerReleased(x, y);
                break;
            case 3:
            case 18:
                gameScene.pointerReleased(x, y);
                break;
            case 4:
                helpPanel.pointerReleased(x, y);
                break;
            case 5:
                creditsPanel.pointerReleased(x, y);
                break;
            case 7:
            case 9:
                levelFailMenu.pointerReleased(x, y);
                break;
            case 10:
                levelWinMenu.pointerReleased(x, y);
                break;
            case 11:
                menuTabs.pointerReleased(x, y);
                break;
            case 13:
            case 14:
                ingameMenu.pointerReleased(x, y);
                break;
            case 19:
                popupMenu.pointerReleased(x, y);
                break;
            case 20:
                tutorialOverlay.pointerReleased(x, y);
                break;
            case 22:
                HelpOverlay.menu.pointerReleased(x, y);
                break;
            case 23:
                selectScreen.pointerReleased(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Prepares what the new state needs and then stores it. States 7, 9 and 10 store the state
     * before building their menus, and every other state stores it only at the end. Menus built
     * here read images from the shared MenuImageCache slots that are filled just before each load.
     */
    public final void setGameState(int gameState) {
        switch (gameState) {
            case 2: {
                try {
                    // On touch devices main menu item 9 is disabled, and the menu is laid out
                    // again on each entry to state 2.
                    if (touchActive) {
                        MenuTextItem ml = (MenuTextItem) MenuLoader.findById(mainMenu, 9);
                        ml.setEnabled(false);
                    }
                    MenuLoader.layout(mainMenu);
                    SoundManager.getInstance().stop();
                    SoundManager.getInstance().play(0);
                } catch (Exception e) {
                    System.out.println("error in game manu setGameState()");
                }
                break;
            }
            case 5:
                Constants.menuBackground.load();
                break;
            case 7:
            // The fail menu uses cache slots 0 to 3 and 5; the layout runs outside the try, so a
            // failed load leaves the previous menu in place.
            case 9: {
                this.gameState = gameState;
                MenuImageCache.getInstance().setFont(0, Constants.textFont);
                MenuImageCache.getInstance().setImage(0, loadImage("S_box.png"));
                MenuImageCache.getInstance().setImage(1, loadImage("S_box_select.png"));
                MenuImageCache.getInstance().setImage(2, loadImage("i_home.png"));
                MenuImageCache.getInstance().setImage(3, loadImage("i_replay.png"));
                MenuImageCache.getInstance().setImage(5, loadImage("level_fail.png"));
                try {
                    levelFailMenu = MenuLoader.load(ResourceLoader.load("/levelfail.menuex"), 240, 320, Constants.screenWidth, Constants.screenHeight, false);
                    levelFailMenu.setListener(new LevelFailListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MenuLoader.layout(levelFailMenu);
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(2);
                try {
                    // The 100 ms sleep blocks whichever thread called this, which may be the UI
                    // thread.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 8:
                SoundManager.getInstance().stop();
                challengeScreen.setHighScore(LevelScene.highScore);
                break;
            case 10: {
                this.gameState = gameState;
                // level is the one-based number of the level just won, and this block runs only
                // below 50. If it equals unlockedCount, the next one is unlocked and saved: with
                // currentLevel 4 and unlockedCount 5, level is 5 and the count becomes 6.
                if (Constants.currentLevel + 1 < 50) {
                    int level = Constants.currentLevel + 1;
                    if (level == ChallengeProgress.unlockedCount) {
                        ChallengeProgress.unlockedCount = level + 1;
                        Util.writeRecord("challange", (ChallengeProgress.unlockedCount + "").getBytes());
                    }
                    if (level <= ChallengeProgress.unlockedCount) {
                        // The new medal replaces the character at level - 1, then one '0' is
                        // appended. With medals 2100, level 2 and medal 3: insert gives 23100,
                        // deleting index 2 gives 2300, and the append gives 23000.
                        menuTabs.challengeList.medals.insert(level - 1, ChallengeProgress.currentMedal());
                        menuTabs.challengeList.medals.deleteCharAt(level);
                        menuTabs.challengeList.medals.append('0');
                        Util.writeRecord("medaltype", menuTabs.challengeList.medals.toString().getBytes());
                        menuTabs.challengeList.lastCompleted = level;
                    }
                }

                MenuImageCache.getInstance().setFont(0, Constants.textFont);
                MenuImageCache.getInstance().setImage(0, loadImage("S_box.png"));
                MenuImageCache.getInstance().setImage(1, loadImage("S_box_select.png"));
                MenuImageCache.getInstance().setImage(2, loadImage("i_home.png"));
                MenuImageCache.getInstance().setImage(3, loadImage("i_replay.png"));
                MenuImageCache.getInstance().setImage(4, loadImage("i_next.png"));
                MenuImageCache.getInstance().setImage(5, loadImage("victory.png"));
                Constants.winEffect.load();
                // The particle effect is centred horizontally, a quarter of the way down the
                // screen.
                particles = new ParticleEffect(Constants.screenWidth >> 1, Constants.screenHeight >> 2, 10);
                try {
                    levelWinMenu = MenuLoader.load(ResourceLoader.load("/levelwin.menuex"), 240, 320, Constants.screenWidth, Constants.screenHeight, false);
                    levelWinMenu.setListener(new LevelWinListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MenuLoader.layout(levelWinMenu);
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(1);
                break;
            }
            case 13:
            case 14: {
                MenuImageCache.getInstance().setFont(0, Constants.textFont);
                // Both in-game menu states use the large box images in slots 0 and 1. Widget 4 is
                // set checked to match whether sound is playing when the menu is built.
                MenuImageCache.getInstance().setImage(0, loadImage("box_big.png"));
                MenuImageCache.getInstance().setImage(1, loadImage("box_big_select.png"));
                try {
                    ingameMenu = MenuLoader.load(ResourceLoader.load("/ingamemenu.menuex"), 240, 320, Constants.screenWidth, Constants.screenHeight, false);
                    MenuButton mb = (MenuButton) MenuLoader.findById(ingameMenu, 4);
                    mb.setChecked(SoundManager.getInstance().isPlaying());
                    ingameMenu.setListener(new InGameMenuListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MenuLoader.layout(ingameMenu);
                break;
            }
            // Loading states must start at step 0, because the loop thread reads stateStep on its
            // next frame.
            case 15:
                this.stateStep = 0;
                break;
            case 16:
            case 24:
                this.stateStep = 0;
                // Level loading and reloading also reset the scene's part counter, so loadPart and
                // reloadPart start from their first part.
                gameScene.loadCounter = 0;
                break;
            case 19:
                // initPopup must have run before this, since this uses popupMenu. The popup is
                // hidden and laid out fresh, touch mode is turned on, and then it is shown.
                layoutPopup();
                MenuGroup.setTouchMode(true);
                popupMenu.show();
                break;
            case 23:
                // The select screen is reset, its selection cleared and it is started on each
                // entry.
                selectScreen.reset();
                selectScreen.clearSelection();
                selectScreen.start();
                break;
            default:
                break;
        }

        this.gameState = gameState;
    }

    public final int getGameState() {
        return this.gameState;
    }

    /**
     * When the canvas is hidden, sound stops. Running play (3) becomes the in-game menu state 13
     * and the paused scene (12) becomes 14, so play does not go on while hidden.
     */
    protected final void hideNotify() {
        Constants.hidden = true;
        SoundManager.getInstance().stop();
        if (gameState == 3) {
            setGameState(13);
        } else if (gameState == 12) {
            setGameState(14);
        }
    }

    protected final void showNotify() {
        Constants.hidden = false;
        // Track 0 restarts on return unless a level or menu is loading, help is shown (21 or 22),
        // or music is already playing.
        if (gameState != 16 && gameState != 15 && gameState != 22 && gameState != 21
                && !SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().play(0);
        }
    }

    public final TutorialOverlay getTutorialOverlay() {
        return tutorialOverlay;
    }

    /**
     * Reads the like count from the record store when present. Below 3 the game opens the help
     * state 21 instead of quitting; from 3 up the MIDlet is destroyed. With a record of 2, the
     * state becomes 21.
     */
    private void handleExitRequest() {
        SoundManager.getInstance().stop();
        byte[] liked = Util.readRecord("liked");
        if (liked != null) {
            HelpOverlay.likeCount = Integer.parseInt(new String(liked));
        }
        if (HelpOverlay.likeCount < 3) {
            setGameState(21);
            return;
        }
        DragonsEmpireMidlet.getInstance().destroyApp(true);
    }

    /**
     * The image cache is shared by every menu here, so clearing it also drops images that other
     * menus registered.
     */
    public final void releaseIngameMenu() {
        ingameMenu.release();
        MenuImageCache.getInstance().clear();
    }

    public final void releaseLevelWin() {
        levelWinMenu.release();
        // Setting particles to null stops both paint passes from drawing or updating the effect.
        particles = null;
        Constants.winEffect.release();
        MenuImageCache.getInstance().clear();
    }

    public final void releaseLevelFail() {
        levelFailMenu.release();
        MenuImageCache.getInstance().clear();
    }

    /**
     * Fills the cache from images already loaded in Constants and builds the popup from its menu
     * file. It frames group 1 with a HUD layout and disables or hides items not yet unlocked at
     * Constants.currentLevel. It queues an unlock notice for levels 3 to 9, then hides and lays
     * out the whole popup with layoutPopup.
     */
    public final void initPopup() {
        MenuImageCache.getInstance().setFont(0, Constants.textFont);
        MenuImageCache.getInstance().setImage(0, Constants.popupBoxes[0].getImage());
        MenuImageCache.getInstance().setImage(1, Constants.popupBoxSelect.getImage());
        MenuImageCache.getInstance().setImage(2, Constants.popupIcons[0].getImage());
        try {
            popupMenu = MenuLoader.load(ResourceLoader.load("/popup.menuex"), 360, 640, this.getWidth(), this.getHeight(), false);

            HudLayout hudLayout = new HudLayout(Constants.popupFrameTopLeft.getImage(), Constants.popupFrameTop.getImage(),
                    Constants.popupFrameTopRight.getImage(), 0x2b2b2b, null,
                    Constants.popupFrameLeft.getImage(), Constants.popupFrameRight.getImage(), Constants.popupFrameBottomLeft.getImage(),
                    Constants.popupFrameBottom.getImage(), Constants.popupFrameBottomRight.getImage());
            MenuGroup framedGroup = (MenuGroup) MenuLoader.findById(popupMenu, 1);
            framedGroup.setLayout(hudLayout);
            popupMenu.setListener(new PopupListener(this));
            MenuLoader.layout(popupMenu);

            MenuTextItem descTextItem = (MenuTextItem) MenuLoader.findById(popupMenu, 6);
            MenuWidget descFrame = MenuLoader.findById(popupMenu, 11);
            // Description item 6 takes the full size of frame widget 11 and is centred vertically
            // inside it.
            descTextItem.setAlignment(Graphics.VCENTER);
            descTextItem.setWidth(descFrame.getWidth());
            descTextItem.setHeight(descFrame.getHeight());
            descTextItem.setMode(1);
            int level = Constants.currentLevel;
            // Widget 22 is enabled only from level 9 on, and widget 21 only from level 7 on.
            if (level < 9) {
                MenuWidget heroScroller = MenuLoader.findById(popupMenu, 22);
                heroScroller.setEnabled(false);
            }
            if (level < 7) {
                MenuWidget eggScroller = MenuLoader.findById(popupMenu, 21);
                eggScroller.setEnabled(false);
            }
            // items not yet unlocked at this level are disabled, cases fall through
            switch (level) {
                case 0: {
                    MenuGroup bonusRoot = (MenuGroup) MenuLoader.findById(popupMenu, 10);
                    bonusRoot.setChildrenVisible(false);
                    MenuGroup unlockList = (MenuGroup) MenuLoader.findById(popupMenu, 15);
                    unlockList.setChildrenVisible(false);
                }
                case 1:
                case 2: {
                    MenuWidget button_news = MenuLoader.findById(popupMenu, 8);
                    button_news.setEnabled(false);
                }
                case 3: {
                    MenuWidget button_armer = MenuLoader.findById(popupMenu, 20);
                    button_armer.setEnabled(false);
                    MenuGroup rowUnlock = (MenuGroup) MenuLoader.findById(popupMenu, 18);
                    ((MenuGroup) MenuLoader.findById(popupMenu, 1)).addChild(rowUnlock);
                }
                case 4: {
                    MenuWidget button_tree = MenuLoader.findById(popupMenu, 14);
                    button_tree.setEnabled(false);
                }
                case 5: {
                    MenuWidget button_dice = MenuLoader.findById(popupMenu, 13);
                    button_dice.setEnabled(false);
                }
                case 6:
                case 7: {
                    MenuWidget button_lhs = MenuLoader.findById(popupMenu, 25);
                    button_lhs.setEnabled(false);
                    break;
                }
                default:
                    break;
            }
            // Each level from 3 to 9 shows one unlock notice with its own icon row and text index,
            // passing the touch flag through.
            switch (level) {
                case 3:
                    gameScene.notification.show(Constants.unlockIcons[1][0].getImage(), "New Egg Unlock.", Constants.unlockTexts[1], false, -1,
                            touchActive);
                    break;
                case 4:
                    gameScene.notification.show(Constants.unlockIcons[6][0].getImage(), "New Power Unlock.", Constants.unlockTexts[6], false, -1,
                            touchActive);
                    break;
                case 5:
                    gameScene.notification.show(Constants.unlockIcons[2][0].getImage(), "New Egg Unlock.", Constants.unlockTexts[2], false, -1,
                            touchActive);
                    break;
                case 6:
                    gameScene.notification.show(Constants.unlockIcons[5][0].getImage(), "New Wizard Unlock.", Constants.unlockTexts[5], false, -1,
                            touchActive);
                    break;
                case 7:
                    gameScene.notification.show(Constants.unlockIcons[7][0].getImage(), "New Power Unlock.", Constants.unlockTexts[7], false, -1,
                            touchActive);
                    break;
                case 8:
                    gameScene.notification.show(Constants.unlockIcons[3][0].getImage(), "New Egg Unlock.", Constants.unlockTexts[3], false, -1,
                            touchActive);
                    break;
                case 9:
                    gameScene.notification.show(Constants.unlockIcons[8][0].getImage(), "New Power Unlock.", Constants.unlockTexts[8], false, -1,
                            touchActive);
                    break;
                default:
                    break;
            }
            // prepare runs after all the widget changes, and layoutPopup then hides every widget
            // and lays the popup out again.
            MenuLoader.prepare(popupMenu);
            layoutPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the widget and, depth first, all of its children; scroll widgets are also scrolled
     * back to their start.
     */
    private void hideWidgetTree(MenuWidget mw) {
        mw.setVisible(false);
        if (mw instanceof MenuGroup) {
            MenuGroup group = (MenuGroup) mw;
            for (int j = 0; j < group.getChildCount(); j++) {
                hideWidgetTree(group.getChild(j));
            }
        } else if (mw instanceof ScrollWidget) {
            ((ScrollWidget) mw).resetScroll();
        }
    }

    /**
     * Everything is hidden, then layout and focus are reset, so each opening of the popup starts
     * from the first focus. Item 2 always gets the first popup text, and in level 0 groups 10 and
     * 15 show their children again only when showBonus is set.
     */
    private void layoutPopup() {
        //First Hide all
        hideWidgetTree(popupMenu);
        popupMenu.resetLayout();
        popupMenu.resetFocus();

        MenuTextItem popupDesc = (MenuTextItem) MenuLoader.findById(popupMenu, 2);
        popupDesc.setText(Constants.popupTexts[0]);
        if (Constants.currentLevel == 0 && showBonus) {
            MenuGroup bonusRoot = (MenuGroup) MenuLoader.findById(popupMenu, 10);
            bonusRoot.setChildrenVisible(true);
            MenuGroup unlockList = (MenuGroup) MenuLoader.findById(popupMenu, 15);
            unlockList.setChildrenVisible(true);
        }
        MenuLoader.layout(popupMenu);
    }

    /**
     * Gives other classes in the package a way into the private exit handling.
     */
    static void requestExit(GameCanvas canvas) {
        canvas.handleExitRequest();
    }

    /**
     * The canvas argument is not used; the value comes from Constants.levelValues, and an index
     * outside that array throws ArrayIndexOutOfBoundsException.
     */
    static int levelValue(GameCanvas canvas, int index) {
        return Constants.levelValues[index];
    }
}
