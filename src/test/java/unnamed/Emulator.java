package unnamed;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Canvas;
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
        launch(port, "");
        waitFor(new Condition() {
            public boolean holds() {
                LaunchScreen splash = Twogo.launchScreen;
                return splash.isExpired() && !GameCanvas.isCurrentScreen(splash);
            }
        }, "the launch splash to end");
    }

    /** Starts the MIDlet with the extra JAD lines given and waits for its launch splash. */
    public static void launch(int port, String jadLines) throws Exception {
        File jad = File.createTempFile("twogo", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: Twogo, , unnamed.Twogo\nMIDlet-Name: Twogo\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0.0\n"
                + "c: http://127.0.0.1:" + port + "/chat\nu: \np: \nl: en\nk: 1\n" + jadLines);
        w.close();
        Headless.main(new String[]{"--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "unnamed.Twogo"});
        waitFor(new Condition() {
            public boolean holds() {
                return Twogo.launchScreen != null && GameCanvas.isCurrentScreen(Twogo.launchScreen);
            }
        }, "the MIDlet to start and show its launch splash");
    }

    /** Starts the server stand-in on a free loopback port and returns the port. */
    public static int startServer() throws Exception {
        return startServer("stubs/data.txt");
    }

    /** Starts the server stand-in with its records read from the given data file. */
    public static int startServer(String data) throws Exception {
        java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = probe.getLocalPort();
        probe.close();
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ChatServer.java",
                String.valueOf(port), data).redirectErrorStream(true).redirectOutput(new File("target/server-" + port + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                new java.net.Socket("127.0.0.1", port).close();
                return port;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Starts the server and the MIDlet, walks the soft-key tutorial and waits for the login form. */
    public static int startAtLogin() throws Exception {
        return startAtLogin("stubs/data.txt");
    }

    public static int startAtLogin(String data) throws Exception {
        int port = startServer(data);
        start(port);
        key(Canvas.KEY_NUM5);
        key(-6);
        key(-7);
        key(Canvas.KEY_NUM5);
        waitForScreen(Twogo.loginScreen);
        return port;
    }

    /** Logs in through the login form and waits for the main menu. */
    public static void login(String user, String password) throws Exception {
        type((TextInput) Twogo.loginScreen.getItem(0), user);
        type((TextInput) Twogo.loginScreen.getItem(2), password);
        Twogo.loginScreen.setFocus(3);
        key(GameCanvas.softKeyLeft);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(Condition c, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                ItemScreen s = GameCanvas.getCurrentScreen();
                throw new AssertionError("timed out waiting for " + what + "; shown: " + (s == null ? null : s.getClass().getName() + " " + s.getTitle()));
            }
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

    /** Presses a key on the display's event thread, as the device does, and waits until it is handled. */
    public static void key(final int keyCode) {
        if (Thread.currentThread().getName().equals("event-thread")) {
            Twogo.canvas.keyPressed(keyCode);
            return;
        }
        final boolean[] done = new boolean[1];
        Display.getDisplay(Twogo.midlet).callSerially(new Runnable() {
            public void run() {
                Twogo.canvas.keyPressed(keyCode);
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 20000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(1000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (!done[0]) throw new AssertionError("key " + keyCode + " was not handled");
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
        field.commandAction(Constants.cmdDone, d);
        waitFor(new Condition() {
            public boolean holds() {
                return Display.getDisplay(Twogo.midlet).getCurrent() == Twogo.canvas;
            }
        }, "the canvas after the text box");
    }
}
