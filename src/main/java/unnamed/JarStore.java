/*
 * Saves a received file (FileTransfer's Savu) into the phone's file system through FileTask: it
 * lists the storage roots and writes into the first one under the given name. The saved path is
 * shown through the owner's onFileFailed message ("Your file has been saved to: ..."); a file of
 * that name that already exists is reported and left as it was, as FileTask never overwrites.
 */
package unnamed;

import java.util.Vector;

public class JarStore implements FileCallback {
    private ChatContact owner;
    private ItemScreen back;
    private String fileName;
    private byte[] data;

    private JarStore(ChatContact owner, ItemScreen back, String fileName, byte[] data) {
        this.owner = owner;
        this.back = back;
        this.fileName = fileName;
        this.data = data;
    }

    public static void save(ChatContact owner, ItemScreen back, String fileName, byte[] data) {
        FileTask.startList(new JarStore(owner, back, fileName, data), "");
    }

    public void onListed(String path, Vector roots) {
        if (roots.size() == 0) {
            Twogo.alertScreen.showMessage("Error", "No memory to save " + fileName + " into.", back, false);
            return;
        }
        FileTask.startWrite(this, (String) roots.elementAt(0), fileName, data);
    }

    public void onWritten(String path, String name) {
        data = null;
        owner.onFileFailed(name, "file:///" + path + name);
    }

    public void onExists(String path, String name) {
        Twogo.alertScreen.showMessage("Error", "file:///" + path + name + " already exists and was not overwritten.", back, false);
    }

    public void onRead(String path, String name, byte[] read) {
        // JarStore only lists and writes; FileTask calls onRead for reads alone.
    }
}
