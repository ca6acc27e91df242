/*
 * Tracks one sent or received file transfer with a contact, and the notification item that shows
 * its progress and commands. Received transfers are registered for lookup by file name. They join
 * text chunks in receiveChunk until the last part, when the text becomes bytes and view and save
 * commands are added. handleCommand updates the item and sends server requests for accept, reject,
 * view and save, and passes other commands to the owning contact.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FileTransfer implements ActionHandler {
    private static Vector registry;
    private char type;
    private String totalParts;
    private String fileName;
    private NotificationItem form;
    private String receivedText;
    private byte[] data;
    private String jarName;
    private ChatContact owner;
    private boolean outgoing;

    static {
        Static.regClass(13);
        cinitclone();
    }

    /**
     * Linear search over registered transfers. Only those built by the receiving constructor are
     * in the registry, and null is returned when none match.
     */
    public static FileTransfer findByName(String name) {
        for (int i = 0; i < registry.size(); i++) {
            FileTransfer item = (FileTransfer) registry.elementAt(i);
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sending file
     */
    public FileTransfer(char type, ChatContact contact, String name) {
        // The name is kept in totalParts, and this transfer is not added to the registry.
        this.type = type;
        this.totalParts = name;
        this.owner = contact;
        this.outgoing = true;
        form = new NotificationItem(name, true, type, this);
        owner.getChat().addTransfer(this);
    }

    /**
     * Receiving file
     */
    public FileTransfer(String fileName, char type, String ownerId, String totalParts) {
        this.fileName = fileName;
        this.type = type;
        this.totalParts = totalParts;
        this.outgoing = false;
        owner = ContactStore.findOrCreate(ownerId + Constants.empty);
        form = new NotificationItem(totalParts, false, type, this);
        // Accept and reject commands are offered only on received transfers.
        form.addCommand("Gbar");
        form.addCommand("Dapada");
        owner.getChat().addTransfer(this);
        registry.addElement(this);
    }

    public String getName() {
        return fileName;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public NotificationItem getForm() {
        return form;
    }

    /**
     * Shows progress as progress + 1 of the part count. The item switches to state 0 once the last
     * index, totalParts - 1, is reported.
     */
    public void updateProgress(int progress) {
        form.setValue(progress + 1);
        if (progress == Integer.parseInt(totalParts) - 1) {
            form.setState(0);
            form.setText("Sending ti pari");
        }
    }

    public void setJarName(String name) {
        jarName = name;
    }

    /**
     * Chunks must arrive in order, since each is appended to the text so far. For part 2 of total
     * 3 the value becomes 3 of 3 and the transfer completes; the joined text is then released once
     * converted.
     */
    public void receiveChunk(int part, int total, String data) {
        if (receivedText == null) {
            receivedText = data;
        } else {
            receivedText = receivedText + data;
        }
        form.setValue(part + 1);
        form.setMaxValue(total);
        if (part == total - 1) {
            this.data = Crypto.toBytes(receivedText);
            receivedText = null;
            form.setState(1);
            form.setText("Download ti setan");
            if (type == 'I') {
                form.addCommand("Woh");
            }
            form.addCommand("Savu");
            for (int i = 0; i < owner.getChat().extraCommands.size(); i++) {
                form.addCommand((String) owner.getChat().extraCommands.elementAt(i));
            }
            System.gc();
        }
    }

    public void handleCommand(String action) {
        // For images and files the progress bar is reset to 0 of the part count before the accept
        // request, so receiveChunk can fill it. A group invite instead opens the group screen and
        // joins it, and sends no reject request if declined.
        if (action == "Gbar") {
            form.setState(1);
            if (type == 'C') {
                Twogo.server.send("SUA", fileName);
            } else if (type == 'R') {
                Twogo.server.send("SUA", fileName);
            } else if (type == 'I') {
                form.setText("Downloading Aworan...");
                form.setMaxValue(Integer.parseInt(totalParts));
                form.setValue(0);
                form.setState(2);
                System.gc();
                Twogo.server.send("SUA", fileName);
            } else if (type == 'F') {
                form.setText("Downloading File...");
                form.setMaxValue(Integer.parseInt(totalParts));
                form.setValue(0);
                form.setState(2);
                Twogo.server.send("SUA", fileName);
            } else if (type == 'G') {
                Twogo.listScreen = Twogo.homeScreen;
                GroupContact group = GroupContact.create(totalParts, owner.getUserId());
                GameCanvas.setScreen(group.getMenu());
                Twogo.server.send("CPJ", totalParts);
            }
            form.reset();
        } else if (action == "Dapada") {
            form.setState(-1);
            form.reset();
            if (type != 'G') {
                Twogo.server.send("SUR", fileName);
            }
        } else if (action == "Woh") {
            Twogo.messageScreen.showMessage("Yoruba 2go By Sunnymods", "", owner.getChat());
            Twogo.messageScreen.addItem(new ImageItem(Image.createImage(data, 0, data.length)));
        } else if (action == "Savu") {
            // Without a name from setJarName, a short file name gets a prefix and a longer one
            // keeps only its last six characters. For example abc becomes 2go_abc.jar1, and
            // photo12345 becomes o12345.jar1.
            if (jarName == null) {
                if (fileName.length() <= 6) {
                    jarName = "2go_" + fileName + ".jar1";
                } else {
                    jarName = fileName.substring(fileName.length() - 6) + ".jar1";
                }
            }
            JarStore.save(owner, owner.getChat(), jarName, data);
        } else {
            owner.handleCommand(action);
        }
    }

    public void activate() {
        if (form.isFocused()) {
            form.owner.show();
        } else {
            // An unfocused item passes a command that matches none here, so it ends in the
            // contact's onCommand.
            handleCommand("Kor nko");
        }
    }

    public static void cinitclone() {
        registry = new Vector();
    }

    public static void clears() {
        registry = null;
    }

}
