/*
 * Stand-in for the chat server the client talks to, for running and testing the client here. It
 * is own code written from the client's side of the protocol (ServerSession, Separators,
 * MessageParser), not the real server. Start: java stubs/ChatServer.java <port> [datafile]
 * (default stubs/data.txt). It listens on 127.0.0.1 only.
 *
 * HTTP GET, any path: ?a=i answers "<session id>;\n"; the session then travels in the JSESSIONID
 * cookie. ?a=s&d=<commands> brings commands, URL-encoded ('+' for space, %hh), each ended by
 * ";\n"; ?a=g answers the lines waiting for the session, each ended by ";\n"; ?a=c ends it. Fields
 * are joined by \u0001, both ways. The line codes are listed in the client's MessageParser.
 *
 * Accounts, profiles, groups, contacts, requests, rooms, offers, inbox messages, pictures and
 * gateways come from the data file; what users change is kept in memory while the server runs. A
 * session not polled for 60 s counts as logged out.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class ChatServer {
    static final char SEP = '\u0001';
    static final String ROOM_LIST = "Iyara"; // the list name the client's rooms directory asks for
    static final String GATEWAY_LIST = "gateways_list"; // the list name of the client's gateways list
    static final long TIMEOUT = 60000;

    static class User {
        String name, password, display, gender, age, location, nick, status, mobile, lastSeen = "Not yet";
        int rel, looking, credits, star, starDone, starTotal;
        long picture;
        char presence = 'A';
        Map<String, String[]> contacts = new LinkedHashMap<>(); // id -> {shown name, group}
        List<String> groups = new ArrayList<>(List.of("Friends"));
        Map<String, String> requests = new LinkedHashMap<>(); // from -> message
        Set<String> blocked = new HashSet<>();
        List<String> offline = new ArrayList<>();
        List<String[]> inbox = new ArrayList<>(); // {title, text, read}
        Session session;
    }

    static class Session {
        String id;
        User user;
        List<String> out = new ArrayList<>(), load;
        Map<String, String> rooms = new HashMap<>(); // room id -> address the client uses
        StringBuilder upload = new StringBuilder();
        long seen = System.currentTimeMillis();
    }

    static Map<String, User> users = new LinkedHashMap<>();
    static Map<String, Session> sessions = new HashMap<>();
    static Map<String, String> rooms = new LinkedHashMap<>(); // id -> topic
    static Map<String, Long> bans = new HashMap<>(); // room id + SEP + user -> until
    static Map<String, Set<String>> moderators = new HashMap<>(); // room id -> users who may ban there
    static Map<String, Set<String>> groupChats = new HashMap<>(); // group chat id -> its owner and the users invited
    static List<String[]> offers = new ArrayList<>();
    static List<String[]> gateways = new ArrayList<>(); // {name, host}: http://host:<port>/chat
    static int port;
    static Map<Long, String> pictures = new HashMap<>(); // id -> hex
    static Map<String, String[]> transfers = new HashMap<>(); // name -> {from, to, type, parts or value, hex}
    static int transferCount;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) throw new IllegalArgumentException("usage: java stubs/ChatServer.java <port> [datafile]");
        load(Paths.get(args.length > 1 ? args[1] : "stubs/data.txt"));
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        System.out.println("Chat server stand-in on 127.0.0.1:" + server.getLocalPort() + ", " + users.size() + " users");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> {
                    User u = new User();
                    u.name = f[1]; u.password = f[2]; u.display = f[3]; u.gender = f[4]; u.age = f[5]; u.location = f[6];
                    u.rel = Integer.parseInt(f[7]); u.looking = Integer.parseInt(f[8]); u.credits = Integer.parseInt(f[9]);
                    u.star = Integer.parseInt(f[10]); u.starDone = Integer.parseInt(f[11]); u.starTotal = Integer.parseInt(f[12]);
                    u.nick = f[13]; u.status = f[14]; u.picture = Long.parseLong(f[15]); u.mobile = f[16];
                    users.put(u.name, u);
                }
                case "group" -> addGroup(users.get(f[1]), f[2]);
                case "contact" -> { users.get(f[1]).contacts.put(f[2], new String[]{f[3], f[4]}); addGroup(users.get(f[1]), f[4]); }
                case "request" -> users.get(f[1]).requests.put(f[2], f[3]);
                case "room" -> { rooms.put(f[1], f[2]); if (f.length > 3) moderators.put(f[1], Set.of(f[3].split(","))); }
                case "offer" -> offers.add(Arrays.copyOfRange(f, 1, 6));
                case "inbox" -> users.get(f[1]).inbox.add(new String[]{f[2], f[3], "0"});
                case "picture" -> pictures.put(Long.parseLong(f[1]), f[2]);
                case "gateway" -> gateways.add(new String[]{f[1], f[2]});
                default -> System.err.println("data: unknown record " + f[0]);
            }
        }
    }

    // HTTP

    static void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            String[] parts = request == null ? new String[0] : request.split(" ");
            String cookie = null, header, target = parts.length > 1 ? parts[1] : "";
            while ((header = in.readLine()) != null && !header.isEmpty()) {
                if (header.toLowerCase().startsWith("cookie:")) cookie = header.substring(7);
            }
            String body, query = target.indexOf('?') < 0 ? "" : target.substring(target.indexOf('?') + 1);
            synchronized (ChatServer.class) { body = answer(query, sessionId(cookie)); }
            byte[] data = body.getBytes(StandardCharsets.ISO_8859_1);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=ISO-8859-1\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.flush();
        } catch (IOException e) {
            System.err.println("connection: " + e);
        }
    }

    /** The client sends "JSESSIONID=<id>;" as it read the id line, ';' included. */
    static String sessionId(String cookie) {
        if (cookie == null) return null;
        for (String part : cookie.split(";")) if (part.trim().startsWith("JSESSIONID=")) return part.trim().substring(11);
        return null;
    }

    static String answer(String query, String id) {
        expire();
        String action = query.startsWith("a=") ? query.substring(2, query.indexOf('&') < 0 ? query.length() : query.indexOf('&')) : "";
        if (action.equals("i")) {
            Session s = new Session();
            s.id = Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
            sessions.put(s.id, s);
            return s.id + ";\n";
        }
        Session s = id == null ? null : sessions.get(id);
        if (s == null) return action.equals("c") ? "" : "END" + SEP + "Your session has ended. Log in again.;\n";
        s.seen = System.currentTimeMillis();
        switch (action) {
            case "s" -> {
                int at = query.indexOf("&d=");
                for (String command : decode(at < 0 ? "" : query.substring(at + 3)).split(";\n")) {
                    try {
                        if (!command.isEmpty()) command(s, command.split(String.valueOf(SEP), -1));
                    } catch (RuntimeException e) { // too few fields, a number that is none: the command is dropped
                        System.out.println("bad command " + command.replace(SEP, '|') + ": " + e);
                    }
                }
            }
            case "g" -> {
                String lines = s.out.isEmpty() ? "" : String.join(";\n", s.out) + ";\n";
                s.out.clear();
                return lines;
            }
            case "c" -> logout(s);
            default -> { }
        }
        return "";
    }

    /** ServerSession.urlEncode's reverse: '+' is a space, %hh a character. */
    static String decode(String text) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') b.append(' ');
            else if (c == '%' && i + 2 < text.length()) {
                b.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.append(c);
        }
        return b.toString();
    }

    static void expire() {
        long now = System.currentTimeMillis();
        for (Session s : new ArrayList<>(sessions.values())) if (now - s.seen > TIMEOUT) logout(s);
    }

    // Commands

    static void command(Session s, String[] f) {
        User u = s.user;
        String code = f[0];
        if (code.equals("LGN")) { login(s, f[1], f[2]); return; }
        if (u == null) return; // only "delta" and the login come before it
        switch (code) {
            case "ZD" -> {
                if (s.load == null) return;
                s.out.addAll(s.load);
                s.out.add("ZD");
                s.load = null;
                for (String message : u.offline) s.out.add("MO" + SEP + message);
                u.offline.clear();
            }
            case "PR" -> { u.presence = f[1].charAt(0); tellWatchers(u, "ST" + SEP + u.name + SEP + status(u)); s.out.add(profile(u)); }
            case "STU" -> { u.status = f[1]; tellWatchers(u, "STU" + SEP + u.name + SEP + f[1]); s.out.add(profile(u)); }
            case "NCK" -> { u.nick = f[1]; s.out.add(profile(u)); }
            case "REL" -> {
                u.rel = Integer.parseInt(f[1]); u.looking = Integer.parseInt(f[2]);
                tellWatchers(u, "REL" + SEP + u.name + SEP + u.rel);
                s.out.add(profile(u));
            }
            case "M" -> deliver(u, f[1], f[2]);
            case "H" -> { for (var c : u.contacts.entrySet()) if (c.getValue()[1].equals(f[1])) deliver(u, c.getKey(), f[2]); }
            case "MTS", "MTC" -> {
                User to = users.get(f[1]);
                if (to != null && to.session != null && !to.blocked.contains(u.name)) to.session.out.add(code + SEP + u.name);
            }
            case "CWO" -> { if (users.containsKey(f[1])) s.out.add("ST" + SEP + f[1] + SEP + status(users.get(f[1]))); }
            case "PG" -> {
                User c = find(s, f[1], "Profile");
                if (c != null) s.out.add(join("PG", c.name, c.display, "" + c.picture, c.status, c.gender, c.age, c.location,
                        c.session != null ? "Online now" : c.lastSeen, c.nick, "" + c.rel, "" + c.looking));
            }
            case "PSPG" -> {
                User c = find(s, f[1], "Profile");
                if (c != null) s.out.add(join("PSPG", c.name, "" + c.picture, c.display, c.status, c.gender, c.age, c.location,
                        "" + c.rel, "" + c.looking, u.requests.getOrDefault(c.name, c.display + " wants to be your friend.")));
            }
            case "AC" -> {
                User c = f[4].equals("1") ? byMobile(f[1]) : users.get(f[1]);
                if (c == null) s.out.add(join("ERR", "Add ore", "There is no user " + f[1] + "."));
                else addContact(u, c, f[2], f[3]);
            }
            case "RAN" -> {
                User c = byMobile(f[1]);
                if (c == null) s.out.add(join("ERR", "Add Friend", "No user has the number " + f[1] + "."));
                else addContact(u, c, c.display, "Friends");
            }
            case "AF" -> { User c = find(s, f[1], "Add ore"); if (c != null) addContact(u, c, f[2], f[3]); }
            case "RMC" -> unfriend(u, f[1]);
            case "BL" -> { u.blocked.add(f[1]); unfriend(u, f[1]); u.requests.remove(f[1]); }
            case "FRD" -> u.requests.remove(f[1]);
            case "FRR" -> {
                u.requests.remove(f[1]);
                User c = users.get(f[1]);
                if (c != null && c.session != null && f[2].equals("W"))
                    c.session.out.add(join("MSG", "Friend Request", u.display + " did not accept your request."));
            }
            case "SUB" -> {
                User c = find(s, f[1], "Tun Add");
                if (c != null && c.contacts.containsKey(u.name)) {
                    s.out.add(join("MSG", "Tun Add", c.display + " has you as a friend already."));
                } else if (c != null) {
                    request(u, c);
                    s.out.add(join("MSG", "Tun Add", "Your request was sent to " + c.display + " again."));
                }
            }
            case "RC" -> { if (u.contacts.containsKey(f[1])) u.contacts.get(f[1])[0] = f[2]; }
            case "RN", "MG" -> {
                for (String[] c : u.contacts.values()) if (c[1].equals(f[1])) c[1] = f[2];
                u.groups.remove(f[1]);
                addGroup(u, f[2]);
            }
            case "MC" -> { if (u.contacts.containsKey(f[1])) { u.contacts.get(f[1])[1] = f[2]; addGroup(u, f[2]); } }
            case "SPS" -> { u.password = f[1]; s.out.add(join("MSG", "Change Password", "Your password is changed.")); }
            case "NIR" -> {
                for (int i = 0; i < u.inbox.size(); i++) s.out.add(join("NIR", "" + i, u.inbox.get(i)[0], u.inbox.get(i)[2]));
                s.out.add("NIE");
            }
            case "NIG" -> {
                String[] m = u.inbox.get(Integer.parseInt(f[1]));
                m[2] = "1";
                s.out.add(join("NIG", m[0], m[1]));
            }
            case "DL" -> list(s, f[1]);
            case "FRM" -> form(s, f[1]);
            case "CRN" -> createRoom(s, f[1].trim(), f[2]);
            case "CRJ", "CRM", "CRP", "CRB", "CPJ" -> room(s, f);
            case "CPI" -> invite(s, f[1]);
            case "CRU", "RRU" -> {
                System.out.println("report from " + u.name + ": " + String.join(" | ", Arrays.copyOfRange(f, 1, f.length)));
                s.out.add(join("MSG", "Report Abuse", "Thank you. Your report on " + f[1] + " is recorded."));
            }
            case "SUSR" -> shareCredits(s, Integer.parseInt(f[1]), f[2]);
            case "SUC" -> {
                User to = online(s, f[1]);
                if (to != null && users.containsKey(f[2])) offer(u, to, 'C', "friend" + (++transferCount), f[2], null);
            }
            case "SUS" -> transfers.put(f[3], new String[]{u.name, f[1], f[2], f[4], ""});
            case "SUF" -> receivePart(s, f);
            case "SUA", "SUR" -> answerOffer(s, code.equals("SUA"), f[1]);
            case "PIC" -> s.out.add(join("PIC", f[1], f[2], pictures.getOrDefault(Long.parseLong(f[1]), "")));
            case "PIU" -> {
                s.upload.append(f[3]);
                if (Integer.parseInt(f[1]) < Integer.parseInt(f[2]) - 1) return;
                u.picture = Collections.max(pictures.keySet().isEmpty() ? List.of(0L) : pictures.keySet()) + 1;
                pictures.put(u.picture, s.upload.toString());
                s.upload.setLength(0);
                tellWatchers(u, "PIX" + SEP + u.name + SEP + u.picture);
                s.out.add(profile(u));
            }
            default -> {
                if (code.startsWith("BU")) buyCredits(s, code.substring(2));
                else System.out.println("not handled: " + code);
            }
        }
    }

    static void login(Session s, String name, String password) {
        User u = users.get(name);
        if (u == null || !u.password.equals(password)) { s.out.add("LER" + SEP + "Wrong user name or password."); return; }
        if (u.session != null && u.session != s) {
            u.session.out.add("END" + SEP + "You logged in on another phone.");
            leave(u.session);
        }
        s.user = u;
        u.session = s;
        s.load = new ArrayList<>();
        s.load.add(profile(u));
        for (String group : u.groups) s.load.add("GRP" + SEP + group);
        for (Map.Entry<String, String[]> c : u.contacts.entrySet()) s.load.add(contactLine(c.getKey(), c.getValue()));
        for (String[] o : offers) s.load.add(join("OF", o[0], o[1], o[2], o[3], o[4]));
        for (String from : u.requests.keySet()) s.load.add(join("FR", from, users.get(from).display));
        s.out.add(join("LOK", "" + s.load.size(), "1")); // 1: Report Abuse is offered in private chats
        tellWatchers(u, "ST" + SEP + u.name + SEP + status(u));
        System.out.println(name + " logged in");
    }

    static void logout(Session s) { leave(s); sessions.remove(s.id); }

    /** The user goes offline: rooms are left, the watchers are told. */
    static void leave(Session s) {
        User u = s.user;
        if (u == null || u.session != s) return;
        for (String id : new ArrayList<>(s.rooms.keySet())) leaveRoom(s, id);
        for (var t : new ArrayList<>(transfers.entrySet())) if (t.getValue()[1].equals(u.name)) answerOffer(s, false, t.getKey());
        u.session = null;
        u.lastSeen = new SimpleDateFormat("d MMM HH:mm").format(new Date());
        tellWatchers(u, "ST" + SEP + u.name + SEP + 'U');
        s.user = null;
        System.out.println(u.name + " logged out");
    }

    // Profiles and contacts

    static String profile(User u) {
        return join("PRF", u.name, u.display, u.gender, u.age, u.location, "" + u.rel, "" + u.looking, "" + u.presence,
                "" + u.credits, "" + u.star, "" + u.starDone, "" + u.starTotal, u.nick, u.status, "" + u.picture);
    }

    static String contactLine(String id, String[] c) {
        User other = users.get(id);
        return join("CON", id, c[0], c[1], "" + status(other), "" + other.star, "" + other.picture, other.status);
    }

    /** What watchers see: the presence while online, U otherwise; presence X looks offline. */
    static char status(User u) {
        return u.session == null || u.presence == 'X' ? 'U' : u.presence;
    }

    static void tellWatchers(User u, String line) {
        for (User w : users.values()) if (w != u && w.session != null && w.contacts.containsKey(u.name)) w.session.out.add(line);
    }

    static void addGroup(User u, String group) {
        if (!u.groups.contains(group)) u.groups.add(group);
    }

    /** Adding someone whose request waits is accepting it: the requester gets the contact too. */
    static void addContact(User u, User c, String shown, String group) {
        if (c == u) { u.session.out.add(join("ERR", "Add ore", "You cannot add yourself.")); return; }
        boolean accepting = u.requests.remove(c.name) != null;
        u.blocked.remove(c.name);
        u.contacts.put(c.name, new String[]{shown.isEmpty() ? c.display : shown, group});
        addGroup(u, group);
        u.session.out.add(contactLine(c.name, u.contacts.get(c.name)));
        if (c.contacts.containsKey(u.name) || c.blocked.contains(u.name)) return;
        if (!accepting) { request(u, c); return; }
        c.contacts.put(u.name, new String[]{u.display, "Friends"});
        if (c.session != null) c.session.out.add(contactLine(u.name, c.contacts.get(u.name)));
    }

    /** A removed contact leaves both lists; the other side is told while online. */
    static void unfriend(User u, String name) {
        u.contacts.remove(name);
        User c = users.get(name);
        if (c != null && c.contacts.remove(u.name) != null && c.session != null) c.session.out.add(join("RMC", u.name));
    }

    static void request(User from, User to) {
        if (to.blocked.contains(from.name) || to.requests.containsKey(from.name)) return;
        to.requests.put(from.name, from.display + " wants to be your friend.");
        if (to.session != null) to.session.out.add(join("FR", from.name, from.display));
    }

    static void deliver(User from, String to, String text) {
        User c = users.get(to);
        if (c == null) {
            from.session.out.add(join("ERR", "Message", "There is no user " + to + "."));
        } else if (!c.blocked.contains(from.name)) {
            if (c.session != null) c.session.out.add(join("M", from.name, text));
            else c.offline.add(from.name + SEP + text);
        }
    }

    static User find(Session s, String name, String title) {
        User c = users.get(name);
        if (c == null) s.out.add(join("ERR", title, "There is no user " + name + "."));
        return c;
    }

    static User online(Session s, String name) {
        User c = find(s, name, "Share");
        if (c == null || c.session != null) return c;
        s.out.add(join("ERR", "Share", c.display + " is offline."));
        return null;
    }

    static User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    // Lists and rooms

    static void list(Session s, String name) {
        s.out.add("DL" + SEP + name);
        if (name.equals(GATEWAY_LIST)) { // each entry's command is the address the client connects to
            for (String[] g : gateways) s.out.add(join("DLL", name, g[0], "0", "http://" + g[1] + ":" + port + "/chat"));
        } else if (name.equals(ROOM_LIST)) {
            for (var r : rooms.entrySet()) s.out.add(join("DLI", name, r.getKey(), r.getKey(), r.getValue(), "" + members(r.getKey()).size()));
            s.out.add(join("DLL", name, "Create a room", "0", "FRM", "room")); // asks for the form below
        } else if (name.indexOf('/') >= 0) { // a room's address: its people, each entry a friend request
            for (Session m : members(name.substring(name.lastIndexOf('/') + 1)))
                if (m != s) s.out.add(join("DLL", name, m.user.name, "0", "AC", m.user.name, m.user.display, "Friends", "0"));
        }
    }

    /** A form the client shows (ComposeForm): text inputs, and buttons that send their command and the inputs. */
    static void form(Session s, String name) {
        if (!name.equals("room")) { s.out.add(join("ERR", "Form", "There is no form " + name + ".")); return; }
        s.out.addAll(List.of(join("FRM", "Create a room"), join("FRT", "Room name:"), join("FRT", "Topic:"),
                join("FRB", "Create", "CRN"), "FRE"));
    }

    static void createRoom(Session s, String id, String topic) {
        if (id.isEmpty() || id.contains("/")) s.out.add(join("ERR", "Create a room", "Give the room a name, without '/'."));
        else if (rooms.containsKey(id)) s.out.add(join("ERR", "Create a room", "There is already a room " + id + "."));
        else {
            rooms.put(id, topic);
            s.out.add(join("MSG", "Create a room", "The room " + id + " is open: find it in the rooms list."));
        }
    }

    static List<Session> members(String room) {
        List<Session> list = new ArrayList<>();
        for (Session m : sessions.values()) if (m.user != null && m.rooms.containsKey(room)) list.add(m);
        return list;
    }

    static void room(Session s, String[] f) {
        String address = f[0].equals("CRB") ? f[4] : f[1];
        String id = address.substring(address.lastIndexOf('/') + 1);
        User u = s.user;
        boolean mod = moderators.getOrDefault(id, Set.of()).contains(u.name);
        if (!rooms.containsKey(id) && !groupChats.getOrDefault(id, Set.of()).contains(u.name)) {
            s.out.add(join("ERR", "Rooms", "There is no room " + id + "."));
        } else if (f[0].equals("CRJ") || f[0].equals("CPJ")) { // CPJ: a group chat the client opened already
            Long until = bans.get(id + SEP + u.name);
            if (until != null && until > System.currentTimeMillis()) {
                s.out.add(join("ERR", "Rooms", "You are banned from " + id + " until " + new Date(until) + "."));
                return;
            }
            if (!s.rooms.containsKey(id)) tellRoom(s, id, "CRS", u.nick + " joined.");
            s.rooms.put(id, address);
            if (f[0].equals("CRJ")) s.out.add(join("CRJ", address, rooms.getOrDefault(id, id), mod ? "1" : "0"));
        } else if (f[0].equals("CRM") && s.rooms.containsKey(id)) {
            for (Session m : members(id)) if (m != s) m.out.add(join("CRM", m.rooms.get(id), u.nick, f[2]));
        } else if (f[0].equals("CRP")) {
            leaveRoom(s, id);
        } else if (f[0].equals("CRB") && !mod) {
            s.out.add(join("ERR", "Ban User", "You may not ban users in " + id + "."));
        } else if (f[0].equals("CRB")) {
            long hours = f[1].contains("Hour") ? 1 : f[1].contains("Meta") ? 72 : 24;
            bans.put(id + SEP + f[2], System.currentTimeMillis() + hours * 3600000);
            for (Session m : members(id)) {
                if (!m.user.name.equals(f[2])) continue;
                m.out.add(join("CRK", m.rooms.get(id), "You are banned from " + id + " for " + hours + " hours: " + f[3]));
                leaveRoom(m, id);
            }
            s.out.add(join("CRS", address, f[2] + " is banned for " + hours + " hours."));
        }
    }

    /**
     * CPI user: an invitation to the sender's group chat, which the sender joins. It comes from other
     * clients (this client only receives invitations, and joins with CPJ).
     */
    static void invite(Session s, String to) {
        User c = find(s, to, "Group Chat");
        if (c == null) return;
        if (c.session == null) { s.out.add(join("ERR", "Group Chat", c.display + " is offline.")); return; }
        String id = s.user.name + "'s group", address = "GroupChat/" + id;
        groupChats.computeIfAbsent(id, k -> new HashSet<>(Set.of(s.user.name))).add(c.name);
        s.rooms.put(id, address);
        c.session.out.add(join("SU", "invite" + (++transferCount), "G", s.user.name, address));
    }

    static void leaveRoom(Session s, String id) {
        if (s.rooms.remove(id) != null) tellRoom(s, id, "CRS", s.user.nick + " left.");
    }

    static void tellRoom(Session s, String id, String code, String text) {
        for (Session m : members(id)) if (m != s) m.out.add(join(code, m.rooms.get(id), text));
    }

    // GoCredits and transfers

    static void buyCredits(Session s, String code) {
        for (String[] offer : offers) {
            if (offer[0].equals("t") && offer[1].equals(code)) { // no billing here: the purchase stays unpaid
                s.out.add(join("MSG", "Get GoCredits", "Your payment for " + offer[3] + " GoCredits (" + offer[2]
                        + ") was not made, so no GoCredits were added."));
                return;
            }
        }
        s.out.add(join("ERR", "Get GoCredits", "There is no offer " + code + "."));
    }

    static void shareCredits(Session s, int amount, String to) {
        User c = online(s, to);
        if (c == null) return;
        if (amount <= 0 || amount > s.user.credits) {
            s.out.add(join("ERR", "Share GoCredits", "You have " + s.user.credits + " GoCredits."));
            return;
        }
        s.user.credits -= amount;
        s.out.add(profile(s.user));
        offer(s.user, c, 'R', "credits" + (++transferCount), "" + amount, null);
    }

    /** Offers the receiver a transfer; it is kept under its name until accepted or refused. */
    static void offer(User from, User to, char type, String name, String value, String hex) {
        transfers.put(name, new String[]{from.name, to.name, "" + type, value, hex});
        to.session.out.add(join("SU", name, "" + type, from.name, value));
    }

    static void receivePart(Session s, String[] f) {
        String[] t = transfers.get(f[3]);
        if (t == null || !t[0].equals(s.user.name)) return;
        t[4] += f[4];
        if (Integer.parseInt(f[1]) < Integer.parseInt(f[2]) - 1) return;
        User to = online(s, t[1]);
        if (to == null) transfers.remove(f[3]);
        else offer(s.user, to, t[2].charAt(0), f[3], t[3], t[4]);
    }

    static void answerOffer(Session s, boolean accept, String name) {
        String[] t = transfers.get(name);
        if (t == null || !t[1].equals(s.user.name)) return;
        transfers.remove(name);
        User from = users.get(t[0]);
        char type = t[2].charAt(0);
        if (!accept) {
            if (type == 'R') from.credits += Integer.parseInt(t[3]);
            if (from.session != null) from.session.out.addAll(List.of(join("MSG", "Share", s.user.display + " refused it."), profile(from)));
        } else if (type == 'R') {
            s.user.credits += Integer.parseInt(t[3]);
            s.out.add(profile(s.user));
        } else if (type == 'C') {
            addContact(s.user, users.get(t[3]), users.get(t[3]).display, "Friends");
        } else {
            int parts = Integer.parseInt(t[3]);
            int size = (t[4].length() + parts - 1) / parts;
            for (int i = 0; i < parts; i++) {
                String part = t[4].substring(Math.min(i * size, t[4].length()), Math.min((i + 1) * size, t[4].length()));
                s.out.add(join("SUD", name, "" + i, "" + parts, part));
            }
        }
    }

    static String join(String... fields) {
        return String.join(String.valueOf(SEP), fields);
    }
}
