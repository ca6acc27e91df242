/*
 * An ItemForm whose rows are rebuilt by loadItems each time rebuild runs, which GameCanvas does
 * before the screen is shown. A list with no loadItems of its own keeps the rows it has. Chat
 * screens add their lines through appendText, appendPrefixed and insertText, each of which parses
 * the text into FormattedText lines.
 */
package unnamed;

import java.util.Vector;

public class ListScreen extends ItemForm implements RebuildScreen {
    private Vector kept;

    public ListScreen(String title) {
        super(title);
    }

    public void rebuild() {
        int focus = focusIndex;
        kept = new Vector();
        for (int i = 0; i < size(); i++) kept.addElement(getItem(i));
        clear();
        loadItems();
        kept = null;
        if (size() > 0) setFocus(focus < 0 ? 0 : Math.min(focus, size() - 1));
        repaint();
    }

    public void loadItems() {
        for (int i = 0; i < kept.size(); i++) addItem((Item) kept.elementAt(i));
    }

    /**
     * Adds the text's lines at the end. A line that is not unread moves the focus to the last
     * line, so a shown chat follows the conversation while unread lines wait below the focus.
     */
    public void appendText(String text, int color, boolean unread) {
        insertText(size(), text, color, unread);
    }

    public void appendPrefixed(String prefix, String text, boolean unread) {
        appendText(prefix + text, 9, unread);
    }

    public void insertText(int index, String text, int color, boolean unread) {
        FormattedText[] lines = FormattedText.parse(text, this, Fonts.textFont, color, 0);
        for (int i = 0; i < lines.length; i++) insertItem(lines[i], index + i);
        if (!unread) setFocus(index + lines.length - 1);
    }
}
