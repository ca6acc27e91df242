/*
 * Chat screen bound to one contact that formats outgoing, incoming and system lines, and forwards
 * commands, closing and activity changes to that contact.
 */
package unnamed;

public final class ConsoleScreen extends ListScreen {

    public ConsoleScreen(Contact contact, String tag) {
        super(tag);
        c=contact;
    }

    private Contact c;

    public void appendOutgoing(String msg) {
        appendText(AppState.roomsNick+" : "+msg,AppState.textColor,false);
    }

    public void appendIncoming(String from,String msg,int color) {
        // The third argument is true only while the screen is hidden; a visible screen raises a
        // notification instead. A hidden screen whose message contains the own nickname flags the
        // contact's list item.
        // A hidden screen marks the room active instead, which raises the new room message alert;
        // an empty nickname flags nothing.
        appendText(from+" : "+msg,color,!isShown());
        if (isShown()) Twogo.setCount(4,1);
        else setActive(true);
        if(msg.indexOf(AppState.roomsNick)!=-1)
        if(AppState.roomsNick.length()>0)
        if(!isShown()) c.getItem().setFlagged(true);
    }

    public void appendSystem(String line) {
        super.appendPrefixed("* ",line,false);
    }

    public void handleCommand(String command) {
        c.handleCommand(command);
    }
    public void activate() {
        handleCommand("Kor");
    }
    public void setActive(boolean active) {
        c.setActive(active);
    }
    public void showNotify() {
        super.showNotify();
        // Back goes to the list screen for group contacts, otherwise to the room list when it is
        // the current list, else to the chat list.
        if (c instanceof GroupContact) previousScreen=Twogo.listScreen;
        else if (Twogo.listScreen==Twogo.roomListScreen) previousScreen=Twogo.roomListScreen;
        else previousScreen=Twogo.homeScreen;
    }
}
