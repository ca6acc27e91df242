/*
 * Login screen that collects the user name, password and, on first setup, a connection type, then
 * starts the client connection. refresh rebuilds the items from AppState and shows the form.
 * Pressing Save with both fields filled writes the values back into AppState and calls connect.
 * onOk and onQuit answer the quit confirmation dialog.
 */
package unnamed;

public class LoginForm extends ItemForm implements CommandListener2, KeyListener
{
	private TextInput userNameField;
	private TextInput passwordField;
	private DropdownField connectionChoice;
	private ButtonItem saveButton;
	
	public LoginForm()
	{
		super("WEEZYWAP");
		dirty = false;
		userNameField = new TextInput("Oruke reh E.g weezysays5:", 30);
		userNameField.setNoCaps(true);
		passwordField = new TextInput("Passiwordu:", 10);
		passwordField.setPassword(true);
		
		connectionChoice = new DropdownField("Connection");
		connectionChoice.addCommand("LOH Xtreme");
		connectionChoice.addCommand("OfeBurst");
		
		saveButton = new ButtonItem("Save", this);
	}
	
	public void refresh(boolean isNew)
	{
		clear();
		
		userNameField.setText(AppState.userName);
		addItem(userNameField, 0, 5);
		// The dropdown is reset on every refresh, so when it is not shown the saved connection type
		// falls back to 'S'.
		connectionChoice.setText("LOH Xtreme");
		// The connection choice is shown only for a new login; on later refreshes the user cannot
		// change it.
		if (isNew) addItem(connectionChoice, 0, 5);
		passwordField.setText(AppState.password);
		addItem(passwordField, 0, 5);
		addItem(saveButton);
		setFocus(0);
		// onCommand compares this string with == against the same literal, so the command value
		// must stay exactly this literal.
		saveButton.command = "Woleeh";
		saveButton.commandLabel = "Woleeh";
		previousScreen = this;
		backLabel = "Quit";
		GameCanvas.setScreen(this);
	}
	
	private boolean hasCredentials()
	{
		if(!passwordField.getText().equals("") && !userNameField.getText().equals(""))
		{
			return true;
		}
		return false;
	}
	
	public void onCommand(String command, String label)
	{
		if (command == "Woleeh")
		{			
			if(!hasCredentials())
			{
				// The alert is given this form, and leaving it returns here without saving
				// anything.
				Twogo.alertScreen.showMessage("Error", "Koh le wah blank j0r fili won.", this, false);
				return;
			}
			
			AppState.userName = userNameField.getText();
			
			AppState.password = passwordField.getText();
			// Only the "LOH Xtreme" label maps to 'S'; any other dropdown text, including
			// "OfeBurst", gives 'P'.
			AppState.connectionType = (connectionChoice.getText().equals("LOH Xtreme") ? 'S' : 'P');
			Twogo.client.connect("Mon login", false);
		}
	}
	
	public void onOk()
	{
		Twogo.client.quit();
	}
	
	public void onCancel()
	{
		Twogo.confirmScreen.close();
	}
}
