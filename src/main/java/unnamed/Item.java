/*
 * The abstract base for items placed on an ItemScreen. It holds the command string and label, a
 * list of command names, the focus state and the owning screen. Subclasses supply the painting and
 * the size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Item
{
	public String command;
	public String commandLabel;
	public Vector commands;
	public volatile boolean focused;
	public ItemScreen owner;
	public String tag;
	
	public abstract void paint(Graphics g, int width, int height);

	public abstract int getHeight();
	
	public abstract int getWidth();
	
	public void repaint()
	{
		// Repainting goes through the owner, so an item not yet on a screen does nothing.
		if (owner != null) owner.repaint();
	}
	
	public void setOwner(ItemScreen owner)
	{
		this.owner = owner;
	}
	
	public boolean isFocused()
	{
		return focused;
	}
	
	public void traverseOut()
	{
		focused = false;
	}
	
	public void traverseIn()
	{
		focused = true;
	}
	
	public void onShow()
	{
	}
	
	public void addCommand(String appendToString)
	{
		// The command list is created only on the first add.
		if (commands == null) commands = new Vector();
		commands.addElement(appendToString);
	}
	
	public void removeCommand(String id)
	{
		// Needs addCommand to have run first; otherwise commands is still null.
		commands.removeElement(id);
	}
}
