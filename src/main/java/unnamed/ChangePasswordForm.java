/*
 * A form for changing the password with three password fields. It checks the old value against
 * AppState, and on success saves the new one locally and sends it to the server.
 */
package unnamed;

public class ChangePasswordForm extends ItemForm implements CommandListener2
{
	public ChangePasswordForm()
	{
		super("Change Passiwordu");
		TextInput oldPassword = new TextInput("Old Password:", 10);
		oldPassword.setPassword(true);
		// The add order fixes the positions: 0 is the old password, 1 the new and 2 the
		// confirmation. resetForm and validateChange depend on these indices.
		addItem(oldPassword, 1, 8);
		TextInput newPassword = new TextInput("New Passiwordu:", 10);
		newPassword.setPassword(true);
		addItem(newPassword, 1, 8);
		TextInput confirmPassword = new TextInput("Confirm Passiwordu:", 10);
		confirmPassword.setPassword(true);
		addItem(confirmPassword, 1, 8);
		addItem(new ButtonItem("Submit", this));
	}
	
	public void resetForm()
	{
		((TextInput) getItem(0)).setText("");
		((TextInput) getItem(1)).setText("");
		((TextInput) getItem(2)).setText("");
		setFocus(0);
		previousScreen = Twogo.settingsScreen;
		GameCanvas.setScreen(this);
	}
	
	public String validateChange()
	{
		// Returns null when valid, otherwise an error message; the old-password check comes before
		// the new/confirm check.
		if (!((TextInput) getItem(0)).getText().equals(AppState.password)) return "Old Password Incorrect.";
		return StringUtil.validatePasswords(((TextInput) getItem(1)).getText(), ((TextInput) getItem(2)).getText());
	}
	
	public void onCommand(String str, String label)
	{
		if (str == "Submit")
		{
			String issue = validateChange();
			if (issue != null)
			{
				// A null back screen is passed, and the typed values stay in place for correction.
				Twogo.alertScreen.showMessage("Error", issue, null, false);
				return;
			}
			AppState.password = ((TextInput) getItem(1)).getText();
			// The settings are saved locally before the SPS command is sent with the new password.
			AppState.saveSettings();
			Twogo.server.send("SPS", AppState.password);
			Twogo.settingsScreen.open();
		}
	}
}
