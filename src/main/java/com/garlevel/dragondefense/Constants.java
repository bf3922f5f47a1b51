package com.garlevel.dragondefense;

import javax.microedition.lcdui.Image;

import gfx.BitmapFont;
import gfx.ImageHolder;

/*
 * Values the whole game shares: the screen, the level being played, the fonts, the images and
 * the level tables.
 */
public final class Constants {
    public static int screenWidth;
    public static int screenHeight;
    /** Length of one frame of the game loop, in milliseconds. */
    public static int frameTime = 50;
    /** The level being played, 0 for the first. */
    public static int currentLevel;
    /** Set while the game is in the background. */
    public static boolean hidden;

    public static BitmapFont softkeyFont;
    public static BitmapFont textFont;
    public static BitmapFont numberFont;
    public static Image logoImage;

    public static ImageHolder titleImage, menuLogo, menuBackground, winEffect, popupBoxSelect;
    public static ImageHolder popupFrameTopLeft, popupFrameTop, popupFrameTopRight, popupFrameLeft, popupFrameRight;
    public static ImageHolder popupFrameBottomLeft, popupFrameBottom, popupFrameBottomRight;
    public static ImageHolder[] popupBoxes;
    public static ImageHolder[] popupIcons;
    /** The icons of what levels 4 to 10 unlock, by unlock number. */
    public static ImageHolder[][] unlockIcons;

    /** What levels 4 to 10 unlock, by unlock number. */
    public static String[] unlockTexts = {"",
        "A fire egg joins your nest.", "An ice egg joins your nest.", "A storm egg joins your nest.", "",
        "A wizard joins the castle.", "Your breath burns hotter.", "Your wings beat faster.", "Your roar grows louder."};
    /** The popup's description, then the texts of its items 8, 13, 14, 20, 25, 21 and 22. */
    public static String[] popupTexts = {"Burn the enemies before they reach the castle.",
        "News: more levels wait in the select screen.", "Dice: luck for the brave.", "Tree: the nest grows.",
        "Armour: the walls hold longer.", "Shield: a ward over the gate.", "Eggs: the eggs you have found.",
        "Heroes: the heroes on your side."};

    /** The level select grid: its columns and the number of levels. */
    public static int[] selectData = {4, 10};
    /** Per level: the enemies, their speed in pixels a frame and the frames between two of them. */
    public static int[][] levelData = {{6, 1, 30}, {8, 1, 28}, {10, 1, 26}, {10, 2, 30}, {12, 2, 28},
        {14, 2, 26}, {14, 2, 22}, {16, 3, 26}, {18, 3, 24}, {20, 3, 22}};
    /** Per level: the time to beat it in, in seconds. */
    public static int[] levelValues = {15, 18, 20, 20, 22, 24, 22, 25, 26, 27};

    /**
     * Names the images; each loads when it is first drawn or loaded.
     */
    public static void init() {
        titleImage = image("title");
        menuLogo = image("menu_logo");
        menuBackground = image("menu_bg");
        winEffect = image("win_effect");
        popupBoxSelect = image("popup_box_select");
        popupFrameTopLeft = image("frame_tl");
        popupFrameTop = image("frame_t");
        popupFrameTopRight = image("frame_tr");
        popupFrameLeft = image("frame_l");
        popupFrameRight = image("frame_r");
        popupFrameBottomLeft = image("frame_bl");
        popupFrameBottom = image("frame_b");
        popupFrameBottomRight = image("frame_br");
        popupBoxes = new ImageHolder[] {image("popup_box")};
        popupIcons = new ImageHolder[] {image("popup_icon")};
        unlockIcons = new ImageHolder[unlockTexts.length][1];
        for (int i = 1; i < unlockIcons.length; i++) {
            unlockIcons[i][0] = image("unlock" + i);
        }
    }

    private static ImageHolder image(String name) {
        return new ImageHolder("/" + name + ".png");
    }
}
