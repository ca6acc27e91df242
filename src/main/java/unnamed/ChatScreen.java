/*
 * Shows one contact's conversation. Each add method builds a line from a color marker and the
 * nick, adds it, and clears loaded. Unless beepAlert is set, it also records the message on a
 * ChatContact owner so it can be stored. Commands are forwarded to the owner, and closing the
 * screen closes the owner's chat only while loaded is still true, which means before any message
 * or transfer was added.
 */
package unnamed;

public class ChatScreen extends ListScreen {
	private ContactItem owner;
	private PingItem menu;
	public boolean loaded;

	public ChatScreen(ContactItem owner) {
		super(owner.getDisplayName());
		this.owner = owner;
		loaded = true;
		menu = new PingItem(this.owner);
	}

	public void addSystemMessage(String text) {
		ItemScreen.messageTime = StringUtil.timeStamp();
		addIncomingMessage(text, AppState.textColor,
				ItemScreen.messageTime, false);
	}

	public void addIncomingMessage(String text, int formatting, String nick,
			boolean beepAlert) {
		loaded = false;
		int index = size();
		// A flagged owner moves the insert point up by one, so the text lands before the current
		// last item, such as the ping menu that showMenu appends.
		if (owner.isFlagged()) {
			index = size() - 1;
		}
		insertText(index, new StringBuffer().append(FormattedText.COLOR_MARKER)
				.append(" [").append(nick).append("] *").append("EMi:").append("* ")
				.append(text).toString(),
		        formatting, false);
		// ChatContact passes true when replaying stored history, so skipping addMessage keeps
		// those lines from being stored a second time.
		if (!beepAlert && owner instanceof ChatContact) {
			((ChatContact) owner).addMessage(nick, true, text);
		}
	}

	public void addOutgoingMessage(String text, int formatting) {
		ItemScreen.messageTime = StringUtil.timeStamp();
		addReplyMessage(text, formatting, ItemScreen.messageTime, false);
	}

	public void addReplyMessage(String text, int formatting, String nick, boolean beepAlert) {
		loaded = false;
		owner.setFlagged(false, false);
		// A line is marked unread only for live messages that arrive while the screen is hidden.
		boolean unread = !beepAlert && !isShown();
		appendText(new StringBuffer().append(FormattedText.COLOR_MARKER).append(" [")
				.append(nick).append("] ").append(owner.getFormattedName())
				.append(" ").append(text).toString(), formatting, unread);
		if (!beepAlert && isShown()) {
			Twogo.setCount(4, 1);
		}
		if (!beepAlert && owner instanceof ChatContact) {
			((ChatContact) owner).addMessage(nick, false, text);
		}
	}

	public void addOfflineMessage(String text, String nick) {
		loaded = false;
		appendText(new StringBuffer().append(FormattedText.COLOR_MARKER).append(" [")
				.append(nick).append("] ").append("Offline message:").append(" ")
				.append(text).toString(), 9, !isShown());
		if (owner instanceof ChatContact) {
			((ChatContact) owner).addMessage(nick, false, text);
		}
	}

	public void addInfoMessage(String text) {
		appendPrefixed("* ", text, true);
	}

	public void addTransfer(FileTransfer form) {
		loaded = false;
		Item top = getItem(size() - 1);
		boolean wasFocused = true;
		if (top != null) {
			wasFocused = top.isFocused();
		}
		addItem(form.getForm());
		refreshLayout();
		// The selection jumps to the new form if the screen is hidden or the previous last item
		// had focus. An empty list counts as focused, because wasFocused starts true.
		if (!isShown() || wasFocused) {
			setFocus(size() - 1);
		}
		if (!isShown() && !form.isOutgoing()) {
			setBusy(true);
		}
	}

	public void onClose() {
		super.onClose();
		if (loaded) {
			owner.closeChat(false);
		}
	}

	public void handleCommand(String command) {
		owner.handleCommand(command);
	}

	public void activate() {
		handleCommand("Kor");
	}

	public void setBusy(boolean online) {
		owner.setOnline(online);
	}

	public void showMenu(boolean command, boolean update) {
		if (command) {
			PingItem.buildPrefix();
			addItem(menu);
		} else {
			int index = indexOf(menu);
			if (index > -1) {
				removeAt(index, true);
			}
		}
		if (update) {
			repaint();
		}
	}
}
