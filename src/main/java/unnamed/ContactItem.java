/*
 * Represents one contact in the friend list: its menu item, its status display and a lazily
 * created chat screen. Status changes recolour and re-icon the menu item, refresh an open chat's
 * info row and rebuild the list screens. setOnline and setFavorite move the contact in and out of
 * the shared onlineList and favoriteList. The chat field doubles as the open-chat flag.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ContactItem extends ContactStore implements KeyListener, ActionListener {
    public ChatScreen chat;

    public boolean chatOpened;
    public boolean flagged;

    public ContactItem(String id, String name, FriendGroup group) {
        contactId = id;
        displayName = name;
        this.group = group;
        chatOpened = false;
        flagged = false;
        status = Constants.statusCodeU;
        buildMenu();
        addMenuItems();
    }

    /**
     * Called from the constructor before addMenuItems, so baseItem must be built before commands
     * are added.
     */
    public void buildMenu() {
        baseItem = new BaseItem(displayName, Fonts.offlineColor, Icons.images[24], this);
    }

    public void addMenuItems() {
        baseItem.addCommand("Chat");
        // Profile and picture commands need a ChatContact that is not of type 5. Type 5 also skips
        // the remove, rename, move and re-add commands.
        if (getContactType() != 5 && this instanceof ChatContact) {
            baseItem.addCommand("Woh Profile");
            baseItem.addCommand("Woh Dp");
        }
        baseItem.addCommand("Add ore");
        if (getContactType() != 5) {
            baseItem.addCommand("Yor Ore");
            baseItem.addCommand("Rename Ore");
            baseItem.addCommand("Move ore");
            baseItem.addCommand("Tun Add");
        }
    }

    public BaseItem getMenu() {
        return baseItem;
    }

    /**
     * Creates the chat on first use and reuses it until closeChat clears the field. A flagged
     * contact gets its menu shown right away.
     */
    public ChatScreen getChat() {
        if (!isChatOpen()) {
            chat = new ChatScreen(this);
            chat.addCommand("Pa chat de");
            Twogo.homeScreen.rebuild();
            chat.addItem(newChatInfo());
            chat.appendPrefixed("* ", "Chat ti Bere teh ~kor~ lati Send *Messagi*.", false);
            if (flagged) {
                chat.showMenu(true, true);
            }
        }
        return chat;
    }

    public boolean hasChat() {
        return isChatOpen();
    }

    public boolean isChatOpen() {
        return chat != null;
    }

    /**
     * The close command is removed and list memberships dropped before the chat is nulled. The
     * home screen rebuilds only after that, so it sees no open chat.
     */
    public void closeChat(boolean switchScreen) {
        baseItem.removeCommand("Pa chat de");
        setOnline(false);
        setFavorite(false);
        Twogo.setTab(-1);
        chat = null;
        Twogo.homeScreen.rebuild();
        if (switchScreen) {
            GameCanvas.setScreen(Twogo.listScreen);
        }
        System.gc();
    }

    /**
     * Does nothing when the value is unchanged, so an open chat is not told twice.
     */
    public void setFlagged(boolean newValue, boolean showFlag) {
        if (newValue == flagged) {
            return;
        }
        flagged = newValue;
        if (isChatOpen()) {
            getChat().showMenu(newValue, showFlag);
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setOnline(boolean value) {
        baseItem.setHighlighted(value);
        if (value) {
            if (!Twogo.onlineList.contains(this)) {
                Twogo.onlineList.addElement(this);
            }
            Twogo.setCount(1, 1);
        } else {
            Twogo.onlineList.removeElement(this);
        }
        group.refreshOnline();
        Twogo.contactList.rebuild();
        if (Twogo.listScreen != null) {
            Twogo.listScreen.rebuild();
        }
    }

    public void setFavorite(boolean value) {
        baseItem.setUnread(value);
        if (value) {
            if (!Twogo.favoriteList.contains(this)) {
                Twogo.favoriteList.addElement(this);
            }
            Twogo.setCount(1, 1);
        } else {
            Twogo.favoriteList.removeElement(this);
        }
        group.refreshOnline();
        Twogo.contactList.rebuild();
        if (Twogo.listScreen != null) {
            Twogo.listScreen.rebuild();
        }
    }

    public void refreshStatus() {
        applyStatus(status);
    }

    /**
     * Only sets the colour and icon; unknown codes change nothing.
     */
    public void applyStatus(char status) {
        switch (status) {
        case 'A':
            baseItem.setColor(Fonts.onlineColor, false);
            baseItem.setStatusIcon(Icons.images[0], false);
            break;
        case 'B':
            baseItem.setColor(Fonts.busyColor, false);
            baseItem.setStatusIcon(Icons.images[25], false);
            break;
        case 'U':
        case 'X':
            baseItem.setColor(Fonts.offlineColor, false);
            baseItem.setStatusIcon(Icons.images[24], false);
            break;
        }
    }

    /**
     * An unchanged code returns early. A first 'A' after 'U' bumps counter 0 by 2, and 'B', 'U'
     * and 'X' also clear the flag. Codes outside these still refresh the chat and lists without
     * changing the stored status.
     */
    public void setStatus(char status, boolean showNotification) {
        if (status == this.status.charValue()) {
            return;
        }
        switch (status) {
        case 'A':
            if (this.status == Constants.statusCodeU) {
                Twogo.setCount(0, 2);
            }
            this.status = Constants.statusCodeA;
            baseItem.setColor(Fonts.onlineColor, false);
            break;
        case 'B':
            this.status = Constants.statusCodeB;
            baseItem.setColor(Fonts.busyColor, false);
            setFlagged(false, false);
            break;
        case 'U':
        case 'X':
            this.status = Constants.statusCodeU;
            baseItem.setColor(Fonts.offlineColor, false);
            setFlagged(false, false);
            break;
        }
        // The icon follows the incoming code, while the stored field holds the matching constant.
        applyStatus(status);
        if (isChatOpen()) {
            refreshChat(false);
            if (showNotification) {
                String[] params = { displayName, StringUtil.statusLabel(status) };
                chat.addInfoMessage(StringTable.format(0, params));
            }
        }
        if (Twogo.listScreen != null) {
            Twogo.listScreen.rebuild();
        }
        Twogo.contactList.rebuild();
    }

    /**
     * Wraps each word in asterisks and ends with a colon, so x y becomes *x* *y:*.
     */
    public String getFormattedName() {
        return "*" + StringUtil.replace(displayName, " ", "* *") + ":*";
    }

    /**
     * The RC request is sent only when showLabel is set; the chat title, menu text and stored name
     * are updated either way.
     */
    public void rename(String newName, boolean showLabel) {
        if (showLabel) {
            Twogo.server.send("RC", contactId, newName);
        }
        if (chat != null) {
            chat.setTitle(newName);
        }
        baseItem.setText(newName);
        displayName = newName;
    }

    public ImageTextItem newChatInfo() {
        return new ImageTextItem(getIcon(), getUserId(), getStatusText(), null, chat);
    }

    /**
     * Replaces the info row at position 0, so the chat must already be open.
     */
    public void refreshChat(boolean showBorder) {
        chat.removeAt(0, true);
        chat.insertItem(newChatInfo(), 0);
        if (showBorder) {
            chat.repaint();
        }
    }

    public String getStatusText() {
        return StringUtil.statusLabel(status.charValue());
    }

    public Image getIcon() {
        return null;
    }

    public int getSortOrder() {
        return 0;
    }

    /**
     * With vibrateEnabled set, every status may send. Otherwise status 'U' may send only while a
     * chat is open.
     */
    public boolean canSend() {
        if (!AppState.vibrateEnabled) {
            if (status.charValue() == 'U' && isChatOpen()) {
                return true;
            }
            if (status.charValue() == 'U') {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the chat and switches screens before removal. The session is told only when
     * notifyServer is set.
     */
    public void removeContact(boolean notifyServer) {
        closeChat(true);
        ContactStore.removeContact(contactId);
        if (notifyServer) {
            Twogo.client.removeContact(contactId);
        }
        if (Twogo.listScreen != null) {
            Twogo.listScreen.rebuild();
        }
    }

    public void handleCommand(String action) {
        // Sends MTS first, then opens either the chat sender or the composer, passing 1000,
        // depending on liveEdit.
        if (action == "Kor") {
            Twogo.server.send("MTS", getUserId());
            if (AppState.liveEdit) {
                ItemScreen.chatSender.open(chat, this);
            } else {
                Twogo.composer.openComposer(getUserId(), this, getChat(), 1000);
            }
        } else if (action == "Woh Profile" || action == "View Profile") {
            Twogo.profileScreen.showContact(this, GameCanvas.getCurrentScreen());
            Twogo.server.send("PG", contactId);
        } else if (action == "Yor Ore") {
            String normalizedName = StringUtil.replace(displayName, " ", "* *");
            Twogo.confirmScreen.setButtons(this, "Yor", "Cancel");
            Twogo.confirmScreen.showDialog("Yor Ore",
                    new StringBuffer().append("Osior pe ofe Yor *").append(normalizedName).append("* lati list ore re?")
                            .toString(),
                    null);
        } else if (action == "Rename Ore") {
            Twogo.renameForm.open(this);
        } else if (action == "Move ore") {
            Twogo.moveForm.open(this);
        } else if (action == "Chat") {
            setOnline(false);
            setFavorite(false);
            GameCanvas.setScreen(getChat());
            // CWO is sent only on the first chat open. chatOpened is never cleared in this class,
            // so reopening after closeChat sends nothing.
            if (!chatOpened) {
                chatOpened = true;
                Twogo.server.send("CWO", contactId);
            }
        } else if (action == "Pa chat de" || action == "Close Chat") {
            closeChat(true);
        } else if (action == "Add ore") {
            group.handleCommand("Add Friend");
        } else if (action == "Tun Add") {
            Twogo.client.setSubscription(contactId, 'S');
        }
    }

    public void activate() {
        handleCommand("Chat");
    }

    /**
     * Confirm callback from the prompt set up by Yor Ore: removes the contact, telling the server,
     * then closes the prompt.
     */
    public void onOk() {
        removeContact(true);
        Twogo.confirmScreen.close();
    }

    public void onCancel() {
        Twogo.confirmScreen.close();
    }

    /**
     * The text and done callbacks send the text to the contact as a private message, and MTC
     * on completion.
     */
    public void handleText(String message) {
        Twogo.client.sendPrivateMessage(getUserId(), message);
    }

    public void handleDone() {
        Twogo.server.send("MTC", getUserId());
    }

}
