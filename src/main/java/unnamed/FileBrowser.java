/*
 * Lets the user pick a file from the phone's file system (JSR-75). browse opens a list of the
 * storage roots; choosing a root or folder lists it, ".." or Back goes up one level, and choosing
 * a file reads it. Listing and reading run on FileTask threads and come back through the
 * FileCallback methods. The bytes go to the target's onFileReceived with type "I" for a picture
 * (by its extension) or "F" for any other file, after the screen has returned to back. Paths are
 * FileTask's: "" for the roots, then a root and folders each ending in '/', as in "root1/photos/".
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class FileBrowser extends ItemForm implements FileCallback, CommandListener2 {
    private DataListener target;
    /**
     * The folder on display or being listed; a listing for any other path is dropped.
     */
    private String path;

    private FileBrowser(ItemScreen back, DataListener target) {
        super("Select File");
        this.target = target;
        this.previousScreen = back == null ? GameCanvas.getCurrentScreen() : back;
        this.backLabel = "Pada";
    }

    public static void browse(ItemScreen back, DataListener target) {
        FileBrowser browser = new FileBrowser(back, target);
        GameCanvas.setScreen(browser);
        browser.list("");
    }

    private void list(String folder) {
        path = folder;
        clear();
        setTitle(folder.equals("") ? "Select File" : folder);
        ItemScreen.setLoading(true);
        FileTask.startList(this, folder);
    }

    public void onListed(String listedPath, Vector entries) {
        if (!listedPath.equals(path)) {
            return;
        }
        clear();
        if (!path.equals("")) {
            addItem(new MessageItem("..", "Up", Icons.images[8], this));
        }
        for (int i = 0; i < entries.size(); i++) {
            String name = (String) entries.elementAt(i);
            addItem(new MessageItem(name, "Open", iconFor(name), this));
        }
        if (entries.size() == 0) {
            addItem(new WrappedTextItem(null, null, path.equals("") ? "No memory to browse." : "Empty folder.", false, this));
        }
        ItemScreen.setLoading(false);
        setFocus(0);
    }

    public void onCommand(String name, String label) {
        if (name.equals("..")) {
            list(parentOf(path));
        } else if (name.endsWith("/")) {
            list(path + name);
        } else {
            ItemScreen.setLoading(true);
            FileTask.startRead(this, path, name);
        }
    }

    public void onRead(String folder, String name, byte[] data) {
        ItemScreen.setLoading(false);
        GameCanvas.setScreen(previousScreen);
        target.onFileReceived(isPicture(name) ? "I" : "F", name, data);
    }

    /**
     * A file appeared in a listed folder: list it again so it shows.
     */
    public void onWritten(String folder, String name) {
        if (folder.equals(path)) {
            FileTask.startList(this, folder);
        }
    }

    public void onExists(String folder, String name) {
        onWritten(folder, name);
    }

    /**
     * Back inside a folder goes up a level; from the roots it leaves the browser.
     */
    public void goBack() {
        if (path != null && !path.equals("")) {
            list(parentOf(path));
        } else {
            super.goBack();
        }
    }

    /**
     * A listing or read that failed never calls back, so the busy mark is cleared on leaving.
     */
    public void onClose() {
        ItemScreen.setLoading(false);
    }

    /**
     * "root1/photos/" gives "root1/", and "root1/" gives "" (the roots).
     */
    private static String parentOf(String folder) {
        String trimmed = folder.substring(0, folder.length() - 1);
        int slash = trimmed.lastIndexOf('/');
        return slash == -1 ? "" : trimmed.substring(0, slash + 1);
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }

    private static Image iconFor(String name) {
        if (name.endsWith("/")) {
            return Icons.images[8];
        }
        return isPicture(name) ? Icons.images[20] : Icons.images[21];
    }
}
