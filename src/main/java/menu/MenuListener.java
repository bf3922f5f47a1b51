package menu;

/*
 * Told when an item of a menu acts: fire on the focused item, or a touch let go on an item.
 */
public interface MenuListener {
    void itemAction(MenuWidget item);
}
