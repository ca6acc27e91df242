/*
 * A group chat: a room (Contact) that a user invited us to, named after that user and kept in
 * Twogo.groupEntries besides Twogo.rooms. create joins it once: an address already listed gives
 * the same entry back.
 */
package unnamed;

public class GroupContact extends Contact {
    public GroupContact(String name, String address) {
        super(name, address);
    }

    /**
     * The group chat at the address, made, counted as an open room and marked active on first
     * use; owner is the id of the user who invited us.
     */
    public static GroupContact create(String address, String owner) {
        GroupContact group = findEntry(address);
        if (group == null) {
            group = new GroupContact(owner, address);
            Twogo.rooms.addElement(group);
            Twogo.groupEntries.addElement(group);
            Twogo.changeRoomCount(1);
        }
        group.setActive(true);
        return group;
    }

    public static GroupContact findEntry(String address) {
        for (int i = 0; i < Twogo.groupEntries.size(); i++) {
            GroupContact group = (GroupContact) Twogo.groupEntries.elementAt(i);
            if (group.getAddress().equals(address)) {
                return group;
            }
        }
        return null;
    }
}
