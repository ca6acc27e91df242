/*
 * The main menu: one row per Constants.menuLabels entry with its Constants.menuImageIndexes icon.
 * Keys 1 to 8 open the matching entry and 0 opens the shortcut menu of Constants.mainMenuItems,
 * whose last entry switches the sounds. Constants.helpLines follow the rows. updateStatus
 * writes the event counters and the unread marker into the rows.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The main menu: one row per Constants.menuLabels entry, followed by the help lines. Number keys,
 * row commands and shortcut entries all lead to open, which picks a screen by row index after
 * recording this menu as Twogo.lastScreen. Each showing reruns updateStatus, which rebuilds the
 * shortcut menu and writes counters into rows 0, 2 and 3. As a KeyListener it quits the client on
 * confirm and closes the confirm screen on cancel.
 */
public class MainMenu extends ItemForm implements CommandListener2, KeyListener {
    private MessageItem[] rows;
    private MessageListForm inbox;

    public MainMenu() {
        super("Menu");
        rows = new MessageItem[Constants.menuLabels.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new MessageItem(Constants.menuLabels[i], Icons.images[Constants.menuImageIndexes[i]], this);
            // The tag keeps the bare label, so setCounter can rewrite the text from it each time
            // instead of stacking counts onto earlier ones.
            rows[i].tag = Constants.menuLabels[i];
            addItem(rows[i]);
        }
        for (int i = 0; i < Constants.helpLines.length; i++) TextLabel.addTo(Constants.helpLines[i], this);
        backLabel = "Exit";
        previousScreen = this;
    }

    public void showNotify() {
        super.showNotify();
        // No list is open while the menu shows; open sets listScreen again for entries 0, 2 and 3.
        Twogo.listScreen = null;
        Twogo.lastScreen = this;
        updateStatus();
    }

    /**
     * Friends online since the menu was last opened, joined rooms and chats with unread messages.
     */
    public void updateStatus() {
        // Clearing first keeps repeated calls from adding each shortcut command twice.
        clearMenu();
        for (int i = 0; i < Constants.mainMenuItems.length; i++) addCommand(Constants.mainMenuItems[i]);
        setCounter(0, Twogo.eventCounts[0]);
        setCounter(2, Twogo.roomCount);
        setCounter(3, Twogo.favoriteList.size());
        rows[3].setIconVisible(Twogo.favoriteList.size() > 0 || Twogo.activeChats.size() > 0);
        repaint();
    }

    private void setCounter(int row, int count) {
        // With tag "Chats", a count of 2 gives "Chats (2)" and a count of 0 gives plain "Chats".
        rows[row].setTextInternal(count > 0 ? rows[row].tag + " (" + count + ")" : rows[row].tag, false);
    }

    public void handleKey(int keyCode, int gameAction) {
        // KEY_NUM1 maps to row 0, so key 3 opens row 2; keys past the last row fall through to the
        // inherited handling.
        if (keyCode == Canvas.KEY_NUM0) openMenu();
        else if (keyCode >= Canvas.KEY_NUM1 && keyCode < Canvas.KEY_NUM1 + rows.length) open(keyCode - Canvas.KEY_NUM1);
        else super.handleKey(keyCode, gameAction);
    }

    public void onCommand(String command, String label) {
        for (int i = 0; i < rows.length; i++) {
            // Commands are matched by reference, so only the row's own String object opens it.
            if (rows[i].command == command) open(i);
        }
    }

    private void open(int index) {
        Twogo.lastScreen = this;
        switch (index) {
        case 0:
            // The friends counter is reset before the list shows, so row 0 loses its count at the
            // next updateStatus.
            Twogo.eventCounts[0] = 0;
            Twogo.listScreen = Twogo.contactList;
            GameCanvas.setScreen(Twogo.contactList);
            break;
        case 1:
            Twogo.addFriendScreen.open(0, null, null, true, false);
            break;
        case 2:
            Twogo.listScreen = Twogo.roomListScreen;
            Twogo.roomListScreen.reload();
            GameCanvas.setScreen(Twogo.roomListScreen);
            break;
        case 3:
            Twogo.listScreen = Twogo.homeScreen;
            GameCanvas.setScreen(Twogo.homeScreen);
            break;
        case 4:
            Twogo.profileScreen.show();
            Twogo.profileScreen.showProfile();
            break;
        case 5:
            // Built on first use and reused afterwards.
            if (inbox == null) inbox = new MessageListForm();
            inbox.refresh(true);
            break;
        case 6:
            Twogo.creditsScreen.refreshOffers();
            break;
        case 7:
            Twogo.settingsScreen.open();
            break;
        }
    }

    /**
     * The shortcut menu: the first four entries open their screens, then presence and sound.
     */
    public void handleCommand(String command) {
        if (command.equals("Profile mi")) open(4);
        else if (command.equals("2go Rooms")) open(2);
        else if (command.equals("Awon Chats")) open(3);
        else if (command.equals("Ji GoCredits")) open(6);
        else if (command.equals("Change Presence")) {
            ProfileDialogs.presenceDialog.setPreviousScreen(this);
        } else if (command.startsWith("Sound")) {
            // Only "Sound On" sets the flag; any other label starting with "Sound" clears it. It
            // is saved, and the menu is rebuilt to show the new label.
            AppState.alertFlags[8] = command.equals("Sound On");
            AppState.saveSettings();
            updateStatus();
        }
    }

    public void onOk() {
        Twogo.client.quit();
    }

    public void onCancel() {
        Twogo.confirmScreen.close();
    }
}
