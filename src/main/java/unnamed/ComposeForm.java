/*
 * Builds and sends a form made of text inputs and buttons on one shared static instance. Each
 * button registered with addField is mapped to a message prefix. When a button is pressed, the
 * prefix and the text of every TextInput are joined with Separators.separator and sent raw, and
 * then the form goes back. showForm clears the items, so items must be appended after it is
 * called.
 */
package unnamed;

import java.util.Hashtable;

public class ComposeForm extends ItemForm implements CommandListener2
{
	private static ComposeForm instance = null;
	private static Hashtable fieldLabels = null;
	
	public void onCommand(String token, String label)
	{
		// Key lookup. addField stores prefixes under the button label. For example, a prefix "ABC"
		// with inputs "x" and "y" gives "ABC" + sep + "x" + sep + "y".
		String messageBody = (String) fieldLabels.get(token);
		for (int index = 0; index < size(); index++)
		{
			// Buttons and other items are skipped, so only text inputs contribute, in screen
			// order.
			if (!(getItem(index) instanceof TextInput)) continue;
			messageBody = messageBody + Separators.separator + ((TextInput) getItem(index)).getText();
		}
		Twogo.server.send(messageBody);
		goBack();
	}
	
	public static void setFormTitle(String title)
	{
		instance.setTitle(title);
	}
	
	public static void showForm()
	{
		instance.clear();
		// The current screen is stored first so that goBack after sending returns to it.
		instance.previousScreen = GameCanvas.getCurrentScreen();
		GameCanvas.setScreen(instance);
		ItemScreen.setLoading(true);
	}
	
	public static void appendItem(Item item)
	{
		instance.addItem(item);
	}
	
	public static void addField(String genericLabel, String body)
	{
		instance.addItem(new ButtonItem(genericLabel, instance));
		fieldLabels.put(genericLabel, body);
	}
	
	public static void clearFocus()
	{
		instance.setFocused(false);
	}
	
	public static void cinitclone()
	{
		// Rebuilds the singleton and its map; after clears, every static method here fails on a
		// null instance until this is called again.
		instance = new ComposeForm();
		fieldLabels = new Hashtable();
	}
	
	public static void clears()
	{
		instance = null;
		fieldLabels = null;
	}
	
	static
	{
		Static.regClass(16);
		cinitclone();
	}
}
