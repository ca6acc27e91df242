package unnamed;

import java.util.Vector;

public final class FriendGroup implements ActionHandler, ActionListener {
	private static Vector knownGroups;
	public static char separator;
	private BaseItem item;

	private String name;
	private boolean expanded;

	public FriendGroup(String name) {
		this.name = name;
		item = new BaseItem(name, -1, null, this);
		item.addCommand("Show/Hide");
		item.addCommand("Add Friend");
		item.addCommand("Add by Mobile");
		item.addCommand("Msg Group");
		if(!name.equals("Friends"))
			item.addCommand("Remove Group");
		item.addCommand("Rename Group");
		item.addCommand("New Group");
		if (knownGroups.contains(name)) {
			expanded = false;
			item.setStatusIcon(Icons.images[8], false);
		} else {
			expanded = true;
			item.setStatusIcon(Icons.images[9], false);
		}
	}

	public void updateCount(int total, int online) {
		item.setLabel(new StringBuffer().append(name).append(" (")
				.append(online).append("/").append(total).append(")").toString(), false);
	}

	public BaseItem getMenu() {
		return item;
	}

	public String getName() {
		return name;
	}

	public void refreshToggleLabel() {
		item.setStatusIcon(expanded ? Icons.images[9] : Icons.images[8], false);
	}

	public void rename(String name) {
		Twogo.server.send("RN", this.name, name);
		this.name = name;
		item.setText(this.name);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		refreshToggleLabel();
		saveGroups();
		Twogo.contactList.rebuild();
	}

	public void handleCommand(String label) {
		if (label == "Show/Hide") {
			setExpanded(!expanded);
		} else if (label == "Msg Group") {
			Twogo.composer.openComposer(name, this, Twogo.contactList, 500);
		} else if (label == "Add Friend") {
			Twogo.addFriendScreen.setGroupName(name);
			Twogo.addFriendScreen.open(0, null, null, true, false);
		} else if (label == "Add by Mobile") {
			Twogo.addMobileScreen.open(null);
		} else if (label == "Remove Group") {
			FriendGroup.removeGroup(this);
			Twogo.contactList.rebuild();
		} else if (label == "Rename Group") {
			Twogo.renameForm.open(this);
		} else if (label == "New Group") {
			Twogo.newGroupScreen.resetForm();
		}
	}

	public void refreshOnline() {
		item.setHighlighted(false);
		if (expanded) {
			return;
		}
		for (int i = 0; i < Twogo.onlineList.size(); i++) {
			if (Twogo.onlineList.elementAt(i) instanceof ContactItem) {
				if (((ContactItem) Twogo.onlineList.elementAt(i)).group == this) {
					item.setHighlighted(true);
					return;
				}
			}
		}
	}

	public void refreshUnread() {
		item.setUnread(false);
		if (expanded) {
			return;
		}
		for (int i = 0; i < Twogo.favoriteList.size(); i++) {
			if (((ChatContact) Twogo.favoriteList.elementAt(i)).group == this) {
				item.setUnread(true);
				return;
			}
		}
	}

	public void activate() {
		handleCommand("Show/Hide");
	}

	public void handleText(String text) {
		if (text.equals("")) {
			return;
		}
		Twogo.server.send("H", this.name, AppState.getColorPrefix() + text);
		Twogo.messageScreen.showMessage("2go By EXAMPLEMOD", "Ah ti sendi Grp msg eh:", Twogo.contactList);
		Twogo.messageScreen.appendText("");
		for (int j = 0; j < Twogo.contacts.size(); j++) {
			ContactItem contact = ContactStore.getContactItem(j);
			if (contact != null && contact.group.getName().equals(this.name)) {
				Twogo.messageScreen.appendText(contact.getDisplayName());
				if (contact.isChatOpen()) {
					contact.getChat().addSystemMessage(
							new StringBuffer().append("(EXAMPLEMOD)").append(text).toString());
				}
			}
		}
		GameCanvas.setScreen(Twogo.messageScreen);
	}

	public void handleDone() {
	}

	// static controller methods
	public static FriendGroup getGroup(int index) {
		return (FriendGroup) Twogo.groups.elementAt(index);
	}

	public static FriendGroup findGroup(String name) {
		for (int i = 0; i < Twogo.groups.size(); i++) {
			if (getGroup(i).getName().equals(name)) {
				return getGroup(i);
			}
		}
		return null;
	}

	public static FriendGroup getOrCreateGroup(String name) {
		FriendGroup group = findGroup(name);
		if (group != null) {
			return group;
		}
		group = new FriendGroup(name);
		Twogo.groups.addElement(group);
		return group;
	}

	public static void removeGroup(FriendGroup group) {
		Twogo.client.moveGroup(group.getName(), "Friends");
		Twogo.server.send("RN", group.getName(), "Friends");
		for (int i = 0; i < Twogo.contacts.size(); ++i) {
			ContactStore contact = ContactStore.getContact(i);
			if (contact.group == group) {
				contact.setGroup("Friends");
			}
		}
		Twogo.groups.removeElement(group);
	}

	public static void saveGroups() {
		if (Twogo.groups == null) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < Twogo.groups.size(); ++i) {
			FriendGroup group = getGroup(i);
			if (group.isExpanded()) {
				continue;
			}
			buffer.append(group.name);
			if (i < Twogo.groups.size() - 1) {
				buffer.append(separator);
			}
		}
		Twogo.store.put("grp",
				buffer.toString());
		// Groups made again at the next login read the same state.
		knownGroups.removeAllElements();
		loadGroups();
	}

	public static void loadGroups() {
		String data = Twogo.store.get("grp");
		if (data == null) {
			return;
		}
		String[] groups = StringUtil.split(data, separator);
		for (int i = 0; i < groups.length; ++i) {
			knownGroups.addElement(groups[i]);
		}
	}

	public static void initStatics() {
		separator = "\u0001".charAt(0);
		knownGroups = new Vector();
	}

	public static void clearStatics() {
		knownGroups = null;
		separator = '\u0000';
	}

	static {
		Static.regClass(44);
		initStatics();
	}
}
