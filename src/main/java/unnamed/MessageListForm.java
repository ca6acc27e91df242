/*
 * An inbox list that asks the server for message entries and shows each one once, with a read or
 * unread icon. refresh(true) resets the list and sends "NIR" while showing busy; refresh(false)
 * clears the busy state. Choosing an entry marks it read and requests it by id with "NIG". onOk
 * and onQuit answer a confirmation dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MessageListForm extends ItemForm implements CommandListener2, KeyListener
{
	private Vector shownIds;
	public boolean unread;
	
	public void onOk()
	{
		Twogo.confirmScreen.close();
		refresh(true);
	}
	
	public void onCancel()
	{
		Twogo.confirmScreen.close();
		GameCanvas.setScreen(Twogo.mainScreen);
	}
	
	public MessageListForm()
	{
		super("2go MSG");
		unread = false;
	}
	
	public void addMessage(int id, String timestamp, boolean read)
	{
		// Duplicate ids are ignored; shownIds exists only after refresh(true) has run.
		if (shownIds.contains(new Integer(id))) return;
		shownIds.addElement(new Integer(id));
		Image icon;
		if (read)
		{
			// icons[32] marks a read message and icons[7] an unread one; onCommand switches an
			// item to 32.
			icon = Icons.images[32];
		}
		else
		{
			icon = Icons.images[7];
		}
		Item item = new MessageItem(timestamp, icon, this);
		item.commandLabel = "View";
		addItem(item);
	}
	
	public void refresh(boolean isNew)
	{
		if (isNew)
		{
			clear();
			// A new id list is made together with clearing the items, so both keep the same order.
			shownIds = new Vector();
			ItemScreen.setLoading(true);
			Twogo.server.send("NIR");
		}
		else
		{
			ItemScreen.setLoading(false);
		}
		repaint();
		previousScreen = Twogo.mainScreen;
		GameCanvas.setScreen(this);
	}
	
	public void onCommand(String command, String item)
	{
		((MessageItem) getFocusedItem()).setImage(Icons.images[32]);
		ItemScreen.setLoading(true);
		repaint();
		// The id is taken by focusIndex, which relies on the items being in the same order as
		// shownIds.
		Twogo.server.send("NIG", shownIds.elementAt(focusIndex).toString());
	}
}
