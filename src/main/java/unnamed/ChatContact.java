package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ChatContact extends ContactItem implements StatusListener, DataListener, ImageListener {
	private Long pictureId;
	private int listIndex;

	private boolean photoPending = false;
	private boolean imagePending = false;
	private boolean statusPending = false;
	private boolean menuOpen = false;

	private static char messageSeparator;
	private static char fieldSeparator;
	private volatile Image avatar; // user profile photo
	private volatile String statusText;
	private String statusCaption;
	private Vector messages;

	public ChatContact(String id, Long pictureId, String name, FriendGroup group,
			int sortOrder, String statusText) {
		super(id, name, group);
		this.pictureId = pictureId;
		listIndex = sortOrder - 1;
		this.statusText = statusText;
		photoPending = false;
		statusPending = false;
		messages = new Vector();
	}

	public void buildMenu() {
		baseItem = new IconTextItem(displayName, Fonts.offlineColor, Icons.images[30], this);
	}

	public ChatScreen getChat() {
		if (!isChatOpen()) {
			chat = new ChatScreen(this);
			if (getContactType() != 5) {
				chat.addCommand("View Profile");
				chat.addCommand("View Profile Pic");
				chat.addCommand("Share Photo");
				chat.addCommand("Share GoCredits");
				chat.addCommand("Share File");
				chat.addCommand("Share Friend");
				if (AppState.reportAbuseEnabled) {
					chat.addCommand("Report Abuse");
				}
			}
			chat.addCommand("Clear Messages");
			chat.addCommand("Close Chat");
			Twogo.homeScreen.rebuild();
			boolean photoAction = photoPending;
			boolean statusAction = statusPending;
			chat.addItem(newChatInfo());
			chat.appendPrefixed("* ", "Chat ti bere teh *MENU* lati bere oh koh woh profile.",
					false);

			loadMessages();
			if (restoreMessages()) {
				if (statusAction) {
					chat.addItem(new ImageTextItem(getIcon(), getDisplayName(),
							"New Status: " + getStatusText(), statusCaption, chat));
				} else if (photoAction) {
					chat.addItem(new ImageTextItem(getIcon(), getDisplayName(),
							"Ose upload Aworan tun tun." , statusCaption, chat));
				}
			}
			if (flagged) {
				System.out.println("is pinging when opening window");
				chat.showMenu(true, true);
			}
		}
		return chat;
	}

	public void addMessage(String friendUser, boolean incoming, String message) {
		ContactStore.saveQueue.add(this);
		// keep at most the configured number of messages
		if (messages.size() == Twogo.maxHistory) {
			messages.removeElementAt(0);
		}
		String messageType = incoming ? "1" : "0";
		messages.addElement(friendUser + fieldSeparator + messageType
				+ fieldSeparator + message + fieldSeparator + "0");
		ContactStore.saveChats();
	}

	public boolean saveMessages() {
		StringBuffer records = new StringBuffer();
		for (int i = 0; i < messages.size(); i++) {
			records.append((String) messages.elementAt(i));
			if (i < messages.size() - 1) {
				records.append(messageSeparator);
			}
		}
		if (records.length() > 0) {
			return Twogo.chatStore.put(getStoreKey(),
					records.toString());
		}
		return true; // true on no data
	}

	public void deleteMessages() {
		Twogo.chatStore
				.remove(getStoreKey());
	}

	public void loadMessages() {
		if (!messages.isEmpty()) {
			return;
		}
		String records = Twogo.chatStore.get(getStoreKey());
		if (records != null) {
			String[] temp = StringUtil.split(records, messageSeparator);
			for (int i = 0; i < temp.length; i++) {
				messages.addElement(temp[i]);
			}
		}
	}

	private boolean restoreMessages() {
		if (messages.isEmpty()) {
			return false;
		}
		for (int i = 0; i < messages.size(); i++) {
			String[] record = StringUtil.split((String) messages.elementAt(i), fieldSeparator);
			if (record[1].equals("1")) {
				chat.addIncomingMessage(record[2],
						9, record[0], true);
			} else {
				chat.addReplyMessage(record[2], 9, record[0], true);
			}
		}
		return true;
	}

	public int getSortOrder() {
		return listIndex;
	}

	public void applyStatus(char status) {
		switch (status) {
		case 'A': // online, available
			baseItem.setColor(Fonts.onlineColor, false);
			if (getContactType() == 5) {
				baseItem.setStatusIcon(Icons.images[35], false);
				break;
			}
			if (getContactType() == 0) {
				baseItem.setStatusIcon(Icons.statusImages[listIndex], false);
			}
			break;
		case 'B': // online, busy
			baseItem.setColor(Fonts.busyColor, false);
			baseItem.setStatusIcon(Icons.images[25], false);
			break;
		case 'U': // offline
		case 'X': // disconnected
			baseItem.setColor(Fonts.offlineColor, false);
			if (getContactType() == 0) {
				baseItem.setStatusIcon(Icons.images[30], false);
				break;
			}
			baseItem.setStatusIcon(Icons.images[24], false);
			break;
		default:
			break;
		}
	}

	public ImageTextItem newChatInfo() {
		if (statusPending) {
			photoPending = false;
			statusPending = false;
			return new ImageTextItem(getIcon(), getDisplayName(),
					"New Status: " + getStatusText(), statusCaption, chat);
		} else if (photoPending) {
			statusPending = false;
			photoPending = false;
			return new ImageTextItem(getIcon(), getDisplayName(),
					"Ose upload Aworan tun tun."  , statusCaption, chat);
		} else {
			return new ImageTextItem(getIcon(), getDisplayName(), getStatusText(), null, chat);
		}
	}

	public void setStatus(String status, String caption) {
		statusPending = true;
		updateStatus(status, caption, true);
	}

	public void setStatusOrPending(String status, String caption) {
		if (isChatOpen()) {
			statusPending = false;
		} else {
			statusPending = true;
		}
		updateStatus(status, caption, true); // update chat area
	}

	public void updateStatus(String status, String caption, boolean notify) {
		statusText = status;
		statusCaption = caption;
		if (status == null || status.equals("")) {
			return;
		}
		if (notify) {
			// chatWindow, contact item update
			if (!isChatOpen()) {
				setFavorite(true);
			} else {
				if (isChatOpen() && !getChat().isShown()) {
					setFavorite(true);
				}
			}
			if (isChatOpen()) {
				refreshChat(false);
				getChat().addItem(
						new ImageTextItem(avatar, displayName,
								"New Status: " + statusText, null, chat));
			}
			Twogo.homeScreen.rebuild();
			Twogo.canvas.repaint();
		}
	}

	public String getStatusText() {
		if (statusText == null || statusText.equals("")) {
			return StringUtil.statusLabel(status.charValue());
		}
		return statusText;
	}

	public void setPhoto(long id, String caption) {
		photoPending = true;
		applyPhoto(id, caption, true);
	}

	public void updatePhoto(long id, String caption) {
		if (isChatOpen()) {
			photoPending = false;
		} else {
			photoPending = true;
		}
		applyPhoto(id, caption, true);
	}

	public void applyPhoto(long id, String caption, boolean notify) {
		if (pictureId.longValue() == id) {
			return; // photo unchanged
		}
		pictureId = new Long(id);
		statusCaption = caption;
		avatar = null; // ensure next getIcon loads thumbnail
		((IconTextItem) baseItem).setIcon(null);
		if (notify) { // new photo
			// chatWindow, contact item update
			if (!isChatOpen()) {
				setFavorite(true);
			} else if (isChatOpen() && !getChat().isShown()) {
				setFavorite(true);
			}
			if (isChatOpen()) {
				imagePending = true;
				refreshChat(false);
				getIcon(); // requests the thumbnail
			}
			Twogo.homeScreen.rebuild();
			Twogo.canvas.repaint();
		}
	}

	public void setRelationship(int status, String caption) {
		// chatWindow, contactItem update
		if (!isChatOpen()) {
			setFavorite(true);
		} else if (isChatOpen() && !getChat().isShown()) {
			setFavorite(true);
		}
		getChat().addItem(
				new ImageTextItem(Icons.forCode("(H)"), displayName,
						"New Relationship Status: "
								+ Constants.relationshipStatuses[status], caption,
						false, chat));
		Twogo.homeScreen.rebuild();
	}

	public Image getIcon() {
		if (avatar == null) {
			ImageLoader.request(pictureId, 'T', this);
		}
		return avatar;
	}

	public void refreshAvatar() {
		if (ImageLoader.isStale(pictureId)) {
			getIcon();
		}
	}

	public void onImageLoaded(Long id, Image loadedAvatar, char size) {
		if (size == 'T') {
			avatar = loadedAvatar;
			((IconTextItem) baseItem).setIcon(avatar);
			if (isChatOpen()) {
				if (chat.getItem(0) != null
						&& chat.getItem(0) instanceof ImageTextItem) {
					((ImageTextItem) chat.getItem(0))
							.setImage(loadedAvatar);
				}
				if (imagePending) {
					getChat().addItem(new ImageTextItem(getIcon(), getDisplayName(),
							"Ose upload Aworan tun tun.", null, chat));
					imagePending = false;
				}
			}
			if (Twogo.profileScreen.getCurrentItem() == this) {
				Twogo.profileScreen.setPicture(loadedAvatar);
			}
			Twogo.canvas.repaint();
		}
		if (size == 'M') {
			Twogo.messageScreen.showMessage(getDisplayName(), "", GameCanvas.getCurrentScreen());
			Twogo.messageScreen.addItem(new ImageItem(loadedAvatar));
			Twogo.messageScreen.repaint();
		}
	}

	public boolean isIdle() { // false while the chat is open and shown, or
		// the list item is focused
		if ((isChatOpen() && getChat().isShown())
				|| baseItem.isFocused()) {
			return false;
		}
		return true;
	}

	public void clearAvatar() {
		avatar = null;
		((IconTextItem) baseItem).setIcon(avatar);
	}

	public boolean hasChat() {
		return isChatOpen() || baseItem.hasFlag();
	}

	public void onOk() {
		if (((CheckItem) Twogo.confirmScreen.getItem("Remove and block user"))
				.isChecked()) {
			Twogo.client.blockUser(contactId);
		}
		super.onOk();
	}

	public void onCancel() {
		super.onCancel();
	}

	public void handleCommand(String label) { // contact item menu
		menuOpen = false;
		if (label == "Share Friend") {
			Twogo.shareFriendScreen.show(this);
		} else if (label == "Share GoCredits") {
			Twogo.shareCreditsScreen.openFor(this);
		} else if (label == "Share Photo") {
			PhotoShare.start(chat, this);
		} else if (label == "Share File") { // send file, contact
			// item/chat-window
			FileShare.start(this, chat);
		} else if (label == "View Pic" || label == "View Profile Pic" || label == "Woh Dp") {
			ImageLoader.request(pictureId, 'M', this);
		} else if (label == "Clear Messages") {
			closeChat(false);
			deleteMessages();
			messages.removeAllElements();
			GameCanvas.setScreen(getChat());
		} else if (label == "Report Abuse") {
			ReportAbuseScreen.showReportFor(this);
		} else if (label == "Remove Friend" || label == "Yor Ore") {
			String name = StringUtil.replace(displayName, " ", "* *");
			Twogo.confirmScreen.setButtons(this, "Remove",
					"Cancel");
			Twogo.confirmScreen.showDialog("Remove Friend", "O sio pe o fe yor *" + name
					+ "* from your friends list?", null);
			Twogo.confirmScreen.appendText("");
			CheckItem block = new CheckItem("Remove and block user");
			Twogo.confirmScreen.addItem(block);
			Twogo.confirmScreen.appendText("");
			Twogo.confirmScreen.focus(block);
		}  else { // handle shared commands
			super.handleCommand(label);
		}
	}

	public void dispose() {
	}

	public void onFileReceived(byte[] data) {
		new FileSaveTask(data, this, 'I', null);
	}

	public void onFileReceived(String name, String rand, byte[] data) {
		new FileSaveTask(data, this, 'F', rand);
	}

	public void onFileFailed(String name, String reason) {
		Twogo.messageScreen.showMessage("2go By EXAMPLEMOD",
				"Your file has been saved to: " + reason + "", null);
	}

	public static void initStatics() {
		messageSeparator = "\u0001".charAt(0);
		fieldSeparator = "\u0002".charAt(0);
	}

	public static void clearStatics() {
		messageSeparator = '\u0000';
		fieldSeparator = '\u0000';
	}

	static {
		Static.regClass(42);
		ChatContact.initStatics();
	}
}
