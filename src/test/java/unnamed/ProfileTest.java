package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Profiles and pictures: ade against the server stand-in, bola coming and going as a Peer. */
public class ProfileTest {
    static int port, fire, down;
    static File phone;

    @BeforeClass
    public static void logIn() throws Exception {
        // MicroEmulator's JSR-75 file system is under user.home: a private one.
        File home = Files.createTempDirectory("home").toFile();
        phone = new File(home, ".microemulator/filesystem/c");
        phone.mkdirs();
        System.setProperty("user.home", home.getPath());
        port = Emulator.startAtLogin();
        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);
        fire = Twogo.canvas.getKeyCode(Canvas.FIRE);
        down = Twogo.canvas.getKeyCode(Canvas.DOWN);
    }

    @Test
    public void ownProfileAndItsMenu() throws Exception {
        Peer bola = new Peer(port, "bola", "bola123");
        ProfileScreen p = openProfile();
        assertTrue(rows(p), rows(p).matches("Ade Bello .*\nUsername: ade\nGender: Male\nAge: 24\nLocation: Lagos\nRelationship: Dating\n"
                + "Looking For: Friendship\nCurrently: Online\nGoCredits: 150\nStar: " + Constants.titles[3] + "\nRooms Nick: AdeB\n(?s).*"));
        assertEquals(40, field(p.getItem(11), "value"));
        Emulator.waitFor(() -> field(p.getItem(0), "icon") != null, "the picture");
        menu("Woh 2go Stars");
        Emulator.waitForScreen(Twogo.starsScreen);
        assertEquals(Constants.titles[3] + " - 8500 points (Star mi)", row(Twogo.starsScreen.getFocusedItem()));
        back(p);
        menu("Woh aworan Profile");
        message(null);
        back(p);

        menu("Change Rooms Nick");
        Emulator.waitForScreen(ProfileDialogs.nickDialog);
        Emulator.type((TextInput) ProfileDialogs.nickDialog.getItem(0), "Ade2");
        ProfileDialogs.nickDialog.setFocus(1);
        keys(fire);
        menu("Change Relationship");
        keys(fire, down, down, fire); // Dating -> Married
        GameCanvas.getCurrentScreen().setFocus(2);
        keys(fire);
        assertTrue(rows(p), rows(p).matches("(?s).*Relationship: Married\nLooking For: Friendship\n.*Rooms Nick: Ade2\n.*"));
        expect(bola, "REL|ade|4;");
        bola.send("PG\u0001ade");
        expect(bola, "|Ade2|4|1;");
        bola.logout();
    }

    @Test
    public void statusAndPresenceGoBothWays() throws Exception {
        Peer bola = new Peer(port, "bola", "bola123");
        ProfileScreen p = openProfile();
        menu("Kor Status");
        Emulator.waitFor(() -> Display.getDisplay(Twogo.midlet).getCurrent() instanceof TextBox, "the text box");
        TextBox box = (TextBox) Display.getDisplay(Twogo.midlet).getCurrent();
        box.setString("At work");
        ((TextInput) field(p, "statusField")).commandAction(Constants.cmdDone, box);
        expect(bola, "STU|ade|At work;");
        Emulator.waitFor(() -> rows(p).startsWith("Ade Bello At work\n"), "the new status");
        for (int row = 2; row > 0; row--) { // Wa Away, then Online
            menu("Change Presence");
            ProfileDialogs.presenceDialog.setFocus(row);
            keys(fire);
            String now = "Currently: " + (row == 2 ? "Busy\n" : "Online\n");
            expect(bola, "ST|ade|" + AppState.presence + ";");
            Emulator.waitFor(() -> rows(p).contains(now), now);
        }

        ChatContact friend = (ChatContact) ContactStore.find("bola");
        openList(friend);
        menu("Chat");
        bola.send("STU\u0001Out and about");
        bola.send("REL\u00013\u00010");
        bola.send("PIU\u00010\u00011\u0001" + hex(png(8)));
        Emulator.waitFor(() -> friend.chat != null && rows(friend.chat).contains("Bola New Status: Out and about\n")
                && rows(friend.chat).contains("Bola New Relationship Status: Engaged\n")
                && rows(friend.chat).contains("Bola Ose upload Aworan tun tun.\n"), "bola's news in the chat");
        bola.logout();
    }

    @Test
    public void friendsProfileAndPictures() throws Exception {
        ContactItem friend = (ContactItem) ContactStore.find("bola");
        Emulator.waitFor(() -> friend.status == Constants.statusCodeU, "bola offline");
        openList(friend);
        menu("Woh Profile");
        ProfileScreen p = Twogo.profileScreen;
        Emulator.waitFor(() -> rows(p).contains("Username: bola\n"), "the profile");
        assertTrue(rows(p), rows(p).matches("Bola .*\nUsername: bola\nGender: Female\nAge: 22\n(.*\n)+Location: Ibadan\n"
                + "Currently: Offline\nLast Seen: .+\nStar: " + Constants.titles[1] + "\nRooms Nick: Bolz\n"));
        menu("View Pic");
        message(null);
        back(p);

        // chike's picture id is not on the stand-in: his row stays without one, Woh Dp says so
        ChatContact chike = (ChatContact) ContactStore.find("chike");
        openList(chike);
        menu("Woh Dp");
        message("No picture to show.");
        assertNull(field(chike, "avatar"));
    }

    @Test
    public void profilePictureFromThePhoneAndNoCamera() throws Exception {
        byte[] png = png(30); // a few kb: several PIU parts
        Files.write(new File(phone, "me.png").toPath(), png);
        Peer bola = new Peer(port, "bola", "bola123");
        ProfileScreen p = openProfile();
        Long old = AppState.getCurrentId();
        menu("Profile Pic lati Phne");
        for (String entry : new String[]{"c/", "me.png"}) { // the roots, then c/
            Emulator.waitFor(() -> GameCanvas.getCurrentScreen().getItem(entry) != null, entry);
            GameCanvas.getCurrentScreen().focus(GameCanvas.getCurrentScreen().getItem(entry));
            keys(fire);
        }
        Emulator.waitFor(() -> !AppState.getCurrentId().equals(old) && field(p.getItem(0), "icon") != null, "the new picture");
        String id = AppState.getCurrentId().toString();
        expect(bola, "PIX|ade|" + id + ";");
        bola.send("PIC\u0001" + id + "\u0001T");
        expect(bola, "PIC|" + id + "|T|" + hex(png) + ";");
        bola.logout();
        menu("Profile Pic lati Cam");
        message("No camera: ");
        back(p);
    }

    @Test
    public void profileLayoutsFollowTheirFields() throws Exception {
        ContactItem bola = (ContactItem) ContactStore.find("bola"), chike = (ContactItem) ContactStore.find("chike");
        assertEquals("", layout(chike, "bola", "1", "1")); // another user's fields are ignored
        String offline = "\nLocation: Enugu\nCurrently: Offline\nLast Seen: 2 Jan 10:00\n";
        assertTrue(layout(chike, "chike", "2", "0").endsWith("\nAge: 27\nRelationship: Dating" + offline));
        assertTrue(layout(chike, "chike", "0", "3").endsWith("\nAge: 27\nLooking For: Relationship" + offline));
        ui(() -> bola.setStatus('B', false));
        assertTrue(layout(bola, "bola", "5", "2").endsWith("\nAge: 27\nRelationship: " + Constants.relationshipStatuses[5]
                + "\nLooking For: Flirting\nLocation: Enugu\nCurrently: Busy\nStar: " + Constants.titles[1] + "\nRooms Nick: Nick\n"));
        ui(() -> bola.setStatus('U', false));
    }

    /** The rows of contact's profile filled from a PG line for user. */
    static String layout(ContactItem contact, String user, String relationship, String lookingFor) throws Exception {
        String[] rows = new String[1];
        ProfileScreen p = Twogo.profileScreen;
        ui(() -> {
            p.showContact(contact, Twogo.contactList);
            p.showUserProfile(new String[]{"PG", user, "Name", "0", "Text", "Male", "27", "Enugu", "2 Jan 10:00", "Nick", relationship, lookingFor});
            rows[0] = rows(p);
        });
        return rows[0];
    }

    static ProfileScreen openProfile() throws Exception {
        GameCanvas.setScreen(Twogo.mainScreen);
        keys('5');
        Emulator.waitForScreen(Twogo.profileScreen);
        return Twogo.profileScreen;
    }

    static void openList(ContactItem contact) throws Exception {
        GameCanvas.setScreen(Twogo.mainScreen);
        keys('1');
        Twogo.contactList.focus(contact.getMenu());
    }

    /** Waits for the message screen with the text, or with a picture for null. */
    static void message(String text) throws Exception {
        MessageScreen m = Twogo.messageScreen;
        Emulator.waitFor(() -> m.isShown() && (text == null ? m.getItem(0) instanceof ImageItem : m.body.startsWith(text)), "" + text);
    }

    static void back(ItemScreen to) throws Exception {
        keys(GameCanvas.softKeyRight);
        Emulator.waitForScreen(to);
    }

    /** Left soft key (one entry runs at once), down to the entry, select. */
    static void menu(String command) throws Exception {
        ui(() -> {
            ItemScreen s = GameCanvas.getCurrentScreen();
            Item item = s.getFocusedItem();
            int own = item == null || item.commands == null ? 0 : item.commands.size();
            int index = own > 0 && item.commands.contains(command) ? item.commands.indexOf(command) : own + s.extraCommands.indexOf(command);
            Emulator.key(GameCanvas.softKeyLeft);
            for (int i = 0; ItemScreen.menuOpen && i < index; i++) Emulator.key(down);
            if (ItemScreen.menuOpen) Emulator.key(fire);
        });
    }

    /** Presses keys on the event thread, as the device does (the server's lines come there too). */
    static void keys(int... codes) throws Exception {
        ui(() -> {
            for (int code : codes) Emulator.key(code);
        });
    }

    static void ui(Runnable r) throws Exception {
        boolean[] done = new boolean[1];
        Display.getDisplay(Twogo.midlet).callSerially(() -> {
            r.run();
            done[0] = true;
        });
        Emulator.waitFor(() -> done[0], "the event thread");
    }

    static void expect(Peer peer, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; peer.poll().indexOf(text) < 0; Thread.sleep(200)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " not in " + peer.received);
        }
    }

    /** The screen's rows as they read (label and text lines), one a line. */
    static String rows(ItemScreen s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.size(); i++) b.append(row(s.getItem(i))).append('\n');
        return b.toString();
    }

    static String row(Item item) {
        StringBuffer b = new StringBuffer();
        for (String name : new String[]{"label", "lines", "textLines"}) {
            Object v = field(item, name);
            for (Object part : v instanceof String[] ? (Object[]) v : new Object[]{v}) if (part != null) b.append(' ').append(part);
        }
        return b.toString().replaceAll("\\s+", " ").trim();
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static byte[] png(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < size * size; i++) image.setRGB(i % size, i / size, (int) (Math.random() * 0xffffff));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String hex(byte[] png) {
        return new java.math.BigInteger(1, png).toString(16); // a PNG starts with 0x89: no zero is lost
    }
}
