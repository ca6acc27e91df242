/*
 * The base of every entry in Twogo.contacts (ContactItem, FriendRequestContact, ServiceItem): the
 * user id, the shown name, the status code, the list row and the friend group, and the static
 * registry over Twogo.contacts. getContactType tells the contact's service from the id's domain
 * suffix (the index into Constants.domainSuffixes and serviceNames); an id of digits only is a
 * phone number, type 5, one past the services. saveQueue collects the chats whose history
 * changed, and saveChats writes them to Twogo.chatStore under getStoreKey.
 */
package unnamed;

public abstract class ContactStore implements ActionHandler {
    public static SaveQueue saveQueue;

    public String contactId;
    public String displayName;
    public Character status;
    public BaseItem baseItem;
    public FriendGroup group;
    public String prefix;
    private boolean visible = true;

    static {
        Static.regClass(46);
        cinitclone();
    }

    public String getUserId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public BaseItem getItem() {
        return baseItem;
    }

    /**
     * The index of the service whose domain suffix ends the id; an id with another domain
     * belongs to the last service with a blank suffix (Jabber), a number-only id is type 5 and
     * any other id is a user of this service, type 0.
     */
    public int getContactType() {
        for (int i = 0; i < Constants.domainSuffixes.length; i++) {
            String suffix = Constants.domainSuffixes[i];
            if (suffix.length() > 0 && contactId.endsWith(suffix)) {
                return i;
            }
        }
        if (contactId.indexOf('@') != -1) {
            for (int i = Constants.domainSuffixes.length - 1; i > 0; i--) {
                if (Constants.domainSuffixes[i].length() == 0) {
                    return i;
                }
            }
        }
        if (isPhoneNumber(contactId)) {
            return Constants.serviceNames.length;
        }
        return 0;
    }

    private static boolean isPhoneNumber(String id) {
        int start = id.startsWith("+") ? 1 : 0;
        if (id.length() <= start) {
            return false;
        }
        for (int i = start; i < id.length(); i++) {
            if (id.charAt(i) < '0' || id.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The chat history key: the logged-in user and this contact, so two accounts on one phone keep
     * their histories apart.
     */
    public String getStoreKey() {
        return new StringBuffer().append(AppState.userName).append('/').append(contactId).toString();
    }

    public void setGroup(String name) {
        group = FriendGroup.getOrCreateGroup(name);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Puts the shown name back on the row and measures it again, after a rename or a font change.
     */
    public void onRefresh() {
        if (baseItem != null) {
            baseItem.setLabel(displayName, false);
            baseItem.updateLayout();
        }
    }

    public boolean isBusy() {
        return status == Constants.statusCodeB;
    }

    /**
     * Drops the entry from the list; the client is told to remove it from the account only when
     * notifyServer is set.
     */
    public void removeContact(boolean notifyServer) {
        ContactStore.removeContact(contactId);
        if (notifyServer) {
            Twogo.client.removeContact(contactId);
        }
        if (Twogo.contactList != null) {
            Twogo.contactList.rebuild();
        }
    }

    // static registry over Twogo.contacts

    public static ContactStore getContact(int index) {
        return (ContactStore) Twogo.contacts.elementAt(index);
    }

    /**
     * The ContactItem at the index, or null when the entry there is a request or a service.
     */
    public static ContactItem getContactItem(int index) {
        Object entry = Twogo.contacts.elementAt(index);
        if (entry instanceof ContactItem) {
            return (ContactItem) entry;
        }
        return null;
    }

    public static ContactStore find(String id) {
        for (int i = 0; i < Twogo.contacts.size(); i++) {
            ContactStore contact = getContact(i);
            if (contact.contactId != null && contact.contactId.equals(id)) {
                return contact;
            }
        }
        return null;
    }

    public static boolean contains(String id) {
        return find(id) != null;
    }

    public static void removeContact(String id) {
        ContactStore contact = find(id);
        if (contact != null) {
            Twogo.contacts.removeElement(contact);
        }
    }

    /**
     * The chat contact with this id; someone not in the list yet is added to "Friends", offline.
     * When the id belongs to a request or a service, the chat is made but not listed.
     */
    public static ChatContact findOrCreate(String id) {
        ContactStore contact = find(id);
        if (contact instanceof ChatContact) {
            return (ChatContact) contact;
        }
        ChatContact chat = new ChatContact(id, new Long(0), id, FriendGroup.getOrCreateGroup("Friends"), 1, null);
        if (contact == null) {
            Twogo.contacts.addElement(chat);
        }
        return chat;
    }

    /**
     * Writes the history of every queued chat; a chat whose store write fails stays queued.
     */
    public static void saveChats() {
        for (int i = saveQueue.chats.size() - 1; i >= 0; i--) {
            ChatContact chat = (ChatContact) saveQueue.chats.elementAt(i);
            if (chat.saveMessages()) {
                saveQueue.chats.removeElementAt(i);
            }
        }
    }

    public static void cinitclone() {
        saveQueue = new SaveQueue();
    }

    public static void clears() {
        saveQueue = null;
    }
}
