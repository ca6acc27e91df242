/*
 * Share Photo in a private chat: the user picks a picture from the phone's files (FileBrowser),
 * and the contact's onFileReceived(byte[]) sends it as a photo ('I', FileSaveTask). A file that is
 * not a picture (by its extension) is refused with an alert and nothing is sent.
 */
package unnamed;

public class PhotoShare implements DataListener {
    private ChatContact contact;
    private ChatScreen chat;

    private PhotoShare(ChatScreen chat, ChatContact contact) {
        this.chat = chat;
        this.contact = contact;
    }

    public static void start(ChatScreen chat, ChatContact contact) {
        FileBrowser.browse(chat, new PhotoShare(chat, contact));
    }

    public void onFileReceived(String fileType, String fileId, byte[] data) {
        if (fileType.equals("I")) {
            contact.onFileReceived(data);
        } else {
            Twogo.alertScreen.showMessage("Error", fileId + " is not a picture.", chat, false);
        }
    }

    public void onFileFailed(String fileType, String fileId) {
        Twogo.alertScreen.showMessage("Error", "Could not read " + fileId + ".", chat, false);
    }
}
