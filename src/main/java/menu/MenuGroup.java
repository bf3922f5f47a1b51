package menu;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.util.Util;

/*
 * A group of widgets. The root group of a menu file keeps the focus, takes the keys and the
 * pointer and tells its listener which item acted.
 */
public class MenuGroup extends MenuWidget {
    /** In touch mode no focus is drawn; a key press ends it and a touch starts it. */
    private static boolean touchMode;

    final Vector children = new Vector();
    /** Every widget of the menu file by id, kept by the root group. */
    final Hashtable ids = new Hashtable();
    /** Fill colour behind the group, or -1 for none. */
    int background = -1;
    private MenuListener listener;
    private HudLayout layout;
    private boolean childrenVisible = true;
    private MenuWidget focus;
    private MenuWidget pressed;

    public MenuGroup(int id) {
        super(id);
    }

    public static void setTouchMode(boolean touchMode) {
        MenuGroup.touchMode = touchMode;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Frames the group.
     */
    public void setLayout(HudLayout layout) {
        this.layout = layout;
    }

    public int getChildCount() {
        return children.size();
    }

    public MenuWidget getChild(int index) {
        return (MenuWidget) children.elementAt(index);
    }

    /**
     * Appends the widget, taking it out of the group it was in.
     */
    public void addChild(MenuWidget widget) {
        if (widget.parent != null) {
            widget.parent.children.removeElement(widget);
        }
        children.addElement(widget);
        widget.parent = this;
    }

    /**
     * Hidden children stay hidden however often the group is shown.
     */
    public void setChildrenVisible(boolean childrenVisible) {
        this.childrenVisible = childrenVisible;
    }

    /**
     * Makes the whole tree visible and focuses its first item.
     */
    public void show() {
        apply(SHOW);
        resetFocus();
    }

    /**
     * Lets go of every image of the tree.
     */
    public void release() {
        apply(RELEASE);
    }

    /**
     * Returns every widget of the tree to the size it was prepared with.
     */
    public void resetLayout() {
        apply(RESET);
    }

    public void resetFocus() {
        Vector items = items();
        focus = items.isEmpty() ? null : (MenuWidget) items.firstElement();
    }

    void apply(int operation) {
        super.apply(operation);
        for (int i = 0; i < children.size(); i++) {
            getChild(i).apply(operation);
        }
    }

    MenuGroup root() {
        MenuGroup root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    /**
     * The items that can act now: visible, enabled and in groups that show their children.
     */
    private Vector items() {
        Vector items = new Vector();
        collect(items);
        return items;
    }

    private void collect(Vector items) {
        if (!childrenVisible) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            MenuWidget child = getChild(i);
            if (!child.visible) {
                continue;
            }
            if (child instanceof MenuGroup) {
                ((MenuGroup) child).collect(items);
            } else if (child.focusable && child.enabled) {
                items.addElement(child);
            }
        }
    }

    private MenuWidget itemAt(int px, int py) {
        Vector items = items();
        for (int i = 0; i < items.size(); i++) {
            MenuWidget item = (MenuWidget) items.elementAt(i);
            if (item.contains(px, py)) {
                return item;
            }
        }
        return null;
    }

    public void paint(Graphics g) {
        if (visible) {
            paint(g, false);
        }
    }

    protected void paint(Graphics g, boolean focused) {
        if (background >= 0) {
            g.setColor(background);
            g.fillRect(screenX, screenY, width, height);
        }
        if (layout != null) {
            layout.paint(g, screenX, screenY, width, height);
        }
        if (!childrenVisible) {
            return;
        }
        MenuWidget shown = touchMode ? null : root().focus;
        for (int i = 0; i < children.size(); i++) {
            MenuWidget child = getChild(i);
            if (child.visible) {
                child.paint(g, child == shown);
            }
        }
    }

    /**
     * Up and left focus the previous item, down and right the next; fire acts on the focused one.
     */
    public void keyPressed(int key, int action) {
        touchMode = false;
        Vector items = items();
        int index = items.indexOf(focus);
        if (items.isEmpty()) {
            return;
        }
        if (index < 0) {
            focus = (MenuWidget) items.firstElement();
        } else if (Util.isFireKey(key, action)) {
            act(focus);
        } else if (action == Canvas.UP || action == Canvas.LEFT) {
            focus = (MenuWidget) items.elementAt((index + items.size() - 1) % items.size());
        } else if (action == Canvas.DOWN || action == Canvas.RIGHT) {
            focus = (MenuWidget) items.elementAt((index + 1) % items.size());
        }
    }

    public void pointerPressed(int px, int py) {
        touchMode = true;
        pressed = itemAt(px, py);
        if (pressed != null) {
            focus = pressed;
        }
    }

    /**
     * Dragging off the pressed item cancels it.
     */
    public void pointerDragged(int px, int py) {
        if (pressed != null && !pressed.contains(px, py)) {
            pressed = null;
        }
    }

    /**
     * Letting go on the item that was pressed acts on it.
     */
    public void pointerReleased(int px, int py) {
        MenuWidget item = pressed;
        pressed = null;
        if (item != null && item == itemAt(px, py)) {
            act(item);
        }
    }

    private void act(MenuWidget item) {
        if (listener != null) {
            listener.itemAction(item);
        }
    }
}
