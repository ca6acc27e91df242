/*
 * Gives items a height field that subclasses set and a width of -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SizedItem extends Item
{
	public int height;
	
	public abstract void paint(Graphics g, int width, int height);
	
	public int getHeight()
	{
		return height;
	}
	
	public int getWidth()
	{
		return -1;
	}
}
