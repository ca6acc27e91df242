package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import javax.microedition.io.Connector;

public final class ServerSession extends WaitHandler {
    private String sessionId = null;
    private Vector commands;

    public synchronized void open(String username, String password, boolean retry) {
        super.open(username, password, false);
        commands = new Vector();
    }

    public synchronized void close() {
        setState(-1);
        notify();
    }

    private void showConnectError() {
        if (cancelled) return;
        Twogo.alertScreen.showMessage("Error",
                "*Kole* *connecti* si 2go Server Lor Woh _sunnymods.example_ to bah Continue Be Or losi *wap.2go.im*", null,
                true);
    }

    public void run() {
        setState(0);
        WaitScreen.setMessage("Farabalee");
        HttpConnection connection = openConnection("?a=i");
        readResponse(connection);
        fetchSessionId();
        if (sessionId == null) {
            close();
            showConnectError();
            return;
        }
        setState(1);
        queueCommand("delta");
        WaitScreen.setMessage(loadingMessage);
        setConnectionId(Twogo.client.getNextId());
        queueCommand(handshake);
        queueCommand("ZD");
        while (getState() == 1) {
            pollMessages();
            flushCommands();
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
            }
        }
        closeConnection(openConnection("?a=c"));
    }

    private HttpConnection openConnection(String query) {
        int retryCount = 0;
        while (retryCount < 3) {
            try {
                HttpConnection connection = (HttpConnection) Connector
                        .open(baseUrl + urlEncode(query), Connector.READ_WRITE, true);
                if (sessionId != null) {
                    connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
                }
                if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                    return connection;
                }
                connection.close();
                try {
                    Thread.sleep(3000);
                    retryCount++;
                } catch (Exception interruptedException) {
                    return null;
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(3000);
                    retryCount++;
                } catch (Exception interruptedException2) {
                    return null;
                }
            }
        }
        showConnectError();
        return null;
    }

    private synchronized void fetchSessionId() {
        sessionId = readLine();
    }

    /** Splits the response into lines terminated by ";\n". */
    private synchronized void readResponse(HttpConnection connection) {
        char previousChar = '\u0001';
        DataInputStream input = null;
        try {
            input = ((InputConnection) connection).openDataInputStream();
            StringBuffer buffer = new StringBuffer();
            int value = input.read();
            while (value != -1 && value != 0) {
                if (previousChar == ';' && (char) value == '\n') {
                    handleLine(buffer.toString());
                    buffer = new StringBuffer();
                } else {
                    previousChar = (char) value;
                    buffer.append((char) value);
                }
                value = input.read();
            }
        } catch (Exception exception) {
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception exception) {
            }
            closeConnection(connection);
        }
    }

    private static void closeConnection(HttpConnection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception exception) {
        }
    }

    public synchronized void queueCommand(String command) {
        commands.addElement(command + ";\n");
    }

    private synchronized void flushCommands() {
        if (commands.size() == 0) {
            return;
        }
        String batch = "";
        while (commands.size() > 0) {
            batch = batch + ((String) commands.elementAt(0));
            commands.removeElementAt(0);
        }
        if (batch.equals("")) {
            return;
        }
        closeConnection(openConnection("?a=s&d=" + batch));
    }

    private synchronized void pollMessages() {
        HttpConnection connection = openConnection("?a=g");
        readResponse(connection);
        while (hasMore()) {
            String message = readLine();
            MessageParser.handle(message.substring(0, message.length() - 1));
        }
    }

    public static String urlEncode(String value) {
        if (value == null) {
            return value;
        }
        StringBuffer encoded = new StringBuffer(value.length() * 3);
        try {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // The server reads one byte a character: one it cannot take is sent as '?'.
                if (c > '\u00ff') c = '?';
                if (c == ' ') {
                    encoded.append('+');
                } else if (c >= ',' && c <= ';' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                        || c >= '0' && c <= '9' || c == '_' || c == '?' || c == '&' || c == '|' || c == '=') {
                    encoded.append(c);
                } else {
                    encoded.append('%');
                    if (c > '\u000f') {
                        encoded.append(Integer.toHexString(c));
                    } else {
                        encoded.append("0" + Integer.toHexString(c));
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return encoded.toString();
    }

}
