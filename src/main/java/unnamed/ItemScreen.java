/*
 * The abstract screen that GameCanvas shows: a title bar, a vertical list of items with one
 * focused, a soft-key bar and a pop-up menu. The left soft key runs the focused item's commands
 * and the screen's own commands (one directly, several through the menu), select activates the
 * focused item, the right soft key closes the menu or goes back to previousScreen. Layout is taken
 * from each item's getHeight on every paint, so items may change size at any time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Keeps items and margins as two index-aligned vectors: every add, insert and remove changes both
 * at the same index, and margins[i] holds the {top, bottom} gap in pixels for items[i].
 */
public abstract class ItemScreen {
    /**
     * Shared by all screens: openMenu sets it and closeMenu clears it, so it tells whether any
     * screen has its pop-up menu up.
     */
    public static boolean menuOpen;
    /**
     * The y where the soft-key bar starts, set by onResize from the screen height less
     * footerHeight.
     */
    public static int footerTop;
    public static int leftMargin;
    public static int sideMargin;
    /**
     * The width left for items once leftMargin is taken off both sides, for example 236 on a
     * 240-pixel screen with the default margin of 2.
     */
    public static int maxWidth;
    public static int wrapMargin;
    public static boolean stretchHighlight;
    public static String markerText;
    public static String messageTime;
    /**
     * The live-edit entry used in place of the composer while AppState.liveEdit is set.
     */
    public static TextInput chatSender;
    public static TextInput popupMenu;
    /**
     * While set, paintScreen draws "..." at the top right of whichever screen is showing.
     */
    private static boolean busy;
    /**
     * Static, so hiding the soft-key bar on one screen hides it on all until showNotify turns it
     * back on.
     */
    private static boolean commandBarVisible;

    public Vector items = new Vector();
    private Vector margins = new Vector();
    public String title;
    public ItemScreen previousScreen;
    public String selectLabel = "Select";
    public String backLabel = "Back";
    public boolean showHeader = true;
    public boolean showCommands = true;
    public boolean hasMenu;
    public boolean textOnly;
    public boolean dirty;
    public boolean animated;
    public boolean enabled = true;
    /**
     * -1 means no item has focus; removeAt, clear and setFocused(false) all return to it.
     */
    public int focusIndex = -1;
    /**
     * The screen's own menu commands; addCommand keeps each name only once.
     */
    public Vector extraCommands = new Vector();
    /**
     * How many pixels of the item list are scrolled up under the title bar; refreshLayout keeps
     * the focused row in view.
     */
    private int scrollY;
    /**
     * When set, it takes the focused item's commands and activation in place of the item itself;
     * every focus change clears it.
     */
    private ActionHandler actionHandler;
    private MenuHandler menuHandler;
    /**
     * Non-null exactly while the menu is open: the focused item's commands first, then the screen
     * commands that are not already among them.
     */
    private Vector menuEntries;
    /**
     * How many leading menu entries came from the focused item; set by each menuCommands call and
     * used to send a chosen entry to the item or to the screen.
     */
    private int menuItemCount;
    private int menuIndex;

    static {
        Static.regClass(60);
        cinitclone();
    }

    public ItemScreen() {
    }

    public ItemScreen(String title) {
        this.title = title;
    }

    public static void onResize(int width, int height) {
        maxWidth = width - leftMargin * 2;
        wrapMargin = maxWidth;
        // Example: a 320-pixel-high screen with a 14-pixel menu font gives footerTop 320 - 18 =
        // 302.
        footerTop = height - footerHeight();
    }

    public static void setCommandBarVisible(boolean visible) {
        commandBarVisible = visible;
    }

    public static void setLoading(boolean b) {
        busy = b;
        if (Twogo.canvas != null) Twogo.canvas.repaintNow();
    }

    public static boolean isLoading() {
        return busy;
    }

    private static int footerHeight() {
        // Is 0 until the fonts exist (and again after Fonts.clears), so layout code can run before
        // the fonts are built.
        return Fonts.menuFont == null ? 0 : Fonts.menuFont.getHeight() + 4;
    }

