/*
 * A form with one numeric field that sends the number to the server as a friend request. Other
 * commands just return to the back screen.
 */
package unnamed;

public class AddFriendForm extends ItemForm implements CommandListener2
{
	private TextInput mobileField;
	private ButtonItem addButton;
	
	public AddFriendForm()
	{
		super("Add Friend");
		// Numeric input, up to 12 characters.
		mobileField = new TextInput("Mobile Number:", 12);
		mobileField.setPhoneNumber(true);
		addItem(mobileField);
		addButton = new ButtonItem("Add Friend", this);
		addItem(addButton);
	}
	
	public void open(String defValue)
	{
		if (defValue != null)
		{
			mobileField.setText(defValue);
		}
		else
		{
			mobileField.setText("");
		}
		setFocus(0);
		// The back screen is always the friends screen, whoever opened the form.
		previousScreen = Twogo.contactList;
		GameCanvas.setScreen(this);
	}
	
	public void onCommand(String token, String label)
	{
		if (token == "Add Friend")
		{
			// The field text is sent as entered under "RAN"; no emptiness check is made.
			Twogo.server.send("RAN", mobileField.getText());
			GameCanvas.setScreen(Twogo.contactList);
		}
		else
		{
			GameCanvas.setScreen(previousScreen);
		}
	}
}
