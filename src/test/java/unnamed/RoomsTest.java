package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rooms and group chats, with keys against the stand-in: ade in the MIDlet (may ban in
 * Football, not Lagos), bola and chike as Peers. Each test leaves the rooms it joins.
 */
public class RoomsTest {
    static int port;

    @BeforeClass
    public static void logIn() throws Exception {
        port = startAtLogin();
        login("ade", "ade123");
        waitForScreen(Twogo.mainScreen);
    }

    @Test
    public void directoryJoinOpenChatsAndLeave() throws Exception {
        Peer bola = peer("bola", "Lagos");
        ConsoleScreen room = join("Lagos");
        await(bola, "CRS|Iyara/Lagos|AdeB joined.");
        Contact lagos = Contact.findByAddress("Iyara/Lagos");
        assertTrue(Twogo.rooms.contains(lagos) && Twogo.activeChats.contains(lagos));
        assertEquals("2go Rooms (1)", Twogo.mainScreen.getItem(2).command);
        assertFalse(room.extraCommands.contains("Ban User"));
        // The directory lists a joined room by its own row, marked active.
        back();
        waitFor(() -> Twogo.roomListScreen.indexOf(lagos.getItem()) >= 0, "its row");
        assertTrue(lagos.getItem().emphasized);
        // Awon Chats lists it; leaving goes back to the directory.
        Twogo.showHome();
        key('4');
        Twogo.homeScreen.setFocus(row(Twogo.homeScreen, "Lagos"));
        fire();
        waitForScreen(room);
        menu("Kuro ni Yara");
        await(bola, "CRS|Iyara/Lagos|AdeB left.");
        assertSame(Twogo.roomListScreen, screen());
        assertFalse(Twogo.rooms.contains(lagos) || Twogo.activeChats.contains(lagos));
        assertEquals(0, Twogo.roomCount);
    }

    @Test
    public void talkAndTheFlagOnOwnNickname() throws Exception {
        Peer bola = peer("bola", "Lagos");
        ConsoleScreen room = join("Lagos");
        Contact lagos = Contact.findByAddress("Iyara/Lagos");
        bola.send("CRM\u0001Iyara/Lagos\u0001`3hello AdeB");
        lines(room, 2);
        assertEquals("Bolz : hello AdeB", draw(room, -1).text());
        assertEquals(Constants.colors[3], draw(room, -1).firstColor);
        assertFalse(lagos.getItem().hasFlag());
        // Kor opens the composer, or with live edit on the live-edit entry.
        fire();
        textBox().setString("hi Bolz");
        Twogo.composer.commandAction(Constants.cmdSend, textBox());
        await(bola, "CRM|Iyara/Lagos|AdeB|hi Bolz");
        assertEquals("AdeB : hi Bolz", draw(room, -1).text());
        AppState.liveEdit = true;
        fire();
        TextBox box = textBox();
        AppState.liveEdit = false;
        box.setString("live line");
        ItemScreen.chatSender.commandAction(Constants.cmdDone, box);
        await(bola, "CRM|Iyara/Lagos|AdeB|live line");
        // Hidden: each line alerts, one with the own nick flags the row.
        back();
        int alerts = Twogo.eventCounts[2];
        bola.send("CRM\u0001Iyara/Lagos\u0001just gisting");
        lines(room, 5);
        assertFalse(lagos.getItem().hasFlag());
        assertEquals(alerts + 1, Twogo.eventCounts[2]);
        bola.send("CRM\u0001Iyara/Lagos\u0001AdeB where you dey");
        lines(room, 6);
        assertTrue(lagos.getItem().hasFlag());
        Twogo.roomListScreen.setFocus(row(Twogo.roomListScreen, "Football"));
        key('1');
        assertSame(lagos.getItem(), Twogo.roomListScreen.getFocusedItem());
        // An empty nickname is in every line, but flags none.
        lagos.getItem().setFlagged(false);
        AppState.roomsNick = "";
        room.appendIncoming("Bolz", "any line", 0);
        AppState.roomsNick = "AdeB";
        assertFalse(lagos.getItem().hasFlag());
        fire();
        waitForScreen(room);
        menu("Kuro ni Yara");
        waitForScreen(Twogo.roomListScreen);
        // A directory that the server empties has no focus: 1 finds nothing and the keys go on.
        MessageParser.handle("DL\u0001Iyara");
        key('1');
        assertEquals(-1, Twogo.roomListScreen.focusIndex);
        Twogo.roomListScreen.reload();
        waitFor(() -> Twogo.roomListScreen.size() > 0, "the directory again");
    }

