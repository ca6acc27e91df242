/*
 * The own profile's small dialogs. presenceDialog is the one presence form (PresenceForm, shown by
 * setPreviousScreen with the screen to return to). nickDialog is this form: the rooms nick,
 * AppState.roomsNick, in a text field of 15 characters; Save refuses a blank nick, stores it as
 * SettingsScreen2 does (Twogo.store.save), sends it to the server as "NCK", rebuilds the profile
 * and goes back to the screen it was opened from.
 */
package unnamed;

public class ProfileDialogs extends ItemForm implements CommandListener2 {
    public static PresenceForm presenceDialog;
    public static ProfileDialogs nickDialog;
    private TextInput nickField;

    static {
        Static.regClass(82);
        cinitclone();
    }

    private ProfileDialogs() {
        super("Rooms Nick");
        nickField = new TextInput("Rooms Nick:", 15);
        addItem(nickField);
        addItem(new ButtonItem("Save", this));
    }

    public void show() {
        nickField.setText(AppState.roomsNick);
        if (!GameCanvas.isCurrentScreen(this)) {
            previousScreen = GameCanvas.getCurrentScreen();
        }
        focus(nickField);
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        if (command == "Save") {
            // Newlines become spaces so the nick stays on one line.
            String nick = StringUtil.replace(nickField.getText(), "\n", " ").trim();
            if (nick.equals("")) {
                Twogo.alertScreen.showMessage("Error", "Fields cannot be blank.", null, false);
                return;
            }
            AppState.roomsNick = nick;
            Twogo.store.save();
            Twogo.server.send("NCK", nick);
            Twogo.profileScreen.showProfile();
            GameCanvas.setScreen(previousScreen);
        }
    }

    public static void cinitclone() {
        presenceDialog = new PresenceForm();
        nickDialog = new ProfileDialogs();
    }

    public static void clears() {
        presenceDialog = null;
        nickDialog = null;
    }
}
