/*
 * Share File in a private chat: the user picks any file from the phone's files (FileBrowser) and
 * it goes to the contact itself, whose onFileReceived sends it as a file ('F', FileSaveTask)
 * under its own name.
 */
package unnamed;

public class FileShare {
    public static void start(ChatContact contact, ChatScreen chat) {
        FileBrowser.browse(chat, contact);
    }
}
