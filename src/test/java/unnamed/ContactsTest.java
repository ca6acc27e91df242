package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Contacts (requests, add, remove and block, rename, move, re-add) and friend groups,
 * driven with keys against the server stand-in, the other accounts as Peers.
 */
public class ContactsTest {
    static int port;

    @BeforeClass
    public static void start() throws Exception {
        port = Emulator.startAtLogin();
    }

    @Test
    public void contacts() throws Exception {
        logIn("chike");
        Peer bola = new Peer(port, "bola", "bola123"), ade = new Peer(port, "ade", "ade123");
        Emulator.key('1');
        Emulator.waitForScreen(Twogo.contactList);
        // bola's request is listed first; View shows the profile under the request text; Decline.
        assertEquals(0, row("Bola Ojo"));
        assertEquals("Awon Ore mi tun tun", ContactStore.find("bola").group.getName());
        view("Hi Chike, add me.");
        Emulator.key(GameCanvas.softKeyRight);
        await(bola, "Chike Obi did not accept");
        assertEquals(-1, row("Bola Ojo"));
        // A second request is accepted: each has the other, with presence.
        bola.send("AC\u0001chike\u0001Chike\u0001Friends\u00010");
        Emulator.waitFor(() -> row("Bola Ojo") == 0, "the request");
        view("Bola Ojo wants to be your friend.");
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitFor(() -> ContactStore.find("bola") instanceof ChatContact, "bola added");
        assertEquals(Constants.statusCodeA, ContactStore.find("bola").status);
        await(bola, "CON|chike|Chike|Friends|A");
        // Yor Ore: bola leaves both lists.
        choose("Bola Ojo", "Yor Ore");
        Emulator.key(GameCanvas.softKeyLeft);
        await(bola, "RMC|chike");
        assertEquals(-1, row("Bola Ojo"));
        // Add ore from the main menu, nickname left blank: bola gets a request.
        home();
        Emulator.key('2');
        Emulator.waitForScreen(Twogo.addFriendScreen);
        assertEquals("Friends", ((DropdownField) Twogo.addFriendScreen.getItem(2)).getText());
        Emulator.type((TextInput) Twogo.addFriendScreen.getItem(0), "bola");
        submit(3);
        Emulator.waitFor(() -> row("bola") == row("Friends") + 1, "bola in Friends");
        await(bola, "FR|chike|Chike Obi");
        // bola declines; Tun Add asks again.
        bola.send("FRR\u0001chike\u0001W");
        Emulator.waitForScreen(Twogo.messageScreen);
        Emulator.key(GameCanvas.softKeyLeft);
        choose("bola", "Tun Add");
        Emulator.waitFor(() -> Twogo.messageScreen.isShown() && Twogo.messageScreen.body.indexOf("sent to Bola Ojo again") >= 0, "Tun Add");
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitFor(() -> poll(bola).indexOf("FR|chike") < poll(bola).lastIndexOf("FR|chike"), "a second request");
        // Add by mobile number.
        choose("Friends", "Add by Mobile");
        Emulator.type((TextInput) Twogo.addMobileScreen.getItem(0), "08030000001");
        submit(1);
        Emulator.waitFor(() -> row("Ade Bello") > 0, "ade added");
        // Rename Ore: blank refused, then the new name on the list and in the chat.
        choose("Ade Bello", "Rename Ore");
        submit(2);
        Emulator.waitForScreen(Twogo.alertScreen);
        assertEquals("Fields cannot be blank.", Twogo.alertScreen.body);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.type((TextInput) Twogo.renameForm.getItem(1), "Ade B");
        submit(2);
        Twogo.contactList.setFocus(row("Ade B"));
        Emulator.key(fireKey());
        assertEquals("Ade B", GameCanvas.getCurrentScreen().getTitle());
        home();
        Emulator.key('1');
        // Move ore into the other group.
        choose("Ade B", "Move ore");
        Emulator.waitForScreen(Twogo.moveForm);
        submit(1);
        assertEquals(row("Awon Ore mi tun tun") + 1, row("Ade B"));
        // Remove and block: bola's request and message no longer arrive.
        choose("bola", "Yor Ore");
        Emulator.key(fireKey());
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitFor(() -> row("bola") < 0, "bola removed");
        // Tun Add on a friend who has chike already; its answer shows the commands above arrived.
        choose("Ade B", "Tun Add");
        Emulator.waitFor(() -> Twogo.messageScreen.isShown() && Twogo.messageScreen.body.indexOf("has you as a friend") >= 0, "Tun Add");
        Emulator.key(GameCanvas.softKeyLeft);
        bola.send("AC\u0001chike\u0001Chike\u0001Friends\u00010");
        bola.send("M\u0001chike\u0001hello");
        ade.send("M\u0001chike\u0001hi");
        Emulator.waitFor(() -> ((ContactItem) ContactStore.find("ade")).isChatOpen(), "ade's message");
        assertEquals(null, ContactStore.find("bola"));
        // The stand-in kept the name and group for the next login.
        assertTrue(new Peer(port, "chike", "chike123").poll().indexOf("CON|ade|Ade B|Awon Ore mi tun tun|") >= 0);
    }

