/*
 * Shows a pending friend request as a contact in a fixed group and offers accept and decline
 * commands. Either choice removes the request contact through ContactStore.removeContact and then
 * rebuilds the request list if one exists.
 */
package unnamed;

public class FriendRequestContact extends ContactStore {
	public FriendRequestContact(String userName, String displayName) {
		this.contactId = userName;
		this.displayName = displayName;
		status = Constants.statusCodeS;
		group = FriendGroup
				.getOrCreateGroup("Awon Ore mi tun tun");
		// initAvatar must run before addFriendItems, because the commands are added to the
		// baseItem that it creates.
		initAvatar();
		addFriendItems();
	}

	public void initAvatar() {
		baseItem = new BaseItem(displayName, Fonts.requestColor, Icons.images[12], this);
	}

	public void addFriendItems() {
		baseItem.addCommand("Accept Friend");
		baseItem.addCommand("Decline Friend");
	}

	public void refreshItem() {
		baseItem.setStatusIcon(Icons.images[12], true);
		baseItem.setColor(Fonts.requestColor, true);
	}

	public void resolve(boolean accept) {
		ContactStore.removeContact(contactId);
		if (Twogo.contactList != null && Twogo.contactList.isShown()) {
			Twogo.contactList.rebuild();
		}
	}

	public boolean acceptsInput() {
		return true;
	}

	public void handleCommand(String option) {
		// "Gba" and "Accept Friend" take the same path: the request contact is removed first, then
		// the user is added as a friend in the same fixed group.
		if (option == "Gba" || option == "Accept Friend") {
			ContactStore.removeContact(contactId);
			Twogo.client.addFriend(contactId, displayName,
					"Awon Ore mi tun tun", getContactType(), false);

		} else if (option == "Decline" || option == "Decline Friend") {
			// Declining sends response code 'W', deletes the stored request, and then drops the
			// contact.
			Twogo.client.sendResponse(contactId, 'W');
			Twogo.client.deleteRequest(contactId);
				ContactStore.removeContact(contactId);
		}
		if (Twogo.contactList != null) {
			Twogo.contactList.rebuild();
		}
	}

	public void activate() {
		baseItem.owner.openMenu();
	}

}
