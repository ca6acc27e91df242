/*
 * The settings menu under the main menu: alert settings, chat settings, change password and the
 * gateways list.
 */
package unnamed;

/**
 * Each row's text is also the command that onCommand compares, so renaming a row means changing
 * its equals test too.
 */
public class SettingsMenu extends ItemForm implements CommandListener2 {
    /**
     * The four sub-screens are built only the first time they are chosen and then kept, so later
     * visits reuse the same instance.
     */
    private SettingsScreen alertSettings;
    private SettingsScreen2 chatSettings;
    private ChangePasswordForm passwordForm;
    private WapGatewayList gateways;

    public SettingsMenu() {
        super("Settings");
        addItem(new MessageItem("Alert Settings", Icons.images[5], this));
        addItem(new MessageItem("Chat Settings", Icons.images[5], this));
        addItem(new MessageItem("Change Password", Icons.images[5], this));
        addItem(new MessageItem("Gateways", Icons.images[5], this));
    }

    public void open() {
        // Back from this menu always leads to the main screen, whichever screen opened it.
        previousScreen = Twogo.mainScreen;
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        if (command.equals("Alert Settings")) {
            if (alertSettings == null) alertSettings = new SettingsScreen();
            alertSettings.loadSettings();
        } else if (command.equals("Chat Settings")) {
            if (chatSettings == null) chatSettings = new SettingsScreen2();
            chatSettings.show();
        } else if (command.equals("Change Password")) {
            if (passwordForm == null) passwordForm = new ChangePasswordForm();
            passwordForm.resetForm();
        } else if (command.equals("Gateways")) {
            // Gateways is the one choice that this menu makes current itself, after reload has
            // refreshed the list.
            if (gateways == null) gateways = new WapGatewayList();
            gateways.reload();
            GameCanvas.setScreen(gateways);
        }
    }
}