    @Test
    public void listUsersReportAndBan() throws Exception {
        Peer chike = peer("chike", "Football");
        Peer bola = peer("bola", "Football");
        ConsoleScreen room = join("Football");
        assertTrue(room.extraCommands.contains("Ban User"));
        // Choosing a member sends the friend request the stand-in put on the entry.
        menu("List Users");
        pick("chike");
        await(chike, "FR|ade|Ade Bello");
        back();
        waitForScreen(room);
        menu("Report Abuse");
        pick("chike");
        report("rude");
        answer("report on chike");
        back();
        back();
        waitForScreen(room);
        // Ban one user, then a list of users: one CRB each.
        menu("Ban User");
        pick("chike");
        waitFor(() -> screen() instanceof BanUserForm, "ban form");
        type((TextInput) screen().getItem(0), "spam");
        press(2);
        await(chike, "CRK|Iyara/Football|You are banned from Football for 1 hours: spam");
        waitForScreen(room);
        BanUserForm.banUsers(new Vector(Arrays.asList("bola", "chike")), "Iyara/Football");
        press(2);
        await(bola, "CRK|Iyara/Football|");
        waitFor(() -> shown(room).matches(".*chike is banned.*bola is banned.*chike is banned.*"), "2 bans");
        menu("Kuro ni Yara");
        waitForScreen(Twogo.roomListScreen);
    }

    @Test
    public void groupChatInvitation() throws Exception {
        Peer chike = peer("chike", null);
        ChatContact c = (ChatContact) ContactStore.find("chike");
        int invitations = Twogo.eventCounts[6];
        chike.send("CPI\u0001ade");
        waitFor(() -> Twogo.eventCounts[6] > invitations, "invitation 1");
        Twogo.showHome();
        key('4');
        Twogo.homeScreen.setFocus(row(Twogo.homeScreen, c.getDisplayName()));
        fire();
        waitForScreen(c.getChat());
        assertEquals("Invitation", c.getChat().getFocusedItem().command);
        // Dapada declines; Gbar on the next joins, opens its screen, lines go both ways.
        menu("Dapada");
        assertSame(c.getChat(), screen());
        assertNull(GroupContact.findEntry("GroupChat/chike's group"));
        chike.send("CPI\u0001ade");
        waitFor(() -> c.getChat().getFocusedItem().commands != null, "invitation 2");
        menu("Gbar");
        GroupContact group = GroupContact.findEntry("GroupChat/chike's group");
        assertSame(group.getMenu(), screen());
        await(chike, "CRS|GroupChat/chike's group|AdeB joined.");
        chike.send("CRM\u0001GroupChat/chike's group\u0001welcome");
        waitFor(() -> shown(group.getMenu()).endsWith("Chyk : welcome"), "chike's line");
        menu("Kuro ni Yara");
        await(chike, "CRS|GroupChat/chike's group|AdeB left.");
        assertSame(Twogo.homeScreen, screen());
        assertFalse(Twogo.groupEntries.contains(group) || Twogo.rooms.contains(group));
    }

    @Test
    public void reportAbuseOnAContact() throws Exception {
        Peer bola = peer("bola", null);
        // A description left in the short form must not carry over.
        ReportAbuseScreen.showReport("Iyara/Lagos", "x");
        type((TextInput) screen().getItem(0), "left over");
        Twogo.showHome();
        key('1');
        ContactItem c = (ContactItem) ContactStore.find("bola");
        Twogo.contactList.focus(c.getItem());
        fire();
        waitForScreen(c.getChat());
        menu("Report Abuse");
        ItemScreen form = screen();
        // Refused without a reason, then with a reason but no description.
        for (int i = 0; i < 2; i++) {
            report(null);
            waitForScreen(Twogo.alertScreen);
            back();
            waitForScreen(form);
            form.setFocus(form.size() - 3);
            fire();
            fire();
        }
        report("spam links");
        assertNull(ContactStore.find("bola"));
        await(bola, "RMC|ade");
        answer("report on Bola");
    }

