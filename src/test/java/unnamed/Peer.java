package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A second account talking to the server stand-in over HTTP, as the client's ServerSession does.
 */
public class Peer {
    private final String base;
    private String session;
    public final StringBuffer received = new StringBuffer();

    public Peer(int port, String user, String password) throws Exception {
        base = "http://127.0.0.1:" + port + "/chat";
        session = get("?a=i").replace(";\n", "");
        send("LGN\u0001" + user + "\u0001" + password + "\u00011\u0001S");
        send("ZD");
    }

    public void send(String command) throws Exception {
        get("?a=s&d=" + URLEncoder.encode(command + ";\n", "UTF-8"));
    }

    /** Polls once and returns everything received so far, fields shown joined by '|'. */
    public String poll() throws Exception {
        received.append(get("?a=g").replace('\u0001', '|'));
        return received.toString();
    }

    public void logout() throws Exception {
        get("?a=c");
    }

    private String get(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + query).openConnection();
        if (session != null) c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) out.write(b);
        in.close();
        return out.toString("UTF-8");
    }
}
