/*
 * A message item whose activation, or any command, returns traversal to its owner and queues the
 * stored url as a server command.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class LinkItem extends MessageItem {
    private String url;

    public LinkItem(String label, Image icon, String url, CommandListener2 owner) {
        super(label, icon, owner);
        this.url = url;
    }

    public void handleCommand(String command) {
        activate();
    }

    public void activate() {
        owner.traverseIn(true);
        Twogo.server.queueCommand(url);
    }

}
