/*
 * Drives a first launch through the splash, the soft-key tutorial and the login form, waiting on
 * each screen change. Later steps press GameCanvas.softKeyLeft and softKeyRight, so they rely on
 * the tutorial having recorded -21 and -22.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The first start shows the launch splash, walks the soft-key tutorial and reaches the login form, whose Save
 * refuses an empty password.
 */
public class StartTest {
    @Test
    public void tutorialRecordsSoftKeysThenLoginRefusesBlankFields() throws Exception {
        Emulator.launch(1, "");
        // With no MIDlet-Info-URL in the JAD, 5, select or a tap on the splash open nothing.
        Emulator.key(Canvas.KEY_NUM5);
        // SettingsTest.press maps the game action to the canvas's key code.
        SettingsTest.press(Canvas.FIRE);
        Twogo.canvas.pointerPressed(10, 10);
        Twogo.canvas.pointerReleased(10, 10);
        assertFalse(Twogo.launchScreen.isLaunched());
        Emulator.waitFor(() -> Twogo.launchScreen.isExpired() && GameCanvas.getCurrentScreen() instanceof TutorialScreen, "the tutorial");
        assertTrue(GameCanvas.needsKeySetup());
        Emulator.key(Canvas.KEY_NUM5);
        // The tutorial takes these raw codes as the left and right soft keys; the assertions check
        // both fields and SK1 in the store.
        Emulator.key(-21);
        Emulator.key(-22);
        Emulator.key(Canvas.KEY_NUM5);
        Emulator.waitForScreen(Twogo.loginScreen);
        assertEquals(-21, GameCanvas.softKeyLeft);
        assertEquals(-22, GameCanvas.softKeyRight);
        assertEquals("-21", Twogo.store.get("SK1"));
        assertTrue(Twogo.loginScreen.getItem(0) instanceof TextInput);
        assertTrue(Twogo.loginScreen.getItem(1) instanceof DropdownField);
        assertTrue(Twogo.loginScreen.getItem(2) instanceof TextInput);

        Emulator.type((TextInput) Twogo.loginScreen.getItem(0), "ade");
        // The password input, item 2, stays empty, so the left soft key on item 3 must raise the
        // blank-field alert.
        Twogo.loginScreen.setFocus(3);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.alertScreen);
        assertTrue(Twogo.alertScreen.body.indexOf("Koh le wah blank j0r fili won.") >= 0);
        Emulator.key(GameCanvas.softKeyLeft);
        Emulator.waitForScreen(Twogo.loginScreen);
        // The typed user name survives the alert.
        assertEquals("ade", ((TextInput) Twogo.loginScreen.getItem(0)).getText());

        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.confirmScreen);
        Emulator.key(GameCanvas.softKeyRight);
        Emulator.waitForScreen(Twogo.loginScreen);
    }
}