    static Peer peer(String name, String room) throws Exception {
        Peer p = new Peer(port, name, name + "123");
        if (room != null) {
            p.send("CRJ\u0001Iyara/" + room);
            await(p, "CRJ|Iyara/" + room);
        }
        return p;
    }

    static ConsoleScreen join(String name) throws Exception {
        Twogo.showHome();
        key('3');
        waitFor(() -> row(Twogo.roomListScreen, name + " (") >= 0, "the directory");
        Twogo.roomListScreen.setFocus(row(Twogo.roomListScreen, name + " ("));
        fire();
        waitFor(() -> screen() instanceof ConsoleScreen && name.equals(screen().getTitle()), name);
        return (ConsoleScreen) screen();
    }

    /** Chooses the entry once the stand-in has listed it. */
    static void pick(String entry) throws Exception {
        ItemScreen s = screen();
        waitFor(() -> s.getItem(entry) != null, entry + " in " + s.getTitle());
        s.focus(s.getItem(entry));
        fire();
    }

    /** Types the description (null: none), presses Report Abuse. */
    static void report(String text) throws Exception {
        ItemScreen form = screen();
        if (text != null) type((TextInput) form.getItem(form.size() - 2), text);
        press(form.size() - 1);
    }

    static void press(int button) {
        screen().setFocus(button);
        key(GameCanvas.softKeyLeft);
    }

    static void answer(String text) throws Exception {
        waitFor(() -> Twogo.messageScreen.isShown() && shown(Twogo.messageScreen).indexOf(text) > 0, text);
    }

    static int row(ItemScreen s, String start) {
        int i = s.size() - 1;
        while (i >= 0 && (s.getItem(i).command == null || !s.getItem(i).command.startsWith(start))) i--;
        return i;
    }

    static void lines(ConsoleScreen room, int n) throws Exception {
        waitFor(() -> room.size() >= n, n + " lines");
    }

    static TextBox textBox() throws Exception {
        waitFor(() -> Display.getDisplay(Twogo.midlet).getCurrent() instanceof TextBox, "a text box");
        return (TextBox) Display.getDisplay(Twogo.midlet).getCurrent();
    }

    static ItemScreen screen() {
        return GameCanvas.getCurrentScreen();
    }

    static void back() {
        key(GameCanvas.softKeyRight);
    }

    static void fire() {
        key(Twogo.canvas.getKeyCode(Canvas.FIRE));
    }

    /** Left soft key, down to the entry, select. */
    static void menu(String command) {
        ItemScreen s = screen();
        Item focused = s.getFocusedItem();
        Vector commands = focused == null || focused.commands == null ? new Vector() : focused.commands;
        int index = commands.contains(command) ? commands.indexOf(command) : commands.size() + s.extraCommands.indexOf(command);
        key(GameCanvas.softKeyLeft);
        for (int i = 0; i < index; i++) key(Twogo.canvas.getKeyCode(Canvas.DOWN));
        fire();
    }

    static void await(Peer p, String line) throws Exception {
        waitFor(() -> { try { return p.poll().indexOf(line) >= 0; } catch (Exception e) { return false; } }, line);
    }

    /** What row i draws (-1: the last row). */
    static Shown draw(ItemScreen s, int i) {
        Shown g = new Shown();
        s.getItem(i < 0 ? s.size() - 1 : i).paint(g, 200, 20);
        return g;
    }

    static String shown(ItemScreen s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.size(); i++) b.append(draw(s, i).text()).append(' ');
        return b.toString().trim();
    }

    /** The text a row draws; firstColor: the colour of its first string. */
    static class Shown extends Graphics {
        StringBuffer out = new StringBuffer();
        int color, firstColor;
        Font font;

        public void setColor(int c) { color = c; }

        public void setFont(Font f) { font = f; }

        public Font getFont() { return font; }

        public void drawString(String s, int x, int y, int anchor) {
            if (out.length() == 0) firstColor = color;
            out.append(s);
        }

        String text() { return out.toString().trim(); }
    }
}
