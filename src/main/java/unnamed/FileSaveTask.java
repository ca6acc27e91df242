/*
 * Sends a photo ('I') or file ('F') the user picked to a chat contact, for the server to keep
 * until the contact accepts it. A FileTransfer row in the contact's chat shows the parts going
 * out. The offer goes first as "SUS" with the contact, the type letter, the name and the part
 * count; then an UploadTask sends the parts as "SUF" with part number, part count, name and hex
 * text. A photo without a name is called "photo" and the last five digits of the clock.
 */
package unnamed;

public class FileSaveTask {
    public FileSaveTask(byte[] data, ChatContact contact, char type, String name) {
        if (!UploadTask.canSend(data)) {
            return;
        }
        if (name == null) {
            name = "photo" + (System.currentTimeMillis() % 100000);
        }
        int count = UploadTask.partCount(data.length);
        FileTransfer transfer = new FileTransfer(type, contact, String.valueOf(count));
        transfer.getForm().setMaxValue(count);
        transfer.getForm().setState(2);
        Twogo.server.send("SUS", contact.getUserId(), String.valueOf(type), name, String.valueOf(count));
        new UploadTask(data, new String[]{"SUF", name, null}, 2, transfer);
    }
}
