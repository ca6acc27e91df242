package unnamed;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as MicroEmulator's headless host does, with a JAD whose server URL points at
 * the given port, and feeds it keys and text the way the device would.
 */
public class Emulator {
    public static void start(int port) throws Exception {
        File jad = File.createTempFile("twogo", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: Twogo, , unnamed.Twogo\nMIDlet-Name: Twogo\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0.0\n"
                + "c: http://127.0.0.1:" + port + "/chat\nu: \np: \nl: en\nk: 1\n");
        w.close();
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "unnamed.Twogo"});
        waitFor(new Condition() {
            public boolean holds() {
                return Twogo.midlet != null && GameCanvas.getCurrentScreen() != null;
            }
        }, "the MIDlet to start");
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(Condition c, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public static void waitForScreen(final ItemScreen s) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.getCurrentScreen() == s;
            }
        }, "screen " + s.getClass().getName());
    }

    public static void key(int keyCode) {
        Twogo.canvas.keyPressed(keyCode);
    }

    /** Moves the focus to the item and edits it through its native text box, then presses Done. */
    public static void type(TextInput field, String text) throws Exception {
        GameCanvas.getCurrentScreen().focus(field);
        key(GameCanvas.softKeyLeft);
        waitFor(new Condition() {
            public boolean holds() {
                return Display.getDisplay(Twogo.midlet).getCurrent() instanceof TextBox;
            }
        }, "the text box");
        Displayable d = Display.getDisplay(Twogo.midlet).getCurrent();
        ((TextBox) d).setString(text);
        ((CommandListener) field).commandAction(Constants.cmdDone, d);
    }
}
