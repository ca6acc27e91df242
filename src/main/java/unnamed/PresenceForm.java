/*
 * Offers three presence choices as message items, and a selection comes back through onCommand.
 * The chosen item's text sets AppState.presence, the session sends it and the contact list is
 * refreshed. The form then returns to whatever setPreviousScreen stored, so that method is the way
 * to show it.
 */
package unnamed;

public class PresenceForm extends ItemForm implements CommandListener2 {

    /**
     * Presence Change Form
     * ====================
     *
     * This is the form where you set your status: Online, Away or Offline.
     *
     */
    public PresenceForm() {
        super("Changi Presenci");
        TextLabel.addTo("Change presence Re:",this);
        addItem(new MessageItem("Online","Changi",Icons.images[0],this));
        addItem(new MessageItem("Wa Away","Changi",Icons.images[25],this));
        addItem(new MessageItem("Wa Offilini","Changi",Icons.images[24],this));
    }

    public void setPreviousScreen(ItemScreen screen) {
        previousScreen=screen;
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command,String label) {
        // Any text other than "Online" or "Wa Away" falls through to 'X'.
        AppState.presence=command.equals("Online")?'A':(command.equals("Wa Away")?'B':'X');

        Twogo.client.sendPresence();
        Twogo.contactList.rebuild();
        GameCanvas.setScreen(previousScreen);
    }

}