    @Test
    public void groups() throws Exception {
        logIn("ade");
        Peer chike = new Peer(port, "chike", "chike123");
        Emulator.key('1');
        Emulator.waitForScreen(Twogo.contactList);
        // New Group: a blank and an existing name are refused.
        choose("Friends", "New Group");
        submit(1);
        assertEquals("Kole Wa Blank.", alert());
        Emulator.type((TextInput) Twogo.newGroupScreen.getItem(0), "Family");
        submit(1);
        assertEquals("Group ti wan Ber.", alert());
        Emulator.type((TextInput) Twogo.newGroupScreen.getItem(0), "Work");
        submit(1);
        Emulator.waitForScreen(Twogo.contactList);
        // Rename Group, move Chike there, hide it (kept in "grp"), then remove it.
        choose("Work (0/0)", "Rename Group");
        Emulator.type((TextInput) Twogo.renameForm.getItem(1), "Team");
        submit(2);
        choose("Chike", "Move ore");
        Twogo.moveForm.setFocus(row("Team"));
        Emulator.key(fireKey());
        assertEquals(row("Team") + 1, row("Chike"));
        Twogo.contactList.setFocus(row("Team"));
        Emulator.key(fireKey());
        assertEquals(-1, row("Chike"));
        assertEquals("Team", Twogo.store.get("grp"));
        choose("Team", "Remove Group");
        assertEquals(-1, row("Team"));
        assertEquals("Friends", ContactStore.find("chike").group.getName());
        // Msg Group Friends reaches Chike, so the stand-in moved Chike too; the info lists both.
        choose("Friends", "Msg Group");
        Emulator.waitFor(() -> display().getCurrent() instanceof javax.microedition.lcdui.TextBox, "the composer");
        ((javax.microedition.lcdui.TextBox) display().getCurrent()).setString("Meeting at 5");
        Twogo.composer.commandAction(Constants.cmdSend, display().getCurrent());
        Emulator.waitForScreen(Twogo.messageScreen);
        assertTrue(Twogo.messageScreen.body, Twogo.messageScreen.body.endsWith("Bola  Chike"));
        await(chike, "M|ade|Meeting at 5");
    }

