/*
 * A menu row that forwards selection to a CommandListener2 and can draw an extra marker icon. Its
 * command and commandLabel are sent to the listener both when it is activated and when a command
 * is chosen for it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageItem extends MenuItem implements ActionHandler
{
	public CommandListener2 listener;
	private boolean iconVisible;
	
	public MessageItem(String text, Image icon, CommandListener2 listener)
	{
		// The third constructor keeps the command text and the shown label apart, while the first
		// two use the same text for both.
		super(text, -1, icon);
		addCommand(text);
		commandLabel = text;
		this.listener = listener;
	}
	
	public MessageItem(String text, Image image, boolean iconVisible, CommandListener2 listener)
	{
		super(text, -1, image);
		addCommand(text);
		commandLabel = text;
		this.iconVisible = iconVisible;
		this.listener = listener;
	}
	
	public MessageItem(String str, String text, Image icon, CommandListener2 listener)
	{
		super(str, -1, icon);
		addCommand(str);
		commandLabel = text;
		this.listener = listener;
	}
	
	public boolean getIconVisible()
	{
		return iconVisible;
	}
	
	public void setIconVisible(boolean value)
	{
		iconVisible = value;
		repaint();
	}
	
	public void paint(Graphics g, int w, int h)
	{
		super.paint(g, w, h);
		if(iconVisible)
		{
			// The marker is right-anchored at w - 5, so it sits just inside the row's right end and
			// is centred on centerY.
			g.drawImage(Icons.images[10], w - 5, centerY, Graphics.RIGHT | Graphics.VCENTER);
		}
	}
	
	public void traverseIn()
	{
		super.traverseIn();
		// When focus moves onto the item, it makes itself the owner screen's action handler, so
		// commands reach handleCommand.
		owner.setActionHandler((ActionHandler) this);
	}
	
	public void handleCommand(String text)
	{
		// The text argument is ignored; the listener always gets this item's command and
		// commandLabel fields.
		listener.onCommand(command, commandLabel);
	}
	
	public void activate()
	{
		listener.onCommand(command, commandLabel);
	}
}
