/*
 * Share Friend in a private chat: lists the other contacts; choosing one sends it to the chat's
 * contact as "SUC" with the receiver's id and the shared contact's id, puts a "Shared ..." row
 * ('C') in the chat and returns to it. Rows and the choices Vector share their indices.
 */
package unnamed;

import java.util.Vector;

public class ShareFriendScreen extends ItemForm implements CommandListener2 {
    private ChatContact recipient;
    private Vector choices;

    public ShareFriendScreen() {
        super("Share Friend");
        this.backLabel = "Pada";
        choices = new Vector();
    }

    public void show(ChatContact recipient) {
        this.recipient = recipient;
        clear();
        choices.removeAllElements();
        for (int i = 0; i < Twogo.contacts.size(); i++) {
            ContactItem friend = ContactStore.getContactItem(i);
            if (friend != null && friend != recipient) {
                addItem(new MessageItem(friend.getDisplayName(), "Share", Icons.images[0], this));
                choices.addElement(friend);
            }
        }
        if (choices.size() == 0) {
            addItem(new WrappedTextItem(null, null, "No other friend to share.", false, this));
        }
        previousScreen = recipient.getChat();
        setFocus(0);
        GameCanvas.setScreen(this);
    }

    public void onCommand(String name, String label) {
        int index = indexOf(getFocusedItem());
        if (index < 0 || index >= choices.size()) {
            return;
        }
        ContactItem friend = (ContactItem) choices.elementAt(index);
        Twogo.server.send("SUC", recipient.getUserId(), friend.contactId);
        new FileTransfer('C', recipient, friend.contactId);
        GameCanvas.setScreen(recipient.getChat());
    }
}
