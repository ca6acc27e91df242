/*
 * A form for adding a contact, with an id field, a nickname and, when more than one exists, a
 * friend group. open prepares the fields from its arguments and the current groups. Submitting
 * replaces any stored contact with the same name and asks the client to add it with the mode and
 * flag saved by open.
 */
package unnamed;

public class AddContactForm extends ItemForm implements CommandListener2
{
	private TextInput usernameField;
	private TextInput nicknameField;
	private DropdownField groupChoice;
	private ButtonItem addButton;
	private int mode;
	private boolean allowEmpty;
	
	public AddContactForm()
	{
		super("Add ore");
		usernameField = new TextInput("Username:", 200);
		nicknameField = new TextInput("Nickname:", 30);
		groupChoice = new DropdownField("Group");
		addButton = new ButtonItem("Add ore", this);
	}
	
	public void setGroupName(String value)
	{
		groupChoice.setText(value);
	}
	
	public void open(int mode, String defValue, String nickname, boolean editable, boolean flag)
	{
		this.mode = mode;
		allowEmpty = flag;
		clear();
		// Modes 0 and 1 take their field label from Constants.loginLabels; any other mode shows
		// "Id:".
		if (mode == 0 || mode == 1)
		{
			usernameField.setLabel(Constants.loginLabels[mode] + ":");
		}
		else
		{
			usernameField.setLabel("Id:");
		}
		if (defValue != null)
		{
			usernameField.setText(defValue);
		}
		else
		{
			usernameField.setText("");
		}
		usernameField.setEditable(editable);
		addItem(usernameField);
		// With no nickname given, it is taken from the text before '@'. For example, "bob@host"
		// gives "bob". Without an '@' it stays null and the field is cleared.
		if (defValue != null && nickname == null)
		{
			int index = defValue.indexOf('@');
			if (index != -1) nickname = defValue.substring(0, index);
		}
		if (nickname != null)
		{
			nicknameField.setText(nickname);
		}
		else
		{
			nicknameField.setText("");
		}
		addItem(nicknameField);
		// Group options are rebuilt on each open, so they follow changes to Twogo.groups.
		// The group chosen before (setGroupName) is kept.
		String group = groupChoice.getText();
		groupChoice.clear();
		groupChoice.setText(group);
		for (int i = 0; i < Twogo.groups.size(); i++)
		{
			groupChoice.addCommand(FriendGroup.getGroup(i).getName());
		}
		// This compares by reference with the placeholder literal; a dropdown still on its
		// placeholder defaults to "Friends".
		if (groupChoice.getText() == "Please Select...")
		{
			groupChoice.setText("Friends");
		}
		// With one group or none, the dropdown is hidden but its text is still sent in onCommand.
		if (Twogo.groups.size() > 1) addItem(groupChoice);
		addItem(addButton);
		setFocus(0);
		previousScreen = Twogo.lastScreen;
		// The mainScreen fallback covers a null lastScreen, so previousScreen is always set.
		if (previousScreen == null) previousScreen = Twogo.mainScreen;
		GameCanvas.setScreen(this);
	}
	
	public void onCommand(String str, String label)
	{
		String username = usernameField.getText();
		String nick = nicknameField.getText();
		// In mode 0, the id gets the Constants.empty suffix unless it already ends with it.
		if (mode == 0 && !username.endsWith(Constants.empty)) username = username + Constants.empty;
		// An existing stored entry is removed and the list rebuilt before the add request, so the
		// contact is not listed twice.
		if (ContactStore.contains(username))
		{
			ContactStore.removeContact(username);
			Twogo.contactList.rebuild();
		}
		Twogo.client.addContact(username, nick, groupChoice.getText(), mode, allowEmpty);
		GameCanvas.setScreen(Twogo.contactList);
	}
}
