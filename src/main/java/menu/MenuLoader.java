package menu;

import gfx.BitmapFont;

import controls.MenuButton;
import controls.MenuTextItem;
import scroll.ScrollWidget;

/*
 * Builds menus from menu files. A menu file is text, one widget a line:
 *
 *   kind id parent x y width height slot acts text
 *
 * kind is G a group, I an image, T a text item, B a button with a check mark or S a scrolling
 * text. The first line is the root group; parent -1 leaves a widget out of the tree until a
 * group adds it. Positions are in the design size and relative to the parent. slot is the
 * image slot of MenuImageCache shown by the widget, or -1; acts is 1 for items that act, which
 * draw slots 0 and 1 behind them. The text of a group is its fill colour in hex, if any. Lines
 * that start with # are comments.
 */
public final class MenuLoader {

    /**
     * Scales the design size to the screen, both ways apart unless the aspect is kept.
     */
    public static MenuGroup load(byte[] data, int designWidth, int designHeight, int screenWidth, int screenHeight,
            boolean keepAspect) {
        if (keepAspect && screenWidth * designHeight > screenHeight * designWidth) {
            screenWidth = screenHeight * designWidth / designHeight;
        } else if (keepAspect) {
            screenHeight = screenWidth * designHeight / designWidth;
        }
        MenuImageCache cache = MenuImageCache.getInstance();
        BitmapFont font = cache.getFont(0);
        String text = new String(data);
        MenuGroup root = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            String[] field = fields(line, 9);
            int id = Integer.parseInt(field[1]);
            MenuWidget widget;
            switch (field[0].charAt(0)) {
                case 'G':
                    MenuGroup group = new MenuGroup(id);
                    if (field[9].length() > 0) {
                        group.background = Integer.parseInt(field[9], 16);
                    }
                    widget = group;
                    break;
                case 'T':
                    widget = new MenuTextItem(id, field[9], font);
                    break;
                case 'B':
                    widget = new MenuButton(id, field[9], font);
                    break;
                case 'S':
                    widget = new ScrollWidget(id, field[9], font);
                    break;
                default:
                    widget = new MenuWidget(id);
                    break;
            }
            widget.x = Integer.parseInt(field[3]) * screenWidth / designWidth;
            widget.y = Integer.parseInt(field[4]) * screenHeight / designHeight;
            widget.width = Integer.parseInt(field[5]) * screenWidth / designWidth;
            widget.height = Integer.parseInt(field[6]) * screenHeight / designHeight;
            widget.image = cache.getImage(Integer.parseInt(field[7]));
            widget.focusable = field[8].equals("1");
            if (widget.focusable) {
                widget.box = cache.getImage(0);
                widget.boxFocused = cache.getImage(1);
            }
            int parent = Integer.parseInt(field[2]);
            if (root == null) {
                root = (MenuGroup) widget;
            } else if (parent >= 0) {
                ((MenuGroup) root.ids.get(new Integer(parent))).addChild(widget);
            }
            root.ids.put(new Integer(id), widget);
        }
        prepare(root);
        layout(root);
        root.resetFocus();
        return root;
    }

    /**
     * Splits off the first count fields at spaces; the last element holds the rest of the line.
     */
    private static String[] fields(String line, int count) {
        String[] fields = new String[count + 1];
        for (int i = 0; i < count; i++) {
            int space = line.indexOf(' ');
            if (space < 0) {
                space = line.length();
            }
            fields[i] = line.substring(0, space);
            line = line.substring(space).trim();
        }
        fields[count] = line;
        return fields;
    }

    /**
     * Finds a widget of the menu file, also one that is out of the tree.
     */
    public static MenuWidget findById(MenuGroup group, int id) {
        return (MenuWidget) group.root().ids.get(new Integer(id));
    }

    /**
     * Places every widget of the tree on the screen.
     */
    public static void layout(MenuGroup group) {
        group.apply(MenuWidget.LAYOUT);
    }

    /**
     * Remembers the sizes of the tree, which resetLayout returns to.
     */
    public static void prepare(MenuGroup group) {
        group.apply(MenuWidget.PREPARE);
    }

    public static int getX(MenuWidget widget) {
        return widget.screenX;
    }

    public static int getY(MenuWidget widget) {
        return widget.screenY;
    }
}
