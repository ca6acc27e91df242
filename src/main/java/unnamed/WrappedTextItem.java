/*
 * A list item that draws an optional label and icon followed by body text wrapped to the screen
 * width. The first wrapped line shares a row with the label; later lines start at the left edge.
 * The height is computed once, in the constructor, from the fonts and the line count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WrappedTextItem extends SizedItem
{
	private String label;
	
	private Image icon;
	
	private String[] lines;
	
	private boolean divider;
	
	public WrappedTextItem(String label, Image icon, String text, boolean divider, ItemScreen parent)
	{
		this.label = label;
		this.icon = icon;
		// The label font is passed to the wrapper so that the first line can be shortened to leave
		// room for the label.
		lines = StringUtil.wrapWithLabel(text, Fonts.bodyFont, label, Fonts.labelFont, 0, ItemScreen.maxWidth);
		this.divider = divider;
		computeHeight();
	}
	
	public void computeHeight()
	{
		height = Fonts.labelFont.getHeight() + 6;
		// The first line sits on the label row, so only the remaining lines add height. For
		// example, labelFont 12, bodyFont 10 and 3 lines give 12 + 6 + 20 = 38.
		height += Fonts.bodyFont.getHeight() * (lines.length - 1);
		if (icon != null)
		{
			int val = icon.getHeight() + 6;
			// A taller icon sets the height instead; a 40-pixel icon raises 38 to 46.
			if (val > height) height = val;
		}
	}
	
	public void paint(Graphics g, int width, int rowHeight)
	{
		int x = 0;
		int y = 3;
		if (label != null)
		{
			g.setColor(Constants.colors[0]);
			g.setFont(Fonts.labelFont);
			g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
			x += Fonts.labelFont.stringWidth(label) + 3;
		}
		if (icon != null)
		{
			g.drawImage(icon, x, 3 + (Fonts.labelFont.getHeight() >> 1), Graphics.VCENTER | Graphics.LEFT);
			x += icon.getWidth() + 3;
		}
		g.setColor(Constants.colors[0]);
		g.setFont(Fonts.bodyFont);
		g.drawString(lines[0], x, y, Graphics.TOP | Graphics.LEFT);
		// Continuation lines start back at the left edge, not under the first line's indent.
		x = 0;
		y += g.getFont().getHeight();
		for (int i = 1; i < lines.length; i++)
		{
			g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
			y += g.getFont().getHeight();
		}
		if (divider)
		{
			g.setColor(Fonts.lineColor);
			// The divider is drawn at the bottom of the row, across the full width.
			g.drawLine(0, rowHeight, width, rowHeight);
		}
	}
}
