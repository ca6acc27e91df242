/*
 * The connection base under ServerSession: its own thread, the connection state (-1 closed, 0
 * connecting, 1 session open), the connection number the client gave it, the queue of lines the
 * server sent, the server address taken from AppState.serverHost and the login command. A command
 * is a code and its fields joined by separator; send builds one and queues it with queueCommand.
 * It runs on its own Thread rather than being one, because the int getState would clash with
 * java.lang.Thread's.
 */
package unnamed;

import java.util.Vector;

public abstract class Separators implements Runnable {
    /**
     * Joins the fields of every command and every line, both ways. A control character, so no
     * typed text contains it; it travels as %01 in the URL.
     */
    public static char separator;

    public String baseUrl;
    public String handshake;
    /**
     * Shown on the wait screen once the session id has come, while the login is answered.
     */
    public String loadingMessage;
    public boolean retry;
    /**
     * Set when the user cancels the connection on the wait screen; no connect error is shown then.
     */
    public boolean cancelled;
    private String user;
    private String password;
    private int state = -1;
    private int connectionId;
    private Vector lines = new Vector();
    private Thread thread;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public abstract void run();

    public abstract void close();

    public abstract void queueCommand(String command);

    /**
     * Called by PollTask when the wait screen has waited too long.
     */
    public abstract void finish();

    /**
     * Stores the login and starts the connection thread. A serverHost without a scheme gets
     * "http://".
     */
    public void open(String user, String password, boolean retry) {
        this.user = user;
        this.password = password;
        this.retry = retry;
        String host = AppState.serverHost == null ? "" : AppState.serverHost;
        baseUrl = host.startsWith("http://") ? host : "http://" + host;
        if (loadingMessage == null) loadingMessage = "Login";
        setConnectionId(0);
        state = 0;
        thread = new Thread(this);
        thread.start();
    }

    public int getState() {
        return state;
    }

    /**
     * A closed connection stays closed, so a '#' pressed while the session id is on its way is
     * not undone when it arrives.
     */
    public void setState(int state) {
        if (this.state != -1) this.state = state;
    }

    public int getConnectionId() {
        return connectionId;
    }

    /**
     * The login command carries the connection number, so it is built again here: "LGN", user,
     * password, number, connection type (AppState.connectionType).
     */
    public void setConnectionId(int id) {
        connectionId = id;
        handshake = join("LGN", user, password, String.valueOf(id), String.valueOf(AppState.connectionType));
    }

    /**
     * Closes the session and waits until its thread has said goodbye to the server (?a=c). The
     * interrupt cuts the thread's pause between polls short.
     */
    public void logout() {
        close();
        if (thread == null || thread == Thread.currentThread()) return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    public synchronized void handleLine(String line) {
        lines.addElement(line);
    }

    /**
     * The oldest received line, or null when none is left.
     */
    public synchronized String readLine() {
        if (lines.size() == 0) return null;
        String line = (String) lines.elementAt(0);
        lines.removeElementAt(0);
        return line;
    }

    public synchronized boolean hasMore() {
        return lines.size() > 0;
    }

    public void send(String code) {
        queueCommand(code);
    }

    public void send(String code, String a) {
        queueCommand(code + separator + a);
    }

    public void send(String code, String a, String b) {
        queueCommand(code + separator + a + separator + b);
    }

    public void send(String code, String a, String b, String c) {
        queueCommand(code + separator + a + separator + b + separator + c);
    }

    public void send(String code, String a, String b, String c, String d) {
        queueCommand(join(code, a, b, c, d));
    }

    private static String join(String code, String a, String b, String c, String d) {
        return new StringBuffer(code).append(separator).append(a).append(separator).append(b)
                .append(separator).append(c).append(separator).append(d).toString();
    }

    public static void cinitclone() {
        separator = '\u0001';
    }

    public static void clears() {
        separator = '\u0000';
    }
}
