/*
 * The client controller (Twogo.client): turns what the user does into commands for the server,
 * and makes the change on this side where the server will not send it back. connect opens a new
 * ServerSession behind the wait screen; quit logs out (?a=c) before the MIDlet ends. The room user
 * lists are server-filled Delimiters lists whose entries, for ban and report, open the forms
 * instead of sending their command.
 */
package unnamed;

public class ChatClient {
    private int lastId;

    /**
     * A running session is closed first, so only one ever polls.
     */
    public void connect(String waitMessage, boolean retry) {
        if (Twogo.server != null) Twogo.server.close();
        ServerSession session = new ServerSession();
        session.loadingMessage = waitMessage;
        Twogo.server = session;
        WaitScreen.setMessage(waitMessage);
        WaitScreen.instance.show();
        session.open(AppState.userName, AppState.password, retry);
        session.watch(waitMessage);
    }

    /**
     * Logs out on a thread of its own: the session thread may need the display's thread (an
     * alert) before it can end.
     */
    public void quit() {
        new Thread() {
            public void run() {
                if (Twogo.server != null) Twogo.server.logout();
                Twogo.midlet.quit();
            }
        }.start();
    }

    /**
     * Shows the login form; the connection choice is offered until a session has been opened.
     */
    public void refresh() {
        Twogo.loginScreen.refresh(Twogo.server == null);
    }

    /**
     * Numbers the connections of this run: 1, 2, ...
     */
    public int getNextId() {
        return ++lastId;
    }

    public void sendPresence() {
        Twogo.server.send("PR", String.valueOf(AppState.presence));
    }

    /**
     * Without a nickname the contact is listed under its user name up to an '@', unless
     * allowEmpty.
     */
    public void addContact(String username, String nick, String group, int mode, boolean allowEmpty) {
        if (nick == null || (nick.length() == 0 && !allowEmpty)) {
            nick = username.indexOf('@') > 0 ? username.substring(0, username.indexOf('@')) : username;
        }
        Twogo.server.send("AC", username, nick, group, String.valueOf(mode));
    }

    /**
     * Accepts a request or adds a known user again; the server answers with the contact.
     */
    public void addFriend(String userName, String displayName, String group, int type, boolean allowEmpty) {
        if (displayName == null || (displayName.length() == 0 && !allowEmpty)) displayName = userName;
        Twogo.server.send("AF", userName, displayName, group, String.valueOf(type));
    }

    public void removeContact(String contactId) {
        Twogo.server.send("RMC", contactId);
    }

    /**
     * Sets the contact's subscription state on the server; 'S' asks the user again to accept.
     */
    public void setSubscription(String contactId, char code) {
        Twogo.server.send("SUB", contactId, String.valueOf(code));
    }

    /**
     * Moves every member of one group into another, here and on the server.
     */
    public void moveGroup(String from, String to) {
        FriendGroup target = FriendGroup.getOrCreateGroup(to);
        for (int i = 0; i < Twogo.contacts.size(); i++) {
            ContactStore contact = ContactStore.getContact(i);
            if (contact.group != null && contact.group != target && contact.group.getName().equals(from)) {
                contact.setGroup(to);
            }
        }
        Twogo.server.send("MG", from, to);
        Twogo.contactList.rebuild();
    }

    public void blockUser(String userName) {
        Twogo.server.send("BL", userName);
    }

    public void sendResponse(String userName, char code) {
        Twogo.server.send("FRR", userName, String.valueOf(code));
    }

    public void deleteRequest(String userName) {
        Twogo.server.send("FRD", userName);
    }

    /**
     * A private message; the own colour travels as the "`n" prefix, and the own line goes into
     * the chat here.
     */
    public void sendPrivateMessage(String address, String text) {
        Twogo.server.send("M", address, AppState.getColorPrefix() + text);
        ContactStore contact = ContactStore.find(address);
        if (contact instanceof ContactItem) ((ContactItem) contact).getChat().addSystemMessage(text);
    }

    /**
     * A room message, shown at once under the own rooms nick.
     */
    public void sendRoomMessage(String address, String text) {
        Twogo.server.send("CRM", address, AppState.getColorPrefix() + text);
        Contact room = Contact.findByAddress(address);
        if (room != null) room.getMenu().appendOutgoing(text);
    }

    /**
     * A reported contact is also blocked, so it stays off the list.
     */
    public void reportContact(String contactId) {
        blockUser(contactId);
    }

    /**
     * The room's users; choosing one sends the friend request the server put on the entry. The
     * list is the same for every kind of chat (mode 1 is a room).
     */
    public void openUserList(String address, int mode) {
        showUsers(new Delimiters("Awon Eniyan", "Eniyan", address, roomScreen(address)));
    }

    public void banUser(final String address, int mode) {
        showUsers(new Delimiters("Ban User", "Ban", address, roomScreen(address)) {
            public void onCommand(String user, String label) {
                BanUserForm.banUser(user, address);
            }
        });
    }

    public void reportAbuse(final String address) {
        showUsers(new Delimiters("Report Abuse", "Report", address, roomScreen(address)) {
            public void onCommand(String user, String label) {
                Twogo.reportReturn = this;
                ReportAbuseScreen.showReport(address, user);
            }
        });
    }

    private static ItemScreen roomScreen(String address) {
        Contact room = Contact.findByAddress(address);
        Twogo.roomScreen = room != null ? room.getMenu() : GameCanvas.getCurrentScreen();
        return Twogo.roomScreen;
    }

    private static void showUsers(Delimiters list) {
        list.reload();
        GameCanvas.setScreen(list);
    }
}
