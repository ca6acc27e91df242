/*
 * Dispatches every line the server sends (without its ';') to the screens and objects it is for.
 * A line is a code and its fields joined by Separators.separator. handle hands each line to the
 * display's event thread (callSerially), in order, so the connection thread never waits for a
 * paint while it holds the session.
 *
 * Server -> client lines (fields after the code):
 *   LOK count report          login accepted; count lines of the load follow before ZD; report 1:
 *                             Report Abuse is offered in private chats
 *   LER text                  login refused          END text    session ended by the server
 *   PRF user name gender age location relationship lookingFor presence credits star starDone
 *       starTotal roomsNick statusText pictureId     own profile into AppState
 *   GRP group                 a friend group         CON user name group status star pictureId
 *       statusText            a contact (added or changed)
 *   OF type code amount label price     a GoCredits offer
 *   FR user name              a friend request       ZD          the load is complete
 *   RMC user                  the user removed this one from their friends, so leaves this list
 *   ST user status            presence (A, B, U, X)  STU user text   a contact's status text
 *   REL user relationship     a contact's relationship          PIX user pictureId  new picture
 *   ERR title text            error alert            MSG title text  message screen
 *   M user text / MO user text  private / offline message ("`n" first: colour n)
 *   MTS user / MTC user       the user types / stopped (the ping row)
 *   PG user name pictureId statusText gender age location lastSeen roomsNick relationship
 *       lookingFor            a contact's profile
 *   PSPG user pictureId name statusText gender age location relationship lookingFor message
 *                             a friend request's profile
 *   PIC id size hex           a picture (ImageLoader)
 *   DL list / DLI list id name statusText icon / DLL list label priority command...
 *                             a Delimiters list starts / an entry / a link carrying a command
 *   CRJ address topic mod     room joined (mod 1: the user may ban there)
 *   CRM address nick text     room message
 *   CRS address text          room notice            CRK address text        put out of a room
 *   NIR id title read / NIE   inbox entry / end      NIG title text  one inbox message
 *   FRM title / FRT label / FRB label command... / FRE   a server form (ComposeForm)
 *   SU name type user parts   a file, credits or invitation offered
 *   SUD name part total hex   one part of an accepted file
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class MessageParser implements Runnable {
    private String line;

    private MessageParser(String line) {
        this.line = line;
    }

    public static void handle(String line) {
        if (Twogo.midlet != null) {
            Display.getDisplay(Twogo.midlet).callSerially(new MessageParser(line));
        } else {
            dispatch(line);
        }
    }

    public void run() {
        try {
            dispatch(line);
        } catch (Throwable t) {
            // A line that does not fit its code is dropped; the next lines still arrive.
            System.out.println("MessageParser: " + t + " in " + line);
        }
    }

    static void dispatch(String line) {
        String[] f = StringUtil.split(line, Separators.separator);
        String code = f[0];
        if (code.equals("LOK")) {
            loginAccepted(Integer.parseInt(f[1]));
            AppState.reportAbuseEnabled = f[2].equals("1");
        } else if (code.equals("LER") || code.equals("END")) {
            Twogo.alertScreen.showMessage("Error", f[1], Twogo.loginScreen, true);
        } else if (code.equals("PRF")) {
            setProfile(f);
        } else if (code.equals("GRP")) {
            FriendGroup.getOrCreateGroup(f[1]);
            LoadingScreen.advanceProgress();
        } else if (code.equals("CON")) {
            setContact(f);
        } else if (code.equals("OF")) {
            new CreditOffer(f[1].charAt(0), f[2], f[3], f[4], f[5]);
            LoadingScreen.advanceProgress();
        } else if (code.equals("FR")) {
            addRequest(f[1], f[2]);
        } else if (code.equals("RMC")) {
            removeContact(f[1]);
        } else if (code.equals("ZD")) {
            Twogo.contactList.rebuild();
            LoadingScreen.finishLoading();
        } else if (code.equals("ST")) {
            ContactItem contact = contact(f[1]);
            if (contact != null) contact.setStatus(f[2].charAt(0), true);
        } else if (code.equals("STU")) {
            ContactItem contact = contact(f[1]);
            if (contact instanceof ChatContact) ((ChatContact) contact).setStatusOrPending(f[2], null);
        } else if (code.equals("REL")) {
            ContactItem contact = contact(f[1]);
            if (contact instanceof ChatContact) ((ChatContact) contact).setRelationship(Integer.parseInt(f[2]), null);
        } else if (code.equals("PIX")) {
            ContactItem contact = contact(f[1]);
            if (contact instanceof ChatContact) ((ChatContact) contact).updatePhoto(Long.parseLong(f[2]), null);
        } else if (code.equals("ERR")) {
            ItemScreen.setLoading(false);
            Twogo.alertScreen.showMessage(f[1], f[2], null, false);
        } else if (code.equals("MSG")) {
            ItemScreen.setLoading(false);
            Twogo.messageScreen.showMessage(f[1], f[2], GameCanvas.getCurrentScreen());
        } else if (code.equals("M") || code.equals("MO")) {
            receiveMessage(f[1], f[2], code.equals("MO"));
        } else if (code.equals("MTS") || code.equals("MTC")) {
            ContactItem contact = contact(f[1]);
            if (contact != null) contact.setFlagged(code.equals("MTS"), true);
        } else if (code.equals("PG")) {
            if (Twogo.profileScreen.getCurrentItem() != null) Twogo.profileScreen.showUserProfile(f);
        } else if (code.equals("PSPG")) {
            if (Twogo.profileScreen.getCurrentItem() instanceof ViewItem) Twogo.profileScreen.showFriendRequest(f);
        } else if (code.equals("PIC")) {
            ImageLoader.received(f[1], f[2].charAt(0), f[3]);
        } else if (code.startsWith("DL")) {
            fillList(code, f);
        } else if (code.startsWith("CR")) {
            roomLine(code, f);
        } else if (code.equals("NIR") || code.equals("NIE")) {
            ItemScreen screen = GameCanvas.getCurrentScreen();
            if (!(screen instanceof MessageListForm)) return;
            if (code.equals("NIE")) ((MessageListForm) screen).refresh(false);
            else ((MessageListForm) screen).addMessage(Integer.parseInt(f[1]), f[2], f[3].equals("1"));
        } else if (code.equals("NIG")) {
            ItemScreen.setLoading(false);
            Twogo.messageScreen.showMessage(f[1], f[2], GameCanvas.getCurrentScreen());
        } else if (code.equals("FRM")) {
            ComposeForm.showForm();
            ComposeForm.setFormTitle(f[1]);
        } else if (code.equals("FRT")) {
            ComposeForm.appendItem(new TextInput(f[1], 200));
        } else if (code.equals("FRB")) {
            ComposeForm.addField(f[1], rest(f, 2));
        } else if (code.equals("FRE")) {
            ItemScreen.setLoading(false);
            if (GameCanvas.getCurrentScreen() instanceof ComposeForm) GameCanvas.getCurrentScreen().setFocused(true);
        } else if (code.equals("SU")) {
            new FileTransfer(f[1], f[2].charAt(0), f[3], f[4]);
            Twogo.setCount(f[2].equals("G") ? 6 : 3, 1);
        } else if (code.equals("SUD")) {
            FileTransfer transfer = FileTransfer.findByName(f[1]);
            if (transfer != null) transfer.receiveChunk(Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]);
        }
    }

    /**
     * A new login starts from empty lists; the progress screen counts the lines of the load.
     */
    private static void loginAccepted(int count) {
        Twogo.contacts.removeAllElements();
        Twogo.groups.removeAllElements();
        Twogo.onlineList.removeAllElements();
        Twogo.favoriteList.removeAllElements();
        Twogo.rooms.removeAllElements();
        Twogo.activeChats.removeAllElements();
        Twogo.changeRoomCount(-Twogo.roomCount);
        CreditOffer.initOffers();
        AppState.saveSettings();
        LoadingScreen.showLoading(count, "Loading", null);
    }

    private static void setProfile(String[] f) {
        AppState.userName = f[1];
        AppState.displayName = f[2];
        AppState.gender = f[3];
        AppState.age = f[4];
        AppState.location = f[5];
        AppState.relationship = Integer.parseInt(f[6]);
        AppState.lookingFor = Integer.parseInt(f[7]);
        AppState.presence = f[8].charAt(0);
        AppState.credits = Integer.parseInt(f[9]);
        AppState.starLevel = Integer.parseInt(f[10]);
        AppState.starPoints = Integer.parseInt(f[11]);
        AppState.starPointsTarget = Integer.parseInt(f[12]);
        AppState.roomsNick = f[13];
        AppState.statusText = f[14];
        AppState.setCurrentId(Long.parseLong(f[15]));
        LoadingScreen.advanceProgress();
        if (Twogo.profileScreen.isShown() && Twogo.profileScreen.getCurrentItem() == null) {
            Twogo.profileScreen.showProfile();
        }
    }

    /**
     * A contact the list already has (a friend request until now, or one moved or renamed) is
     * updated in place of a second entry.
     */
    private static void setContact(String[] f) {
        FriendGroup group = FriendGroup.getOrCreateGroup(f[3]);
        ContactStore known = ContactStore.find(f[1]);
        if (known != null && !(known instanceof ContactItem)) {
            ContactStore.removeContact(f[1]);
            known = null;
        }
        ContactItem contact;
        if (known == null) {
            contact = new ChatContact(f[1], new Long(Long.parseLong(f[6])), f[2], group, Integer.parseInt(f[5]) + 1, f[7]);
            if (!Twogo.contacts.contains(contact)) Twogo.contacts.addElement(contact);
        } else {
            contact = (ContactItem) known;
            contact.group = group;
            contact.rename(f[2], false);
        }
        contact.setStatus(f[4].charAt(0), false);
        ItemScreen.setLoading(false);
        LoadingScreen.advanceProgress();
        Twogo.contactList.rebuild();
    }

    private static void addRequest(String user, String name) {
        if (ContactStore.find(user) == null) {
            ViewItem request = new ViewItem(user, name);
            if (!Twogo.contacts.contains(request)) Twogo.contacts.addElement(request);
            Twogo.setCount(7, 1);
        }
        LoadingScreen.advanceProgress();
        Twogo.contactList.rebuild();
    }

    /**
     * An open chat with the contact closes; when it was on screen, the friends list shows.
     */
    private static void removeContact(String user) {
        ContactItem contact = contact(user);
        if (contact != null && contact.isChatOpen()) {
            boolean shown = contact.getChat().isShown();
            contact.closeChat(false);
            if (shown) GameCanvas.setScreen(Twogo.contactList);
        }
        ContactStore.removeContact(user);
        Twogo.contactList.rebuild();
    }

    private static void receiveMessage(String user, String text, boolean offline) {
        int end = colorEnd(text);
        ChatContact contact = ContactStore.findOrCreate(user);
        if (offline) contact.getChat().addOfflineMessage(text.substring(end), contact.getDisplayName());
        else contact.getChat().addOutgoingMessage(text.substring(end), color(text, end));
        if (!contact.getChat().isShown()) contact.setFavorite(true);
    }

    /**
     * Where the text starts after a "`n" colour prefix; 0 without one.
     */
    private static int colorEnd(String text) {
        int end = 1;
        if (!text.startsWith("`")) return 0;
        while (end < text.length() && text.charAt(end) >= '0' && text.charAt(end) <= '9') end++;
        return end > 1 ? end : 0;
    }

    private static int color(String text, int end) {
        return end == 0 ? 0 : Integer.parseInt(text.substring(1, end));
    }

    private static void fillList(String code, String[] f) {
        Delimiters list = Delimiters.find(f[1]);
        if (list == null) return;
        if (code.equals("DL")) {
            list.clearAll();
            ItemScreen.setLoading(false);
        } else if (code.equals("DLI")) {
            list.openItem(f[2], f[3], f[4], Integer.parseInt(f[5]));
        } else if (code.equals("DLL")) {
            list.addLink(f[2], rest(f, 4), Integer.parseInt(f[3]));
        }
        if (!code.equals("DL")) list.setFocused(true);
    }

    private static void roomLine(String code, String[] f) {
        Contact room = Contact.findByAddress(f[1]);
        if (code.equals("CRJ")) {
            ItemScreen.setLoading(false);
            if (room == null) {
                room = Contact.createContact(f[1], f[1]);
                Twogo.changeRoomCount(1);
            }
            room.setActive(true);
            room.setBanAvailable(f[3].equals("1"));
            room.getMenu().appendSystem(f[2]);
            Twogo.roomScreen = room.getMenu();
            GameCanvas.setScreen(room.getMenu());
        } else if (room == null) {
            return;
        } else if (code.equals("CRM")) {
            int end = colorEnd(f[3]);
            room.getMenu().appendIncoming(f[2], f[3].substring(end), color(f[3], end));
        } else if (code.equals("CRS")) {
            room.getMenu().appendSystem(f[2]);
        } else if (code.equals("CRK")) {
            room.removeContact();
            Twogo.alertScreen.showMessage("Rooms", f[2], null, false);
        }
    }

    private static ContactItem contact(String user) {
        ContactStore contact = ContactStore.find(user);
        return contact instanceof ContactItem ? (ContactItem) contact : null;
    }

    /**
     * The fields from index on, joined again: a command carried inside a line.
     */
    private static String rest(String[] f, int index) {
        StringBuffer command = new StringBuffer(f[index]);
        for (int i = index + 1; i < f.length; i++) command.append(Separators.separator).append(f[i]);
        return command.toString();
    }
}
