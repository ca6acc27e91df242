package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The launch splash opens the JAD's MIDlet-Info-URL through platformRequest when 5 is pressed, then
 * the MIDlet quits. MicroEmulator's headless host reports the request as a message.
 */
public class LaunchTest {
    @Test
    public void fiveOnTheSplashRequestsTheInfoUrlAndQuits() throws Exception {
        final String[] request = new String[1];
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                request[0] = text;
            }
        });
        Emulator.launch(8123, "MIDlet-Info-URL: http://127.0.0.1:8123/\n");
        Emulator.key(Canvas.KEY_NUM5);
        assertTrue(Twogo.launchScreen.isLaunched());
        Emulator.waitFor(() -> request[0] != null, "the platform request");
        assertTrue(request[0], request[0].endsWith(": http://127.0.0.1:8123/"));
        assertNull("the MIDlet has quit", MIDletBridge.getMIDletContext(Twogo.midlet));
    }
}
