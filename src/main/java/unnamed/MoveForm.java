/*
 * Move ore: lists the friend groups other than the contact's own; choosing one moves the contact
 * there, on the server with "MC" and the contact id and group name, and here through the
 * contact's setGroup, then rebuilds the friends list and returns to it.
 */
package unnamed;

public class MoveForm extends ItemForm implements CommandListener2 {
    private ContactItem contact;

    public MoveForm() {
        super("Move ore");
        this.backLabel = "Pada";
    }

    public void open(ContactItem contact) {
        this.contact = contact;
        clear();
        addItem(new WrappedTextItem(null, null, "Move " + contact.getDisplayName() + " si:", false, this));
        for (int i = 0; i < Twogo.groups.size(); i++) {
            FriendGroup group = FriendGroup.getGroup(i);
            if (group != contact.group) {
                addItem(new MessageItem(group.getName(), "Move", Icons.images[8], this));
            }
        }
        if (size() == 1) {
            addItem(new WrappedTextItem(null, null, "No other group. Make one with New Group first.", false, this));
        }
        previousScreen = Twogo.contactList;
        setFocus(1);
        GameCanvas.setScreen(this);
    }

    public void onCommand(String groupName, String label) {
        if (contact == null || FriendGroup.findGroup(groupName) == null) {
            return;
        }
        Twogo.server.send("MC", contact.contactId, groupName);
        contact.setGroup(groupName);
        Twogo.contactList.rebuild();
        GameCanvas.setScreen(previousScreen);
    }
}
