/*
 * Contact entry whose only added command is "View"; choosing it, or selecting the entry, sends
 * "PSPG" with the user id and opens the contact over the current screen, then passes the label on
 * to the parent handler.
 */
package unnamed;

public class ViewItem extends FriendRequestContact {
    public ViewItem(String userName, String displayName) {
        super(userName, displayName);
    }
    public void addFriendItems() {
        baseItem.addCommand("View");
        baseItem.commandLabel="View";
    }
    public void handleCommand(String label) {
        if (label=="View") {
            Twogo.server.send("PSPG",
                               contactId);
            Twogo.profileScreen.showContact(this,GameCanvas.getCurrentScreen());
        }
        super.handleCommand(label);
    }
    public void activate() {
        handleCommand("View");
    }
}