    /** The add form's nickname and group rules; hidden groups kept through the record store. */
    @Test
    public void nicknameGroupAndStoredGroups() throws Exception {
        ItemScreen shown = GameCanvas.getCurrentScreen();
        Vector groups = Twogo.groups;
        String stored = Twogo.store.get("grp");
        Twogo.groups = new Vector();
        FriendGroup.getOrCreateGroup("Friends");
        FriendGroup.getOrCreateGroup("Family").setExpanded(false);
        AddContactForm form = new AddContactForm();
        form.open(0, "bob@host", null, true, false);
        assertEquals("bob", ((TextInput) form.getItem(1)).getText());
        assertEquals("Friends", ((DropdownField) form.getItem(2)).getText());
        form.setGroupName("Family");
        form.open(0, "bob", null, true, false);
        assertEquals("", ((TextInput) form.getItem(1)).getText());
        assertEquals("Family", ((DropdownField) form.getItem(2)).getText());

        assertEquals("Family", Twogo.store.get("grp"));
        FriendGroup.initStatics();
        FriendGroup.loadGroups();
        assertFalse(new FriendGroup("Family").isExpanded());
        assertTrue(new FriendGroup("Friends").isExpanded());
        Twogo.groups = groups;
        Twogo.store.put("grp", stored);
        FriendGroup.initStatics();
        FriendGroup.loadGroups();
        GameCanvas.setScreen(shown);
    }

    static javax.microedition.lcdui.Display display() {
        return javax.microedition.lcdui.Display.getDisplay(Twogo.midlet);
    }

    /** Logs in, ending the session of a user logged in before by logging them in elsewhere. */
    static void logIn(String user) throws Exception {
        if (GameCanvas.getCurrentScreen() != Twogo.loginScreen) {
            new Peer(port, AppState.userName, AppState.userName + "123").logout();
            Emulator.waitForScreen(Twogo.alertScreen);
            Emulator.key(GameCanvas.softKeyLeft);
            Emulator.waitForScreen(Twogo.loginScreen);
        }
        Emulator.login(user, user + "123");
        Emulator.waitForScreen(Twogo.mainScreen);
    }

    static void home() throws Exception {
        for (int i = 0; i < 5 && GameCanvas.getCurrentScreen() != Twogo.mainScreen; i++) Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.mainScreen);
    }

    /** View on the request row: the request text shows over the profile; it is closed. */
    static void view(String text) throws Exception {
        Twogo.contactList.setFocus(row("Bola Ojo"));
        Emulator.key(fireKey());
        Emulator.waitForScreen(Twogo.messageScreen);
        assertEquals(text, Twogo.messageScreen.body);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.profileScreen);
    }

    static String alert() throws Exception {
        Emulator.waitForScreen(Twogo.alertScreen);
        String text = Twogo.alertScreen.body;
        Emulator.key(GameCanvas.softKeyLeft);
        return text;
    }

    static void submit(int button) {
        GameCanvas.getCurrentScreen().setFocus(button);
        Emulator.key(fireKey());
    }

    static int fireKey() {
        return Twogo.canvas.getKeyCode(Canvas.FIRE);
    }

    static int row(String text) {
        ItemScreen s = GameCanvas.getCurrentScreen();
        for (int i = 0; i < s.size(); i++) if (s.getItem(i).command != null && s.getItem(i).command.startsWith(text)) return i;
        return -1;
    }

    static void choose(String row, String command) {
        Twogo.contactList.setFocus(row(row));
        menu(command);
    }

    /** Runs a command of the focused row or of the screen through the soft-key menu. */
    static void menu(String command) {
        ItemScreen s = GameCanvas.getCurrentScreen();
        Vector entries = new Vector();
        Item item = s.getFocusedItem();
        for (int i = 0; item != null && item.commands != null && i < item.commands.size(); i++) entries.addElement(item.commands.elementAt(i));
        for (int i = 0; i < s.extraCommands.size(); i++) entries.addElement(s.extraCommands.elementAt(i));
        int index = entries.indexOf(command);
        assertTrue(command + " in " + entries, index >= 0);
        Emulator.key(GameCanvas.softKeyLeft);
        if (entries.size() == 1) return;
        for (int i = 0; i < index; i++) Emulator.key(Twogo.canvas.getKeyCode(Canvas.DOWN));
        Emulator.key(fireKey());
    }

    static void await(Peer p, String text) throws Exception {
        Emulator.waitFor(() -> poll(p).indexOf(text) >= 0, text);
    }

    static String poll(Peer p) {
        try {
            return p.poll();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
