/*
 * Home list screen built on Delimiters with fixed titles and Twogo.mainScreen. Entries are keyed
 * by keyPrefix, SEPARATOR and an id. openItem reuses an existing Contact's item when one is found
 * under that key. addLink flags entries whose key Contact reports as online. Pressing the "1" key
 * outside text editing jumps to the next flagged entry, and showing the menu clears
 * Twogo.pendingScreen.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;

public class HomeMenu extends Delimiters {
    @Override
    public void clearAll() {
        clear();
    }

    public HomeMenu() {
        super("Iyara 2go", "Iyara", "Iyara", Twogo.mainScreen);
        this.isHome = true;
    }

    @Override
    public void openItem(String id, String name, String topic, int userCount) {
        // The lookup key is keyPrefix + SEPARATOR + id; only when no Contact is registered under
        // it does the base class create a new entry.
        Contact contact = Contact.findByName(this.keyPrefix + Delimiters.SEPARATOR + id);
        if (contact != null) {
            addItem(contact.getItem());
        } else if (contact != null) {
            addItem(contact.getItem());
        } else {
            super.openItem(id, name, topic, userCount);
        }
    }

    @Override
    public void addLink(String label, String command, int priority) {
        super.addLinkEntry(label, command, priority, Contact.isOnlinePrefix(this.keyPrefix + Delimiters.SEPARATOR + label));
    }

    /**
     * Shows or hides the icon of every entry whose key is a leading part of the given prefix
     * string. Each matching value is cast to MessageItem.
     */
    public void setPrefixEnabled(String prefix, boolean enabled) {
        Enumeration keys = this.itemsByKey.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (prefix.startsWith(key)) {
                ((MessageItem) this.itemsByKey.get(key)).setIconVisible(enabled);
            }
        }
    }

    @Override
    public void showNotify() {
        super.showNotify();
        Twogo.pendingScreen = null;
    }

    @Override
    public void handleKey(int keyCode, int gameCode) {
        // The 1 key is taken as a shortcut only while no text field is
        // being edited, so typing a 1 still works.
        if (!ItemForm.textEditing && keyCode == Canvas.KEY_NUM1) {
            selectNextFlagged();
        } else {
            super.handleKey(keyCode, gameCode);
        }
    }

    // Moves the focus to the next flagged entry after the current one, wrapping around
    private void selectNextFlagged() {
        int index = this.focusIndex + 1;
        // Stops when the scan comes back round to the focused index. If no flagged entry exists,
        // the focus stays where it was. For example, with 5 items and focus 3, the scan checks 4,
        // 0, 1, 2 and ends at 3. With no focus (an empty list) there is nothing to scan from.
        if (this.focusIndex < 0) return;
        while (index != this.focusIndex) {
            Item item = super.getItem(index);
            // MessageItem reports its flag through isFlagged and BaseItem through hasFlag; other
            // item types are skipped.
            if (item instanceof MessageItem) {
                if (((MessageItem) item).getIconVisible()) {
                    setFocus(index);
                    return;
                }
            } else if ((item instanceof BaseItem) && ((BaseItem) item).hasFlag()) {
                setFocus(index);
                return;
            }
            index++;
            if (index >= super.size()) {
                index = 0;
            }
        }
    }
}
