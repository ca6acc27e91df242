/*
 * Drives the MIDlet through a refused and then an accepted login against the server that
 * Emulator.startAtLogin starts, then reads the main menu, the status text and the friends list. A
 * second account logged in over HTTP as a Peer changes the Friends header count, which the test
 * polls for, first going up and then back down once that Peer logs out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Log in against the server stand-in (a wrong password first), the main menu and the
 * friends list, which follows a second account's presence.
 */
public class LoginTest {
    @Test
    public void logInThenFriendsListFollowsPresence() throws Exception {
        int port = Emulator.startAtLogin();
        Emulator.login("ade", "wrong");
        Emulator.waitForScreen(Twogo.alertScreen);
        assertTrue(Twogo.alertScreen.body, Twogo.alertScreen.body.indexOf("Wrong user name or password") >= 0);
        // The left soft key dismisses the alert, and the login screen must be back before the
        // second attempt types into it.
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.loginScreen);

        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);
        assertTrue(Twogo.mainScreen.getItem(Constants.menuLabels.length - 1) instanceof MessageItem && Twogo.mainScreen.getItem(Constants.menuLabels.length) instanceof TextLabel);
        assertEquals("Chilling at home", AppState.statusText);

        Emulator.key('1');
        Emulator.waitForScreen(Twogo.contactList);
        // Group headers read as name plus online/total, and bola's row sits right under Friends.
        assertEquals("Friends (0/1)", Twogo.contactList.getItem(0).command);
        assertEquals("Bola", Twogo.contactList.getItem(1).command);
        assertEquals("Family (0/1)", Twogo.contactList.getItem(2).command);

        // The Peer constructor logs bola in, and that alone is what turns the friend online for
        // the MIDlet.
        Peer bola = new Peer(port, "bola", "bola123");
        // Presence reaches the list asynchronously, so the header is polled rather than read once.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return "Friends (1/1)".equals(Twogo.contactList.getItem(0).command);
            }
        }, "bola online");
        assertEquals(Constants.statusCodeA, ContactStore.find("bola").status);
        assertEquals(Fonts.onlineColor, ((BaseItem) Twogo.contactList.getItem(1)).colorOverride);

        bola.logout();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return "Friends (0/1)".equals(Twogo.contactList.getItem(0).command);
            }
        }, "bola offline");
    }
}
