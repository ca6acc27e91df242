/*
 * The chats whose message history changed since it was last stored (ContactStore.saveQueue).
 * add queues a chat once; ContactStore.saveChats writes and empties the queue.
 */
package unnamed;

import java.util.Vector;

public final class SaveQueue {
    Vector chats = new Vector();

    public void add(ChatContact chat) {
        if (!chats.contains(chat)) {
            chats.addElement(chat);
        }
    }
}
