/*
 * A list screen that the server fills: reload asks for the list by its name ("DL"), and the
 * answer clears it (clearAll) and brings its entries, rooms through openItem and links through
 * addLink. Every entry carries a server command, which choosing it sends, like LinkItem: a room
 * entry joins the room whose address is keyPrefix, SEPARATOR and its id; a link carries whatever
 * command the server gave it. Entries are kept under keyPrefix + SEPARATOR + id or label in
 * itemsByKey. The lists that asked last are found by name for MessageParser.
 */
package unnamed;

import java.util.Hashtable;

public class Delimiters extends ListScreen implements CommandListener2 {
    /**
     * Joins the parts of a room address; delimiter is the same character, so the part after the
     * last delimiter (the room's id) is the room's title.
     */
    public static String SEPARATOR;
    public static char delimiter;
    private static Hashtable lists;

    public String keyPrefix;
    public String listName;
    public Hashtable itemsByKey = new Hashtable();
    /**
     * Each entry's command by its text; WapGatewayList reads the chosen gateway's address here.
     */
    Hashtable commands = new Hashtable();
    public boolean isHome;

    static {
        Static.regClass(72);
        cinitclone();
    }

    public Delimiters(String title, String keyPrefix, String listName, ItemScreen previous) {
        super(title);
        this.keyPrefix = keyPrefix;
        this.listName = listName;
        previousScreen = previous;
    }

    public static Delimiters find(String listName) {
        return (Delimiters) lists.get(listName);
    }

    /**
     * Asks the server for the entries; the screen shows busy until the list starts to arrive.
     */
    public void reload() {
        lists.put(listName, this);
        if (Twogo.server != null) {
            ItemScreen.setLoading(true);
            Twogo.server.send("DL", listName);
        }
    }

    public void clearAll() {
        clear();
        itemsByKey.clear();
        commands.clear();
    }

    /**
     * A room: its name, the number of people in it and its topic; choosing it joins it.
     */
    public void openItem(String id, String name, String topic, int userCount) {
        StringBuffer text = new StringBuffer(name).append(" (").append(userCount).append(")");
        if (topic.length() > 0) text.append(": ").append(topic);
        String address = keyPrefix + SEPARATOR + id;
        addEntry(address, new MessageItem(text.toString(), Icons.images[2], this),
                "CRJ" + Separators.separator + address);
    }

    public void addLink(String label, String command, int priority) {
        addLinkEntry(label, command, priority, false);
    }

    /**
     * A flagged link shows the marker icon; one with a priority above 0 is emphasized.
     */
    public void addLinkEntry(String label, String command, int priority, boolean flagged) {
        MessageItem item = new MessageItem(label, Icons.images[2], flagged, this);
        item.setEmphasized(priority > 0);
        addEntry(keyPrefix + SEPARATOR + label, item, command);
    }

    private void addEntry(String key, MessageItem item, String command) {
        itemsByKey.put(key, item);
        commands.put(item.getText(), command);
        addItem(item);
    }

    /**
     * Sends the chosen entry's command; the screen shows busy until the answer.
     */
    public void onCommand(String command, String label) {
        String serverCommand = (String) commands.get(command);
        if (serverCommand == null || Twogo.server == null) return;
        if (isHome) Twogo.listScreen = this;
        traverseIn(true);
        Twogo.server.queueCommand(serverCommand);
    }

    public static void cinitclone() {
        delimiter = '/';
        SEPARATOR = String.valueOf(delimiter);
        lists = new Hashtable();
    }

    public static void clears() {
        delimiter = '\u0000';
        SEPARATOR = null;
        lists = null;
    }
}
