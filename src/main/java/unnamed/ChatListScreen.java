/*
 * The open-chats list (Awon Chats): a row for every private chat that is open, then every room
 * and group chat that is active. Rows of chats with unread messages show the marker. Choosing a
 * row opens that chat.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ChatListScreen extends ListScreen implements CommandListener2 {
    private Hashtable targets = new Hashtable();

    public ChatListScreen() {
        super("Awon Chats");
    }

    public void loadItems() {
        targets.clear();
        for (int i = 0; i < Twogo.contacts.size(); i++) {
            ContactItem contact = ContactStore.getContactItem(i);
            if (contact != null && contact.isChatOpen()) {
                addRow(contact.getDisplayName(), Icons.images[0], Twogo.favoriteList.contains(contact), contact);
            }
        }
        for (int i = 0; i < Twogo.activeChats.size(); i++) {
            Contact room = (Contact) Twogo.activeChats.elementAt(i);
            addRow(room.getMenu().getTitle(), Icons.images[2], room.getItem().hasFlag(), room);
        }
        if (size() == 0) TextLabel.addTo("No open chats.", this);
        previousScreen = Twogo.mainScreen;
    }

    private void addRow(String title, Image icon, boolean unread, Object target) {
        MessageItem row = new MessageItem(title, icon, unread, this);
        targets.put(row.command, target);
        addItem(row);
    }

    public void onCommand(String command, String label) {
        Object target = targets.get(command);
        if (target instanceof ContactItem) {
            Twogo.listScreen = this;
            ((ContactItem) target).handleCommand("Chat");
        } else if (target instanceof Contact) {
            Twogo.listScreen = this;
            ((Contact) target).handleCommand("Chat");
        }
    }
}
