/*
 * A list item showing an icon with a label, wrapped text and optional secondary text in a second
 * colour. The lines are wrapped once at construction with room left for the icon. The height is at
 * least the icon size plus padding. The item is drawn between two horizontal lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends SizedItem
{
	private String label;
	private Image icon;
	private String[] textLines;
	private boolean showBorder;
	private String[] secondaryLines;
	
	public ImageTextItem(Image icon, String label, String text, String iconLabel, ItemScreen parent)
	{
		// This constructor always draws the border around the icon.
		initialize(icon, label, text, iconLabel, true, parent);
	}
	
	public ImageTextItem(Image image, String label, String text, String iconLabel, boolean showBorder, ItemScreen parent)
	{
		initialize(image, label, text, iconLabel, showBorder, parent);
	}
	
	private void initialize(Image icon, String label, String text, String description, boolean showBorder, ItemScreen parent)
	{
		this.label = label;
		this.icon = icon;
		this.showBorder = showBorder;
		if (text != null && !text.equals(""))
		{
			// The wrap indent of Icons.iconSize + 3 leaves room for the icon column to the left of
			// the text.
			textLines = StringUtil.wrap(text, Fonts.smallFont, Icons.iconSize + 3, ItemScreen.maxWidth);
		}
		else
		{
			// Null or empty text gives no text lines, so it adds no height and draws nothing.
			textLines = null;
		}
		if (description == null)
		{
			secondaryLines = null;
		}
		else
		{
			secondaryLines = StringUtil.wrap(description, Fonts.smallFont, Icons.iconSize + 3, ItemScreen.maxWidth);
		}
		computeHeight();
	}
	
	public void computeHeight()
	{
		// The label row is always counted, even when label is null.
		height = Fonts.labelFont.getHeight() + 6;
		if (textLines != null) height += Fonts.smallFont.getHeight() * textLines.length;
		if (secondaryLines != null) height += Fonts.smallFont.getHeight() * secondaryLines.length;
		int iconHeight = Icons.iconSize + 6;
		// For example, labelFont 12, smallFont 10, 2 text lines and 1 secondary line give 18 + 20
		// + 10 = 48, which is above iconSize 16 + 6 = 22.
		if (iconHeight > height) height = iconHeight;
	}
	
	public void setImage(Image image)
	{
		icon = image;
		int previousHeight = height;
		computeHeight();
		int diff = height - previousHeight;
		// Only a real change is reported, so the owner can shift the following items; owner must
		// be set when the height changes.
		if (diff != 0) owner.resizeItem(this, diff);
	}
	
	public void paint(Graphics g, int width, int height)
	{
		int x = 0;
		int y = 3;
		g.setColor(Fonts.lineColor);
		g.drawLine(0, 0, width, 0);
		if (icon != null)
		{
			g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);
			if (showBorder)
			{
				g.setColor(Fonts.lineColor);
				g.drawRect(x, y, icon.getWidth(), icon.getHeight());
			}
			x += icon.getWidth() + 3;
		}
		if (label != null)
		{
			g.setColor(Constants.colors[0]);
			g.setFont(Fonts.labelFont);
			g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
			x += Fonts.labelFont.stringWidth(label) + 3;
			// The text starts below the label row, not beside the label, even though x has moved.
			y += Fonts.labelFont.getHeight();
		}
		// The text is indented by the actual icon width, or 0 without an icon.
		int textLeft = (icon == null ? 0 : icon.getWidth() + 3);
		if (textLines != null)
		{
			g.setFont(Fonts.smallFont);
			for (int i = 0; i < textLines.length; i++)
			{
				g.drawString(textLines[i], textLeft, y, Graphics.TOP | Graphics.LEFT);
				y += Fonts.smallFont.getHeight();
			}
		}
		if (secondaryLines != null)
		{
			g.setFont(Fonts.smallFont);
			// colors[9] tells the secondary lines apart from the main text.
			g.setColor(Constants.colors[9]);
			for (int i = 0; i < secondaryLines.length; i++)
			{
				g.drawString(secondaryLines[i], textLeft, y, Graphics.TOP | Graphics.LEFT);
				y += Fonts.smallFont.getHeight();
			}
		}
		g.setColor(Fonts.lineColor);
		g.drawLine(0, height, width, height);
	}
}
