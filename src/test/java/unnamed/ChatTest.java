package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Private chat, with the alerts it raises: ade in the MIDlet, bola and chike as second
 * accounts on the stand-in. Then the rules it rests on: rich text, formatting, the history.
 */
public class ChatTest {
    static Peer bola, chike;

    @BeforeClass
    public static void logIn() throws Exception {
        int port = Emulator.startAtLogin();
        chike = new Peer(port, "chike", "chike123");
        chike.send("M\u0001ade\u0001left while you were out");
        chike.logout();
        AppState.alertFlags[8] = false; // Sound Off: alerts are counted here, not played
        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);
        bola = new Peer(port, "bola", "bola123");
        chike = new Peer(port, "chike", "chike123");
    }

    @Test
    public void chatWithBolaThroughTheStandIn() throws Exception {
        final ContactItem b = (ContactItem) ContactStore.find("bola");
        final ChatScreen chat = openChat(b);
        assertTrue(chat.getItem(0) instanceof ImageTextItem);
        assertTrue(shown(chat).indexOf("* Chat ti bere teh B(MENU )") >= 0);
        assertTrue(Twogo.homeScreen.getItem("Bola") != null);

        key(Canvas.FIRE);
        TextBox box = composer();
        waitForPeer(bola, "MTS|ade");
        box.setString("hello bola");
        Twogo.composer.commandAction(Constants.cmdBold, box);
        box.setString(box.getString() + " ");
        Twogo.composer.commandAction(Constants.cmdSmiley, box);
        Emulator.waitForScreen(Twogo.smileyPicker);
        Twogo.smileyPicker.setFocus(3);
        key(Canvas.FIRE);
        box = composer();
        assertEquals("hello *bola* :-D", box.getString());
        Twogo.composer.commandAction(Constants.cmdSend, box);
        waitForPeer(bola, "M|ade|hello *bola* :-D;");
        assertTrue(shown(chat), shown(chat).indexOf("[] B(EMi: )hello B(bola )[:-D] ") >= 0);
        key(Canvas.FIRE);
        composer().setString("   ");
        Twogo.composer.commandAction(Constants.cmdSend, composer());
        waitForPeer(bola, "MTC|ade");
        assertTrue(chat.isShown());

        bola.send("MTS\u0001ade");
        Emulator.waitFor(() -> chat.getItem(chat.size() - 1) instanceof PingItem, "the ping row");
        assertTrue(shown(chat).endsWith("[!] Bola is pinging "));
        int inWindow = Twogo.eventCounts[4], hidden = Twogo.eventCounts[1];
        bola.send("M\u0001ade\u0001hi *ade* :)");
        Emulator.waitFor(() -> shown(chat).endsWith("[] B(Bola: )hi B(ade )[:-)] "), "bola's line");
        assertEquals(inWindow + 1, Twogo.eventCounts[4]);
        bola.send("PR\u0001B");
        Emulator.waitFor(() -> shown(chat).endsWith("* Bola is now Busy. "), "the presence line");

        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.contactList);
        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.homeScreen);
        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.mainScreen);
        bola.send("M\u0001ade\u0001are you there");
        Emulator.waitFor(() -> Twogo.favoriteList.contains(b), "the unread mark");
        assertEquals(hidden + 1, Twogo.eventCounts[1]);
        assertEquals(inWindow + 1, Twogo.eventCounts[4]);
        assertTrue(Twogo.mainScreen.getItem(3).command.startsWith("Awon Chats ("));

        Emulator.key('4');
        Emulator.waitForScreen(Twogo.homeScreen);
        Twogo.homeScreen.focus(Twogo.homeScreen.getItem("Bola"));
        key(Canvas.FIRE);
        Emulator.waitForScreen(chat);
        assertFalse(Twogo.favoriteList.contains(b));
        assertTrue(shown(chat).endsWith("[] B(Bola: )are you there "));
        menu(1); // Close Chat
        Emulator.waitForScreen(Twogo.homeScreen);
        assertNull(b.chat);
        assertNull(Twogo.homeScreen.getItem("Bola"));
    }

    @Test
    public void historyReplayedAfterReopen() throws Exception {
        final ContactItem c = (ContactItem) ContactStore.find("chike");
        Emulator.waitFor(() -> Twogo.favoriteList.contains(c), "chike's offline message");
        ChatScreen chat = openChat(c);
        assertTrue(shown(chat), shown(chat).indexOf("Offline message: ") > 0 && shown(chat).indexOf("left while you were out") > 0);
        key(Canvas.FIRE);
        composer().setString("one for chike");
        Twogo.composer.commandAction(Constants.cmdSend, composer());
        waitForPeer(chike, "M|ade|one for chike");
        chike.send("M\u0001ade\u0001one for ade");
        final ChatScreen open = chat;
        Emulator.waitFor(() -> shown(open).endsWith("B(Chike: )one for ade "), "chike's line");

        menu(1); // Close Chat
        chat = openChat(c);
        assertTrue(chat != open);
        String replay = shown(chat);
        int left = replay.indexOf("B(Chike: )left while"), one = replay.indexOf("EMi: )one for chike");
        assertTrue(replay, left > 0 && one > left && replay.indexOf("B(Chike: )one for ade") > one);

        menu(2); // Clear Messages
        Emulator.waitFor(() -> c.chat != open && c.chat.isShown() && c.chat.size() == 3, "the cleared chat");
        assertNull(Twogo.chatStore.get("ade/chike"));
        assertNull(new Storage("chats").get("ade/chike"));
    }

    @Test
    public void richTextMarkersAndSmileys() {
        assertEquals("hi B(ade )I(it )U(u )^r^b^ [:-)] x ", draw("hi *ade* /it/ _u_ ~rb~ :) x"));
        assertEquals("a*b c* _d e_ ", draw("a*b c* _d e_"));
        assertEquals("a[(H)]b [:-)][:-(] ;[:-P] ", draw("a(H)b :-):( ;:P"));
        assertEquals("ab [:'(] ", draw("ab :'("));
    }

    @Test
    public void formatWrapsTheLastWord() {
        assertEquals("hi *there*", format("hi there", Constants.cmdBold));
        assertEquals("/hi/", format("hi", Constants.cmdItalic));
        assertEquals(" _hi_", format(" hi", Constants.cmdUnderline));
        assertEquals("a b ~c~", format("a b c", Constants.cmdRainbow));
        assertEquals("", format("", Constants.cmdBold));
        TextBox full = new TextBox("", "123456789", 10, TextField.ANY);
        MessageComposer.applyFormat(full, Constants.cmdBold);
        assertEquals("123456789", full.getString());
    }

    @Test
    public void historyKeepsTheLastMaxHistoryInTheStore() {
        ChatContact zed = new ChatContact("zed", new Long(0), "Zed", FriendGroup.getOrCreateGroup("Friends"), 1, null);
        for (int i = 0; i < Twogo.maxHistory + 2; i++) zed.addMessage(i % 2 == 0 ? "" : "Zed", i % 2 == 0, "m" + i);
        // The record store, which the next start reads: nick, 1 own / 0 theirs, text, 0.
        String[] records = StringUtil.split(new Storage("chats").get("ade/zed"), '\u0001');
        assertEquals(Twogo.maxHistory, records.length);
        assertEquals("\u00021\u0002m2\u00020", records[0]);
        assertEquals("Zed\u00020\u0002m31\u00020", records[records.length - 1]);

        String replay = shown(new ChatContact("zed", new Long(0), "Zed", FriendGroup.getOrCreateGroup("Friends"), 1, null).getChat());
        assertEquals(-1, replay.indexOf(")m1 "));
        assertTrue(replay, replay.indexOf("[] B(EMi: )m2 ") > 0 && replay.endsWith("[Zed] B(Zed: )m31 "));
    }

    static void key(int gameAction) {
        Emulator.key(Twogo.canvas.getKeyCode(gameAction));
    }

    /** The left soft key's menu, the entry that many up from the first (the last is 1). */
    static void menu(int up) {
        Emulator.key(GameCanvas.softKeyLeft);
        for (int i = 0; i < up; i++) key(Canvas.UP);
        key(Canvas.FIRE);
    }

    static ChatScreen openChat(final ContactItem c) throws Exception {
        Twogo.showHome();
        Emulator.key('1');
        Emulator.waitForScreen(Twogo.contactList);
        Twogo.contactList.focus(c.getItem());
        key(Canvas.FIRE);
        Emulator.waitFor(() -> c.chat != null && c.chat.isShown(), "the chat");
        return c.chat;
    }

    static TextBox composer() throws Exception {
        Emulator.waitFor(() -> Display.getDisplay(Twogo.midlet).getCurrent() instanceof TextBox, "the composer");
        return (TextBox) Display.getDisplay(Twogo.midlet).getCurrent();
    }

    static void waitForPeer(final Peer p, final String line) throws Exception {
        Emulator.waitFor(() -> {
            try {
                return p.poll().indexOf(line) >= 0;
            } catch (Exception e) {
                return false;
            }
        }, line);
    }

    static String format(String text, javax.microedition.lcdui.Command cmd) {
        TextBox box = new TextBox("", text, 100, TextField.ANY);
        MessageComposer.applyFormat(box, cmd);
        return box.getString();
    }

    static String draw(String text) {
        Recorder g = new Recorder();
        FormattedText[] lines = FormattedText.parse(text, Twogo.mainScreen, Fonts.textFont, 0, 0);
        for (int i = 0; i < lines.length; i++) lines[i].paint(g, 200, 20);
        return g.out.toString();
    }

    /** What the screen's rows draw, a row a line. */
    static String shown(ItemScreen s) {
        Recorder g = new Recorder();
        for (int i = 0; i < s.size(); i++) {
            s.getItem(i).paint(g, 200, 20);
            g.out.append('\n');
        }
        return g.out.toString().trim() + " ";
    }

    /** Writes text as drawn: B(..), I(..), U(..) in those fonts, ^c a rainbow letter, [code] a smiley. */
    static class Recorder extends Graphics {
        StringBuffer out = new StringBuffer();
        Font font;

        public void setFont(Font f) {
            font = f;
        }

        public Font getFont() {
            return font;
        }

        public void drawString(String s, int x, int y, int anchor) {
            String f = font == Fonts.boldFont ? "B" : font == Fonts.italicFont ? "I" : font == Fonts.underlinedFont ? "U" : "";
            out.append(f.length() > 0 ? f + "(" + s + ")" : s);
        }

        public void drawChar(char c, int x, int y, int anchor) {
            out.append('^').append(c);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            for (int i = 0; i < Constants.smileyCodes.length; i++) {
                if (img != null && Icons.getSmiley(Constants.smileyCodes[i]) == img) out.append('[').append(Constants.smileyCodes[i]).append(']');
            }
        }

        public void setColor(int rgb) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void translate(int x, int y) {
        }
    }
}
