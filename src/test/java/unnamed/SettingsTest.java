package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * As ade: sounds, settings kept across a restart, gateways, password change.
 * The methods run in name order on one MIDlet: t5 logs in again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    static int port;

    @BeforeClass
    public static void logIn() throws Exception {
        port = Emulator.startAtLogin();
        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);
    }

    @Test
    public void t1SoundsPlayOnEventsWhileSoundIsOn() throws Exception {
        for (int i = 0; i < 3; i++) assertEquals(Player.REALIZED, state(i));
        Peer bola = new Peer(port, "bola", "bola123");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return state(2) == Player.STARTED;
            }
        }, "the friend-online sound");
        soundMenu("Sound Off");
        assertFalse(AppState.alertFlags[8]);
        MidiPlayer.releaseAll();
        Peer chike = new Peer(port, "chike", "chike123");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ContactStore.find("chike").status == Constants.statusCodeA;
            }
        }, "chike online");
        assertEquals(Player.REALIZED, state(2));
        soundMenu("Sound On");
        assertTrue(AppState.alertFlags[8]);
        bola.logout();
        chike.logout();
    }

    @Test
    public void t2AlertSettingsSavedAndBackAfterRestart() throws Exception {
        SettingsScreen s = (SettingsScreen) settings(0);
        choose((DropdownField) s.getItem(8), "No");
        choose(s.volumeField, "Loud");
        assertEquals("Sound On", Constants.mainMenuItems[Constants.mainMenuItems.length - 1]);
        assertEquals("1|1|1|1|0|1|1|1|0|1", Twogo.store.get("alert"));
        assertEquals("99", Twogo.store.get("vol"));
        restart();
        AppState.loadSettings();
        assertFalse(AppState.alertFlags[8]);
        assertTrue(AppState.alertFlags[0]);
        assertEquals(99, MidiPlayer.getVolume());
    }

    @Test
    public void t3ChatSettingsHoldAndApply() throws Exception {
        SettingsScreen2 s = (SettingsScreen2) settings(1);
        choose((DropdownField) s.getItem(0), "Red");
        Emulator.type((TextInput) s.getItem(1), "Adex");
        choose((DropdownField) s.getItem(2), "Yes");
        choose((DropdownField) s.getItem(3), "Large");
        choose((DropdownField) s.getItem(4), "Yes");
        restart();
        Method read = Twogo.class.getDeclaredMethod("loadUserSettings");
        read.setAccessible(true);
        read.invoke(null);
        assertEquals(1, AppState.textColor);
        assertEquals("Adex", AppState.roomsNick);
        assertTrue(AppState.liveEdit && AppState.showMessageTimes);
        assertEquals(Font.SIZE_LARGE, Fonts.textFont.getSize());

        // Live edit's entry sends a line in the own colour; the nick reached the server.
        Peer bola = new Peer(port, "bola", "bola123");
        ContactStore.find("bola").handleCommand("Chat");
        press(Canvas.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Display.getDisplay(Twogo.midlet).getCurrent() instanceof TextBox;
            }
        }, "the live-edit entry");
        TextBox box = (TextBox) Display.getDisplay(Twogo.midlet).getCurrent();
        box.setString("hi");
        ItemScreen.chatSender.commandAction(Constants.cmdDone, box);
        received(bola, "M|ade|`1hi");
        assertTrue(ItemScreen.messageTime, ItemScreen.messageTime.matches("\\d\\d:\\d\\d"));
        bola.send("PG\u0001ade");
        received(bola, "|Adex|");
        bola.logout();
    }

    @Test
    public void t4GatewayChosenForTheNextConnection() throws Exception {
        final ItemScreen list = settings(3);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return list.size() == 2;
            }
        }, "the gateways");
        assertEquals("Direct", list.getItem(0).command);
        assertTrue(((MessageItem) list.getItem(0)).getIconVisible());
        list.setFocus(1);
        press(Canvas.FIRE);
        Emulator.waitForScreen(Twogo.settingsScreen);
        assertEquals("http://localhost:" + port + "/chat", AppState.serverHost);
    }

    @Test
    public void t5PasswordChangedThenTheNextLoginNeedsIt() throws Exception {
        ChangePasswordForm f = (ChangePasswordForm) settings(2);
        submit(f, "wrong", "pw2", "pw2");
        refused(f, "Old Password Incorrect.");
        submit(f, "ade123", "pw2", "pw3");
        refused(f, "Passwords Do Not Match.");
        submit(f, "ade123", "pw2", "pw2");
        Emulator.waitForScreen(Twogo.messageScreen);
        assertTrue(Twogo.messageScreen.body.indexOf("Your password is changed.") >= 0);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.settingsScreen);
        assertTrue(new Peer(port, "ade", "ade123").poll().indexOf("LER") >= 0);

        // The new password logs in elsewhere: the persistent alert closes this connection.
        Peer other = new Peer(port, "ade", "pw2");
        Emulator.waitForScreen(Twogo.alertScreen);
        assertTrue(Twogo.alertScreen.body.indexOf("You logged in on another phone.") >= 0);
        assertEquals(-1, Twogo.server.getState());
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.loginScreen);
        other.logout();
        Emulator.login("ade", "pw2");
        Emulator.waitForScreen(Twogo.mainScreen);
        assertEquals("http://localhost:" + port + "/chat", Twogo.server.baseUrl);
    }

    @Test
    public void t6AlertFlagsStoredAndAWrongCountReset() {
        Twogo.store.put("alert", "0|1|0|1|0|1|0|1|1|0");
        Twogo.store.put("seen", "1|0|1|0|1|0");
        AppState.loadSettings();
        AppState.saveSettings();
        assertEquals("0|1|0|1|0|1|0|1|1|0", Twogo.store.get("alert"));
        assertEquals("1|0|1|0|1|0", Twogo.store.get("seen"));
        Twogo.store.put("seen", "0|0");
        String[] wrong = {"0|0|0", "0|0|0|0|0|0|0|0|0|0|0", null};
        for (int w = 0; w < wrong.length; w++) {
            Twogo.store.put("alert", wrong[w]);
            AppState.loadSettings();
            for (int i = 0; i < 10; i++) assertEquals(wrong[w] + " " + i, i != 4, AppState.alertFlags[i]);
            assertTrue(AppState.seenFlags[0]);
        }
    }

    @Test
    public void t7VolumeBandsAndPasswordChecks() throws Exception {
        SettingsScreen s = (SettingsScreen) settings(0);
        int[] levels = {0, 33, 34, 66, 67, 100};
        String[] bands = {"Soft", "Soft", "Medium", "Medium", "Loud", "Loud"};
        for (int i = 0; i < levels.length; i++) {
            MidiPlayer.setVolume(levels[i]);
            s.loadSettings();
            assertEquals(levels[i] + "", bands[i], s.volumeField.getText());
        }
        choose(s.volumeField, "Soft");
        assertEquals(33, MidiPlayer.getVolume());

        ChangePasswordForm f = (ChangePasswordForm) settings(2);
        String pw = AppState.password;
        assertEquals("Old Password Incorrect.", check(f, pw + "x", "a", "b"));
        assertEquals("New Password Blank.", check(f, pw, "", ""));
        assertEquals("Passwords Do Not Match.", check(f, pw, "a", "A"));
        assertNull(check(f, pw, "a", "a"));
    }

    static void press(int gameAction) {
        Emulator.key(Twogo.canvas.getKeyCode(gameAction));
    }

    /** Opens an entry of the settings menu from the main menu. */
    static ItemScreen settings(int entry) throws Exception {
        Twogo.showHome();
        Emulator.key('8');
        Emulator.waitForScreen(Twogo.settingsScreen);
        Twogo.settingsScreen.setFocus(entry);
        press(Canvas.FIRE);
        return GameCanvas.getCurrentScreen();
    }

    /** Opens the dropdown's options and moves down to the option. */
    static void choose(DropdownField field, String option) {
        GameCanvas.getCurrentScreen().focus(field);
        press(Canvas.FIRE);
        int n = field.commands.size();
        for (int i = Math.max(field.getSelectedIndex(), 0); i != field.commands.indexOf(option); i = (i + 1) % n) press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(option, field.getText());
    }

    static void soundMenu(String label) {
        Twogo.showHome();
        assertEquals(label, Constants.mainMenuItems[Constants.mainMenuItems.length - 1]);
        Emulator.key(Canvas.KEY_NUM0);
        press(Canvas.UP);
        press(Canvas.FIRE);
    }

    /** What a restart starts from: defaults, and the record store read again. */
    static void restart() {
        AppState.cinitclone();
        AppState.roomsNick = null;
        AppState.showMessageTimes = false;
        AppState.setFontIndex(0);
        MidiPlayer.setVolume(0);
        Twogo.store = new Storage("settings");
    }

    static void submit(ChangePasswordForm f, String old, String password, String confirm) throws Exception {
        String[] texts = {old, password, confirm};
        for (int i = 0; i < 3; i++) Emulator.type((TextInput) f.getItem(i), texts[i]);
        f.setFocus(3);
        press(Canvas.FIRE);
    }

    static void refused(ChangePasswordForm f, String alert) throws Exception {
        Emulator.waitForScreen(Twogo.alertScreen);
        assertTrue(Twogo.alertScreen.body.indexOf(alert) >= 0);
        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(f);
    }

    static String check(ChangePasswordForm f, String old, String password, String confirm) {
        String[] texts = {old, password, confirm};
        for (int i = 0; i < 3; i++) ((TextInput) f.getItem(i)).setText(texts[i]);
        return f.validateChange();
    }

    static void received(final Peer peer, final String text) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return peer.poll().indexOf(text) >= 0;
                } catch (Exception e) {
                    return false;
                }
            }
        }, "the peer to receive " + text);
    }

    /** The state of a sound slot's player, read from MidiPlayer. */
    static int state(int slot) {
        try {
            Field f = MidiPlayer.class.getDeclaredField("player" + slot);
            f.setAccessible(true);
            return ((Player) f.get(null)).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
