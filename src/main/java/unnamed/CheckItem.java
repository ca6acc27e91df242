/*
 * A menu row with a check box drawn at its right end. "Select" or activation flips the
 * checked flag. While focused, the row becomes its owner's handler and passes every other command
 * back to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckItem extends MenuItem implements ActionHandler {
	private boolean checked = false;

	public CheckItem(String text) {
		super(text, -1, null);
		addCommand("Select");
		commandLabel = "Select";
	}

	public int getHeight() {
		if (cachedHeight == -1) {
			// The height is computed once and then cached, with 6 pixels of padding added to the
			// font height, and centerY is half of that height; a 14-pixel font gives 20 and 10.
			cachedHeight = Fonts.itemFont.getHeight() + 6;
			centerY = cachedHeight >> 1;
		}
		return cachedHeight;
	}

	public void paint(Graphics g, int w, int h) {
		super.drawItem(g, w, h, Fonts.itemFont);
		// check box drawn at the right end of the row
		int boxSize = Icons.iconSize;
		int boxX = w - boxSize;
		// This centers the box vertically on the row.
		int boxY = centerY - (boxSize >> 1);
		g.setColor(Fonts.boxFill);
		g.fillRect(boxX, boxY, boxSize, boxSize);
		g.setColor(Fonts.boxShadow);
		g.drawRect(boxX + 1, boxY + 1, boxSize - 1, boxSize - 1);
		g.setColor(Fonts.boxBorder);
		g.drawRect(boxX, boxY, boxSize, boxSize);
		if (checked) {
			g.drawImage(Icons.images[18], boxX + 1, centerY, Graphics.VCENTER
					| Graphics.LEFT);
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void traverseIn() {
		super.traverseIn();
		owner.setActionHandler(this);
	}

	public void handleCommand(String command) {
		if (command == "Select") {
			activate();
		} else if (owner instanceof ActionHandler) {
			((ActionHandler) owner).handleCommand(command);
		}
	}

	public void activate() {
		checked = !checked;
		repaint();
	}

}
