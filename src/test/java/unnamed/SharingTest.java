package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * As ade, bola the second account: sharing, GoCredits, inbox, a server form; then the
 * rules they rest on. The phone's files: MicroEmulator's JSR-75 file system in a private user.home.
 */
public class SharingTest {
    static final String PNG = "89504e470d0a1a0a0000000d494844520000001000000010080200000090916836000000164944415478da63d0a83841126218d530aa61f86a0000c34a6810077e464c0000000049454e44ae426082";
    static File root;
    static Peer bola;

    @BeforeClass
    public static void logIn() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        root = new File(home, ".microemulator/filesystem/c");
        root.mkdirs();
        int port = Emulator.startAtLogin();
        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);
        bola = new Peer(port, "bola", "bola123");
    }

    @Test
    public void shareWithBola() throws Exception {
        bola.send("SUS\u0001ade\u0001I\u0001pic\u00011");
        bola.send("SUF\u00010\u00011\u0001pic\u0001" + PNG);
        ContactItem contact = (ContactItem) ContactStore.find("bola");
        Emulator.waitFor(() -> contact.isChatOpen() && contact.getChat().getItem("New photo (1kb)") != null, "the photo offer");
        Twogo.showHome();
        Emulator.key('4');
        pick("Bola");
        ChatScreen chat = contact.getChat();
        Emulator.waitForScreen(chat);
        assertSame(chat.getItem("New photo (1kb)"), chat.getFocusedItem());
        choose("Gbar");
        Emulator.waitFor(() -> chat.getItem("Download ti setan") != null, "the photo's parts");
        choose("Woh");
        Emulator.waitForScreen(Twogo.messageScreen);
        assertTrue(Twogo.messageScreen.getItem(Twogo.messageScreen.size() - 1) instanceof ImageItem);
        Emulator.key(GameCanvas.softKeyLeft);
        choose("Savu");
        waitForText(Twogo.messageScreen, "saved to: file:///c/2go_pic.jar1");
        assertArrayEquals(Crypto.toBytes(PNG), Files.readAllBytes(new File(root, "2go_pic.jar1").toPath()));
        Emulator.key(GameCanvas.softKeyLeft);
        choose("Savu");
        waitForText(Twogo.alertScreen, "file:///c/2go_pic.jar1 already exists");
        Emulator.key(GameCanvas.softKeyLeft);

        byte[] notes = new byte[1500];
        for (int i = 0; i < notes.length; i++) notes[i] = (byte) i;
        Files.write(new File(root, "notes.txt").toPath(), notes);
        choose("Share File");
        browse("c/");
        browse("notes.txt");
        Emulator.waitFor(() -> chat.getItem("Sending ti pari") != null, "the file sent");
        await(bola, "SU|notes.txt|F|ade|2;");
        bola.send("SUA\u0001notes.txt");
        String hex = Crypto.fromBytes(notes);
        await(bola, hex.substring(1500));
        assertTrue(bola.received.indexOf(hex.substring(0, 1500)) > 0);

        choose("Share Friend");
        Emulator.waitForScreen(Twogo.shareFriendScreen);
        pick("Chike");
        Emulator.waitFor(() -> chat.getItem("Shared Chike") != null, "the shared friend's row");
        await(bola, "|C|ade|chike;");

        int credits = AppState.credits;
        choose("Share GoCredits");
        Emulator.waitForScreen(Twogo.shareCreditsScreen);
        pick("Send");
        waitForText(Twogo.alertScreen, "Fields cannot be blank.");
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.shareCreditsScreen);
        Emulator.type((TextInput) Twogo.shareCreditsScreen.getItem("Amount:"), "30");
        pick("Send");
        Emulator.waitFor(() -> chat.getItem("Sent 30 GoCredits") != null, "the GoCredits row");
        await(bola, "|R|ade|30;");
        Emulator.waitFor(() -> AppState.credits == credits - 30, "the GoCredits taken");
    }

    @Test
    public void goCredits() throws Exception {
        Twogo.showHome();
        int credits = AppState.credits;
        Emulator.key('7');
        ItemScreen offers = Twogo.creditsScreen;
        Emulator.waitForScreen(offers);
        assertEquals("Get 50 (N50)", offers.getItem(0).command);
        assertEquals("Get 100 (N100)", offers.getItem(1).command);
        assertEquals("Get GoCredits Manually", offers.getItem(2).command);
        pick("Get 50 (N50)");
        waitForText(Twogo.messageScreen, "Your payment for 50 GoCredits (N50) was not made");
        assertEquals(credits, AppState.credits);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(offers);
        pick("Get 100 (N100)");
        waitForText(Twogo.alertScreen, "SMS sending failed");
        assertTrue(Twogo.alertScreen.body.endsWith("_3100_ for 100 GoCredits (N100)"));
        Emulator.key(GameCanvas.softKeyLeft);
        Twogo.showHome();
        Emulator.key('7');
        pick("Get GoCredits Manually");
        waitForText(Twogo.messageScreen, "_3100_ for 100 GoCredits (N100)");
        assertTrue(Twogo.messageScreen.body.indexOf("X50") < 0);
    }

    @Test
    public void inbox() throws Exception {
        // Two requests at once: each answer brings the one message, which shows once.
        Twogo.showHome();
        Emulator.key('6');
        Twogo.showHome();
        Emulator.key('6');
        Emulator.waitFor(() -> inboxRows() == 1, "the inbox");
        MessageItem welcome = (MessageItem) GameCanvas.getCurrentScreen().getItem(0);
        assertSame(Icons.images[7], welcome.icon);
        pick("Welcome");
        waitForText(Twogo.messageScreen, "Welcome. Add your friends and join a room.");
        assertSame(Icons.images[32], welcome.icon);
        Emulator.key(GameCanvas.softKeyLeft);
        assertEquals(1, inboxRows());
        Twogo.showHome();
        Emulator.key('6');
        Emulator.waitFor(() -> inboxRows() == 1 && ((MessageItem) GameCanvas.getCurrentScreen().getItem(0)).icon == Icons.images[32], "read on the server");
    }

    @Test
    public void serverForm() throws Exception {
        Twogo.showHome();
        Emulator.key('3');
        Emulator.waitFor(() -> Twogo.roomListScreen.getItem("Create a room") != null, "the rooms directory");
        pick("Create a room");
        Emulator.waitFor(() -> GameCanvas.getCurrentScreen() instanceof ComposeForm && !ItemScreen.isLoading(), "the form");
        ItemScreen form = GameCanvas.getCurrentScreen();
        assertEquals("Create a room", form.getTitle());
        Emulator.type((TextInput) form.getItem("Room name:"), "Kano");
        Emulator.type((TextInput) form.getItem("Topic:"), "Gist from Kano");
        pick("Create");
        waitForText(Twogo.messageScreen, "The room Kano is open");
        Emulator.key(GameCanvas.softKeyLeft);
        Twogo.showHome();
        Emulator.key('3');
        Emulator.waitFor(() -> Twogo.roomListScreen.getItem("Kano (0): Gist from Kano") != null, "the new room");
    }

    /** Parts join in arrival order and make the data only at the last; Savu names it by the jar rule and never overwrites. */
    @Test
    public void receivedFileRules() throws Exception {
        FileTransfer shortName = new FileTransfer("abc", 'F', "chike", "2");
        shortName.receiveChunk(0, 2, "6869");
        assertTrue(shortName.getForm().commands.contains("Gbar"));
        shortName.receiveChunk(1, 2, "21");
        assertEquals("Download ti setan", shortName.getForm().command);
        assertTrue(shortName.getForm().commands.contains("Savu") && !shortName.getForm().commands.contains("Woh"));
        shortName.handleCommand("Savu");
        waitForText(Twogo.messageScreen, "file:///c/2go_abc.jar1");
        assertArrayEquals("hi!".getBytes(), Files.readAllBytes(new File(root, "2go_abc.jar1").toPath()));

        FileTransfer again = new FileTransfer("abc", 'F', "chike", "1");
        again.receiveChunk(0, 1, "00");
        again.handleCommand("Savu");
        waitForText(Twogo.alertScreen, "2go_abc.jar1 already exists");
        assertArrayEquals("hi!".getBytes(), Files.readAllBytes(new File(root, "2go_abc.jar1").toPath()));

        FileTransfer longName = new FileTransfer("photo12345", 'I', "chike", "1");
        longName.receiveChunk(0, 1, PNG);
        assertTrue(longName.getForm().commands.contains("Woh"));
        longName.handleCommand("Savu");
        waitForText(Twogo.messageScreen, "file:///c/o12345.jar1");
    }

    /** The manual entry comes only with an 'o' offer; a label that is no offer shows the manual text. */
    @Test
    public void offerTypes() throws Exception {
        Vector offers = CreditOffer.offers;
        try {
            CreditOffer.initOffers();
            new CreditOffer('t', "X9", "N9", "9", "9");
            Twogo.creditsScreen.refreshOffers();
            assertEquals(1, Twogo.creditsScreen.size());
            new CreditOffer('o', "3900", "N90", "90", "90");
            Twogo.creditsScreen.refreshOffers();
            assertEquals("Get GoCredits Manually", Twogo.creditsScreen.getItem(2).command);
            Twogo.creditsScreen.onCommand("Get 1 (N1)", "Add");
            waitForText(Twogo.messageScreen, "_3900_ for 90 GoCredits (N90)");
        } finally {
            CreditOffer.offers = offers;
        }
    }

    static int keyCode(int gameAction) {
        return Twogo.canvas.getKeyCode(gameAction);
    }

    /** Chooses a file or folder once the browser has listed it. */
    static void browse(String name) throws Exception {
        Emulator.waitFor(() -> GameCanvas.getCurrentScreen() instanceof FileBrowser && GameCanvas.getCurrentScreen().getItem(name) != null
                && GameCanvas.getCurrentScreen().focusIndex >= 0, name);
        pick(name);
    }

    static int inboxRows() {
        ItemScreen s = GameCanvas.getCurrentScreen();
        return s instanceof MessageListForm ? s.size() : -1;
    }

    /** Moves the focus to the row with the text and selects it. */
    static void pick(String text) throws Exception {
        Emulator.waitFor(() -> GameCanvas.getCurrentScreen().getItem(text) != null, text);
        ItemScreen s = GameCanvas.getCurrentScreen();
        if (s.focusIndex < 0) Emulator.key(keyCode(Canvas.DOWN));
        while (s.getFocusedItem() != s.getItem(text)) Emulator.key(keyCode(s.focusIndex < s.indexOf(s.getItem(text)) ? Canvas.DOWN : Canvas.UP));
        Emulator.key(keyCode(Canvas.FIRE));
    }

    /** The left soft key, then down to the command: the focused row's commands come first, then the screen's. */
    static void choose(String command) {
        ItemScreen s = GameCanvas.getCurrentScreen();
        Vector entries = new Vector();
        if (s.getFocusedItem() != null && s.getFocusedItem().commands != null) entries.addAll(s.getFocusedItem().commands);
        for (Object c : s.extraCommands) if (!entries.contains(c)) entries.add(c);
        int index = entries.indexOf(command);
        assertTrue(command + " in " + entries, index >= 0);
        Emulator.key(GameCanvas.softKeyLeft);
        if (entries.size() == 1) return;
        for (int i = 0; i < index; i++) Emulator.key(keyCode(Canvas.DOWN));
        Emulator.key(GameCanvas.softKeyLeft);
    }

    static void waitForText(RichTextScreen screen, String text) throws Exception {
        Emulator.waitFor(() -> GameCanvas.getCurrentScreen() == screen && screen.body.indexOf(text) >= 0, text);
    }

    static void await(Peer peer, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (peer.poll().indexOf(text) < 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " not in " + peer.received);
            Thread.sleep(200);
        }
    }
}