    private int headerHeight() {
        return showHeader && title != null ? Fonts.titleFont.getHeight() + 4 : 0;
    }

    // Items

    public void addItem(Item item) {
        addItem(item, 0, 0);
    }

    public void addItem(Item item, int marginTop, int marginBottom) {
        // The owner is set before the item is added, so the item can reach its screen from its
        // first paint.
        item.setOwner(this);
        items.addElement(item);
        margins.addElement(new int[]{marginTop, marginBottom});
        repaint();
    }

    public void insertItem(Item item, int index) {
        item.setOwner(this);
        items.insertElementAt(item, index);
        margins.insertElementAt(new int[]{0, 0}, index);
        // Keeps the same item focused when a row goes in at or before it: with focus on 3, an
        // insert at 2 moves focus to 4.
        if (focusIndex >= index) focusIndex++;
        repaint();
    }

    public Item getItem(int index) {
        if (index < 0 || index >= items.size()) return null;
        return (Item) items.elementAt(index);
    }

    public Item getItem(String command) {
        for (int i = 0; i < items.size(); i++) {
            Item item = getItem(i);
            if (command.equals(item.command)) return item;
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    public int indexOf(Item item) {
        return items.indexOf(item);
    }

    public void removeAt(int index, boolean repaint) {
        // Removing the focused row leaves no row focused rather than passing focus on; the row is
        // told it lost focus before it goes.
        if (index == focusIndex) {
            getItem(index).traverseOut();
            actionHandler = null;
            focusIndex = -1;
        } else if (index < focusIndex) {
            // A row removed above the focus moves the focus index down one so it still names the
            // same item.
            focusIndex--;
        }
        items.removeElementAt(index);
        margins.removeElementAt(index);
        if (repaint) repaint();
    }

    public void clear() {
        Item focused = getFocusedItem();
        if (focused != null) focused.traverseOut();
        items.removeAllElements();
        margins.removeAllElements();
        focusIndex = -1;
        scrollY = 0;
        actionHandler = null;
        closeMenu();
        repaint();
    }

    public Item getFocusedItem() {
        return getItem(focusIndex);
    }

    public void setFocus(int index) {
        // An index outside the list is ignored, so the old focus stays as it was.
        if (index < 0 || index >= items.size()) return;
        Item old = getFocusedItem();
        // Only a real change of row tells the old row it lost focus and drops the action handler;
        // focusing the same row again keeps both.
        if (old != null && index != focusIndex) old.traverseOut();
        if (index != focusIndex) actionHandler = null;
        focusIndex = index;
        Item item = getItem(index);
        // onShow and traverseIn run only for a row that is not already focused, so repeated calls
        // do not re-enter it.
        if (!item.isFocused()) {
            item.onShow();
            item.traverseIn();
        }
        // Scrolls the new focus into view and repaints.
        refreshLayout();
    }

    public void focus(Item item) {
        setFocus(indexOf(item));
    }

    public void setFocused(boolean focused) {
        if (focused) {
            // Turning focus on leaves an existing focus in place and otherwise picks the first
            // row, which does nothing on an empty screen.
            if (focusIndex < 0) setFocus(0);
        } else {
            Item item = getFocusedItem();
            if (item != null) item.traverseOut();
            focusIndex = -1;
            actionHandler = null;
        }
        repaint();
    }

    public void resizeItem(Item item, int diff) {
        // diff is not needed: heights are read again from every item on each layout and paint.
        refreshLayout();
    }

    public void refreshLayout() {
        // Keeps the focused item inside the visible area.
        int top = 0;
        // The focused row's top is the sum of the full heights, margins included, of all rows
        // above it.
        for (int i = 0; i < focusIndex && i < items.size(); i++) top += rowHeight(i);
        if (focusIndex >= 0 && focusIndex < items.size()) {
            int area = GameCanvas.screenHeight - headerHeight() - footerHeight();
            int h = rowHeight(focusIndex);
            // Scrolls only as far as needed. Example: rows of 20, 30 and 25 with focus on the
            // third give top 50; with scrollY 60 the view moves up to 50, and with an area of 60
            // and scrollY 0 it moves down to 50 + 25 - 60 = 15.
            if (top < scrollY) scrollY = top;
            else if (top + h > scrollY + area) scrollY = top + h - area;
        }
        repaint();
    }

    private int rowHeight(int index) {
        Item item = getItem(index);
        // A row that another thread has just removed counts as empty.
        if (item == null || index >= margins.size()) return 0;
        int[] m = (int[]) margins.elementAt(index);
        return m[0] + item.getHeight() + m[1];
    }

    // Commands and menu

    public void setActionHandler(ActionHandler handler) {
        actionHandler = handler;
    }

    public void setMenuHandler(MenuHandler handler) {
        menuHandler = handler;
    }

    public void addCommand(String command) {
        if (!extraCommands.contains(command)) extraCommands.addElement(command);
    }

    public void removeCommand(String command) {
        extraCommands.removeElement(command);
    }

    public void clearMenu() {
        extraCommands.removeAllElements();
    }

    private Vector menuCommands() {
        Vector entries = new Vector();
        Item item = getFocusedItem();
        if (item != null && item.commands != null) {
            for (int i = 0; i < item.commands.size(); i++) entries.addElement(item.commands.elementAt(i));
        }
        // Reading the count here, before the screen commands are added, marks where the item's
        // entries end.
        menuItemCount = entries.size();
        // An item may carry some of the screen's commands too (a received file's row does): each shows once.
        for (int i = 0; i < extraCommands.size(); i++) {
            if (!entries.contains(extraCommands.elementAt(i))) entries.addElement(extraCommands.elementAt(i));
        }
        return entries;
    }

    public void openMenu() {
        menuEntries = menuCommands();
        // With no commands at all the menu stays closed rather than showing an empty box.
        if (menuEntries.size() == 0) {
            menuEntries = null;
            return;
        }
        menuIndex = 0;
        menuOpen = true;
        repaint();
    }

    /**
     * Opens only the focused item's commands, such as a dropdown's options, at the given index.
     */
    public void openChoices(int index) {
        openMenu();
        if (menuEntries == null) return;
        // Cuts the entries down to the item's own, so the screen's commands are not offered among
        // the choices; an index out of range starts at the first choice.
        menuEntries.setSize(menuItemCount);
        menuIndex = index < 0 || index >= menuItemCount ? 0 : index;
    }

    private void closeMenu() {
        menuEntries = null;
        menuOpen = false;
    }

    private void runCommand(String command, boolean itemCommand) {
        if (itemCommand) {
            Item item = getFocusedItem();
            // An item command goes to the action handler if there is one, otherwise to the item
            // when it handles commands itself; a screen command goes to the menu handler,
            // otherwise to handleCommand, which subclasses can override.
            if (actionHandler != null) actionHandler.handleCommand(command);
            else if (item instanceof ActionHandler) ((ActionHandler) item).handleCommand(command);
        } else if (menuHandler != null) {
            menuHandler.handleCommand(command);
        } else {
            handleCommand(command);
        }
        repaint();
    }

    /**
     * A screen command that the screen does not take itself goes to the focused item's handler.
     */
    public void handleCommand(String command) {
        if (actionHandler != null) actionHandler.handleCommand(command);
    }

    public void activate() {
        Item item = getFocusedItem();
        // With neither a handler nor a handling item, select opens the menu.
        if (actionHandler != null) actionHandler.activate();
        else if (item instanceof ActionHandler) ((ActionHandler) item).activate();
        else openMenu();
    }

    // Screen state

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A screen that is not enabled ignores keys.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Marks the screen busy while it waits for the server's answer to a chosen entry.
     */
    public void traverseIn(boolean waiting) {
        setLoading(waiting);
    }

    public boolean isShown() {
        return GameCanvas.isCurrentScreen(this) && !GameCanvas.isGameHidden();
    }

    public void show() {
        GameCanvas.setScreen(this);
    }

    public void repaint() {
        // Only the screen on display asks the canvas to repaint; changes to other screens show
        // when they are next drawn.
        if (Twogo.canvas != null && GameCanvas.isCurrentScreen(this)) Twogo.canvas.repaintNow();
    }

    public void showNotify() {
        // A screen that comes back into view starts with its menu closed and the soft-key bar
        // shown, and gives focus to its first row if none is focused.
        closeMenu();
        commandBarVisible = true;
        if (focusIndex < 0 && items.size() > 0) setFocus(0);
    }

    public void onClose() {
    }

    /**
     * A screen that is its own way back, such as the login form, asks whether to quit instead. One
     * with no previousScreen returns to the list it was opened from, Twogo.listScreen, or home.
     */
    public void goBack() {
        // On a screen whose previousScreen is itself, going back would land on the same screen, so
        // a quit dialog that reports to this screen is shown instead.
        if (previousScreen == this && this instanceof KeyListener) {
            Twogo.confirmScreen.setButtons((KeyListener) this, "Quit", "Cancel");
            Twogo.confirmScreen.showDialog("Quit", "Do you want to quit?", this);
            return;
        }
        // onClose runs before the next screen is set, while this one is still current.
        onClose();
        if (previousScreen != null) GameCanvas.setScreen(previousScreen);
        else if (Twogo.listScreen != null && Twogo.listScreen != this) GameCanvas.setScreen(Twogo.listScreen);
        else Twogo.showHome();
    }

    // Painting

    public void paintScreen(Graphics g) {
        int width = GameCanvas.screenWidth;
        int top = headerHeight();
        int bottom = GameCanvas.screenHeight - footerHeight();
        // Drawn in this order so each later layer covers the earlier ones: background, title,
        // items, soft-key bar, the subclass paint hook, the menu, then the busy mark.
        g.setColor(Fonts.backgroundColor);
        g.fillRect(0, 0, width, GameCanvas.screenHeight);
        if (top > 0) {
            g.setColor(Fonts.titleBarColor);
            g.fillRect(0, 0, width, top);
            g.setColor(Fonts.titleTextColor);
            g.setFont(Fonts.titleFont);
            g.drawString(title, width >> 1, 2, Graphics.TOP | Graphics.HCENTER);
        }
        // Rows start just below the title bar, moved up by the scroll.
        int y = top - scrollY;
        for (int i = 0; i < items.size(); i++) {
            Item item = getItem(i);
            int[] m = (int[]) margins.elementAt(i);
            int h = item.getHeight();
            y += m[0];
            // Only rows that reach into the area between the title bar and the soft-key bar are
            // painted, clipped to that area. Example: with the header 20 high, a 30-pixel row at y
            // 5 is clipped to y 20 to 35, so it does not draw over the title.
            if (y + h > top && y < bottom) {
                g.setClip(0, Math.max(y, top), width, Math.min(y + h, bottom) - Math.max(y, top));
                g.translate(leftMargin, y);
                // Each item paints at its own origin and gets the width without both side margins.
                item.paint(g, width - leftMargin * 2, h);
                g.translate(-leftMargin, -y);
            }
            y += h + m[1];
        }
        // The clip is widened back to the whole screen for the bars and the menu.
        g.setClip(0, 0, width, GameCanvas.screenHeight);
        if (commandBarVisible) drawFooter(g);
        paint(g);
        // menuEntries is read once, so the null check and the drawing use the same vector even if
        // the menu closes meanwhile.
        Vector menu = menuEntries;
        if (menu != null) drawMenu(g, menu);
        if (busy) {
            g.setFont(Fonts.menuFont);
            g.setColor(Fonts.titleBarColor);
            g.drawString("...", width - 2, 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Hook for screens that draw over their items, such as the wait and loading screens.
     */
    public void paint(Graphics g) {
    }

    public void drawFooter(Graphics g) {
        if (!showCommands) return;
        String left;
        // Left label: "Select" while the menu is open; otherwise the single command's name, "Menu"
        // for several, the item's own label, or selectLabel.
        if (menuEntries != null) left = "Select";
        else {
            Vector entries = menuCommands();
            Item item = getFocusedItem();
            if (entries.size() == 1) left = (String) entries.elementAt(0);
            else if (entries.size() > 1) left = "Menu";
            else if (item != null && item.commandLabel != null) left = item.commandLabel;
            else left = selectLabel;
            // A label as long as a row's text would run into the right one.
            if (Fonts.menuFont.stringWidth(left) > GameCanvas.halfWidth - 4) left = selectLabel;
        }
        // The right key reads "Cancel" while the menu is open, because it closes the menu instead
        // of going back.
        drawButtons(g, left, menuEntries != null ? "Cancel" : backLabel, true);
    }

    public static void drawButtons(Graphics g, String left, String right, boolean bar) {
        int h = footerHeight();
        int y = GameCanvas.screenHeight - h;
        // The bar style uses the title bar colours; otherwise the buttons are drawn on the plain
        // background.
        if (bar) {
            g.setColor(Fonts.titleBarColor);
            g.fillRect(0, y, GameCanvas.screenWidth, h);
            g.setColor(Fonts.titleTextColor);
        } else {
            g.setColor(Fonts.backgroundColor);
            g.fillRect(0, y, GameCanvas.screenWidth, h);
            g.setColor(Fonts.textColor);
        }
        g.setFont(Fonts.menuFont);
        if (left != null) g.drawString(left, 2, y + 2, Graphics.TOP | Graphics.LEFT);
        if (right != null) g.drawString(right, GameCanvas.screenWidth - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
    }

    private void drawMenu(Graphics g, Vector menuEntries) {
        // The menu spans three quarters of the width and rises from just above the soft-key bar.
        // Example: a 14-pixel font gives 18-pixel lines, so 3 entries on a 320-pixel screen with
        // an 18-pixel bar start at y 248; a menu taller than the space starts at the top.
        int lineH = Fonts.menuFont.getHeight() + 4;
        int h = lineH * menuEntries.size();
        int w = GameCanvas.screenWidth * 3 / 4;
        int y = GameCanvas.screenHeight - footerHeight() - h;
        if (y < 0) y = 0;
        g.setColor(Fonts.menuBackColor);
        g.fillRect(0, y, w, h);
        g.setColor(Fonts.borderColor);
        g.drawRect(0, y, w - 1, h - 1);
        g.setFont(Fonts.menuFont);
        for (int i = 0; i < menuEntries.size(); i++) {
            if (i == menuIndex) {
                g.setColor(Fonts.titleBarColor);
                g.fillRect(1, y + i * lineH + 1, w - 2, lineH - 2);
                g.setColor(Fonts.titleTextColor);
            } else {
                g.setColor(Fonts.textColor);
            }
            g.drawString((String) menuEntries.elementAt(i), 4, y + i * lineH + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Input

    public void handleKey(int keyCode, int gameAction) {
        // A disabled screen ignores every key, the soft keys included.
        if (!enabled) return;
        // While the menu is open, every key goes to it and nothing reaches the items.
        if (menuEntries != null) {
            handleMenuKey(keyCode, gameAction);
            return;
        }
        if (keyCode == GameCanvas.softKeyLeft) {
            Vector entries = menuCommands();
            // No commands activates the focused row and one command runs at once; it counts as the
            // item's only when menuItemCount is 1, that is, when the single entry came from the
            // item.
            if (entries.size() == 0) activate();
            else if (entries.size() == 1) runCommand((String) entries.elementAt(0), menuItemCount == 1);
            else openMenu();
        } else if (keyCode == GameCanvas.softKeyRight || keyCode == GameCanvas.softKeyBack) {
            goBack();
        } else if (keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM3) {
            pageFocus(keyCode == Canvas.KEY_NUM9 ? 1 : -1);
        } else if (gameAction == Canvas.FIRE) {
            activate();
        } else if (gameAction == Canvas.UP) {
            // Up on the first row can still scroll back to the very top, showing any space above
            // it.
            if (focusIndex > 0) setFocus(focusIndex - 1);
            else if (scrollY > 0) {
                scrollY = 0;
                repaint();
            }
        } else if (gameAction == Canvas.DOWN) {
            if (focusIndex < items.size() - 1) setFocus(focusIndex + 1);
        }
    }

    /**
     * Keys 9 and 3 move the focus down or up by the rows that fill the visible area, at least one.
     */
    private void pageFocus(int step) {
        int area = GameCanvas.screenHeight - headerHeight() - footerHeight();
        int index = focusIndex, moved = 0;
        // Adds rows in the step direction until their heights pass the visible area. The first
        // step is always taken, even when that row alone is taller than the area. Example:
        // 40-pixel rows and a 100-pixel area, from row 0: 40, then 80, then 120 is too much, so
        // focus goes to row 2.
        while (index + step >= 0 && index + step < items.size()) {
            moved += rowHeight(index + step);
            if (moved > area && index != focusIndex) break;
            index += step;
        }
        setFocus(index);
    }

    private void handleMenuKey(int keyCode, int gameAction) {
        if (keyCode == GameCanvas.softKeyRight || keyCode == GameCanvas.softKeyBack) {
            closeMenu();
        } else if (keyCode == GameCanvas.softKeyLeft || gameAction == Canvas.FIRE) {
            String command = (String) menuEntries.elementAt(menuIndex);
            // Whether the entry is the item's is read from its position before closeMenu clears
            // the menu.
            boolean itemCommand = menuIndex < menuItemCount;
            // The menu closes before the command runs, so a command that opens another menu or
            // screen is not undone afterwards.
            closeMenu();
            runCommand(command, itemCommand);
        } else if (gameAction == Canvas.UP) {
            // Up from the first entry wraps to the last: with 4 entries, 0 goes to 3.
            menuIndex = (menuIndex + menuEntries.size() - 1) % menuEntries.size();
        } else if (gameAction == Canvas.DOWN) {
            menuIndex = (menuIndex + 1) % menuEntries.size();
        }
        repaint();
    }

    /**
     * A tap on an item focuses it, a second tap on the focused item activates it; a tap on the
     * soft-key bar works as that soft key.
     */
    public void handlePointer(int x1, int y1, int x2, int y2) {
        // A tap in the soft-key bar acts as the left or right soft key depending on which half of
        // the screen it falls in; it is checked first, so it works with the menu open too.
        if (y2 >= GameCanvas.screenHeight - footerHeight()) {
            handleKey(x2 < GameCanvas.halfWidth ? GameCanvas.softKeyLeft : GameCanvas.softKeyRight, 0);
            return;
        }
        // Any other tap while the menu is open only closes it.
        if (menuEntries != null) {
            closeMenu();
            repaint();
            return;
        }
        // Uses the same row heights and scroll as paintScreen, so a tap matches the row drawn
        // there.
        int y = headerHeight() - scrollY;
        for (int i = 0; i < items.size(); i++) {
            int h = rowHeight(i);
            if (y2 >= y && y2 < y + h) {
                if (i == focusIndex) activate();
                else setFocus(i);
                return;
            }
            y += h;
        }
    }

    public static void cinitclone() {
        menuOpen = false;
        leftMargin = 2;
        // Only the margins and flags are set here; maxWidth, wrapMargin and footerTop wait for
        // onResize.
        sideMargin = 2;
        stretchHighlight = false;
        markerText = "!";
        messageTime = "";
        busy = false;
        commandBarVisible = true;
    }

    public static void clears() {
        menuOpen = false;
        footerTop = leftMargin = sideMargin = maxWidth = wrapMargin = 0;
        stretchHighlight = false;
        markerText = null;
        messageTime = null;
        chatSender = null;
        popupMenu = null;
        busy = false;
        commandBarVisible = false;
    }
}
