/*
 * Settings form for text colour, nickname, live edit, text size and message times. show copies the
 * current AppState values into the fields. saveSettings copies the selections back and persists
 * them through Twogo.store. The nickname field auto-commits, and handleText saves it on its
 * own. The fields map to AppState as: colour to textColor, nickname to roomsNick, live edit to
 * liveEdit, message times to showMessageTimes, and size to the font index.
 */
package unnamed;

public class SettingsScreen2 extends ItemForm implements ChoiceListener, ActionListener {

    private DropdownField textColourList = new DropdownField("Text Colour", this);
    private DropdownField textSizeList;
    private DropdownField msgTimesList;
    private DropdownField liveEditList;
    private TextInput nicknameField;

    public SettingsScreen2() {
        super("Settings");

        // Option order follows Constants.colorNames, so a selected index is also a colorNames
        // index.
        for (int i = 0; i < Constants.colorNames.length; i++) {
            textColourList.addCommand(Constants.colorNames[i]);
        }

        addItem(textColourList, 1, 8);

        nicknameField = new TextInput("Nickname:", 15, this);
        nicknameField.setCompact(true);
        nicknameField.setAutoCommit(true);
        addItem(nicknameField, 1, 8);

        liveEditList = new DropdownField("Live Edit", this);
        liveEditList.addCommand("Yes");
        liveEditList.addCommand("No");
        addItem(liveEditList, 1, 8);

        textSizeList = new DropdownField("Text Size", this);
        textSizeList.addCommand("Small");
        textSizeList.addCommand("Medium");
        textSizeList.addCommand("Large");
        addItem(textSizeList, 1, 8);

        msgTimesList = new DropdownField("Show Msg Times", this);
        msgTimesList.addCommand("Yes");
        msgTimesList.addCommand("No");
        addItem(msgTimesList, 1, 8);
    }

    public void show() {
        // AppState.textColor holds the text colour as an index into Constants.colorNames.
        textColourList.setText(Constants.colorNames[AppState.textColor]);
        textSizeList.setText(Constants.sizeNames[AppState.getFontIndex()]);
        msgTimesList.setText(AppState.showMessageTimes ? "Yes" : "No");
        liveEditList.setText(AppState.liveEdit ? "Yes" : "No");
        nicknameField.setText(AppState.roomsNick);
        focus(textColourList);
        previousScreen = Twogo.settingsScreen;
        GameCanvas.setScreen(this);
    }

    public void saveSettings(String command) {
        // Yes/No lists are compared by their text rather than their index, so the option strings
        // must stay exactly "Yes" and "No".
        AppState.textColor = textColourList.getSelectedIndex();
        AppState.showMessageTimes = msgTimesList.getText().equals("Yes");
        AppState.setFontIndex(textSizeList.getSelectedIndex());
        AppState.roomsNick = nicknameField.getText();
        AppState.liveEdit = liveEditList.getText().equals("Yes");
        Twogo.store.save();
    }

    /**
     * Called when the nickname field commits; only the nickname is stored and saved, the other
     * fields are left unsaved.
     * The nickname is the rooms nick, so the server is told it as well ("NCK"), as the profile's
     * nick dialog does, and the next login brings it back.
     */
    public void handleText(String text) {
        AppState.roomsNick = nicknameField.getText();
        Twogo.store.save();
        Twogo.server.send("NCK", AppState.roomsNick);
    }

    public void handleDone() {
    }
}
