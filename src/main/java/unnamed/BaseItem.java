/*
 * List row of a contact, a friend group or a room: a lead icon and a line of text (the inherited
 * command field), with markers drawn on the right. setHighlighted shows the open-chat marker,
 * setUnread the unread badge, setFlagged the attention mark (ItemScreen.markerText); setActive
 * draws the text in the emphasis colour and setBlinking makes the lead icon blink. While focused
 * the row is its screen's action handler and hands commands and activation to its own handler;
 * activating it clears the flag and the blinking. The height is measured once from rowFont and
 * the lead icon, and again after updateLayout or a new icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseItem extends Item implements ActionHandler {
    public ActionHandler handler;
    public Image leadIcon;
    /**
     * Text colour; -1 uses the theme's focused or normal text colour.
     */
    public int colorOverride;
    public boolean emphasized;
    public boolean showStatus;
    public boolean showBadge;
    public boolean flagged;
    public boolean blinking;
    /**
     * -1 until getHeight measures the row; centerY is half of it.
     */
    public int height;
    public int centerY;

    public BaseItem(String text, int color, Image icon, ActionHandler handler) {
        command = text;
        colorOverride = color;
        leadIcon = icon;
        this.handler = handler;
        height = -1;
        centerY = -1;
    }

    public void setText(String text) {
        setLabel(text, true);
    }

    public void setLabel(String text, boolean repaint) {
        command = text;
        if (repaint) {
            repaint();
        }
    }

    public void setColor(int color, boolean repaint) {
        colorOverride = color;
        if (repaint) {
            repaint();
        }
    }

    /**
     * The new icon may differ in height, so the row is measured again on its next paint.
     */
    public void setStatusIcon(Image icon, boolean repaint) {
        leadIcon = icon;
        height = -1;
        if (repaint) {
            repaint();
        }
    }

    public void setHighlighted(boolean value) {
        showStatus = value;
        repaint();
    }

    public void setUnread(boolean value) {
        showBadge = value;
        repaint();
    }

    public void setActive(boolean value) {
        emphasized = value;
        repaint();
    }

    public void setBlinking(boolean value) {
        blinking = value;
        repaint();
    }

    public void setFlagged(boolean value) {
        flagged = value;
        repaint();
    }

    public boolean hasFlag() {
        return flagged;
    }

    /**
     * Measures the row again and lets the screen lay its items out anew.
     */
    public void updateLayout() {
        height = -1;
        getHeight();
        if (owner != null) {
            owner.refreshLayout();
        }
    }

    public int getHeight() {
        if (height == -1) {
            height = 3 + Fonts.rowFont.getHeight() + 3;
            if (leadIcon != null) {
                int h = 3 + leadIcon.getHeight() + 3;
                if (h > height) {
                    height = h;
                }
            }
            centerY = height >> 1;
        }
        return height;
    }

    public int getWidth() {
        return -1;
    }

    public void paint(Graphics g, int w, int h) {
        getHeight();
        if (focused) {
            StringUtil.fillGradient(g, 0, 0, w, height, Fonts.focusStart, Fonts.focusEnd);
        }
        int x = 0;
        if (leadIcon != null) {
            // A blinking row leaves its icon out every other half second.
            if (!blinking || (System.currentTimeMillis() / 500) % 2 == 0) {
                g.drawImage(leadIcon, x, centerY, Graphics.LEFT | Graphics.VCENTER);
            }
            x += leadIcon.getWidth() + 2;
        }
        if (emphasized) {
            g.setColor(Fonts.emphasisColor);
        } else if (colorOverride != -1) {
            g.setColor(colorOverride);
        } else if (focused) {
            g.setColor(Fonts.focusedTextColor);
        } else {
            g.setColor(Fonts.textColor);
        }
        g.setFont(focused ? Fonts.focusedFont : Fonts.normalFont);
        g.drawString(command, x, centerY - (g.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
        // Markers stack from the right edge leftwards.
        int rx = w;
        if (flagged) {
            g.setColor(Fonts.emphasisColor);
            g.drawString(ItemScreen.markerText, rx, centerY - (g.getFont().getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
            rx -= g.getFont().stringWidth(ItemScreen.markerText) + 3;
        }
        if (showBadge) {
            g.drawImage(Icons.images[34], rx, centerY, Graphics.RIGHT | Graphics.VCENTER);
            rx -= Icons.images[34].getWidth() + 3;
        }
        if (showStatus) {
            g.drawImage(Icons.images[10], rx, centerY, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    public void traverseIn() {
        super.traverseIn();
        if (owner != null) {
            owner.setActionHandler(this);
        }
    }

    public void traverseOut() {
        boolean wasFocused = focused;
        super.traverseOut();
        if (wasFocused) {
            onDefocus();
        }
    }

    /**
     * Runs when the row loses focus: the screen stops sending commands to it.
     */
    public void onDefocus() {
        if (owner != null) {
            owner.setActionHandler(null);
        }
    }

    public void handleCommand(String command) {
        handler.handleCommand(command);
    }

    public void activate() {
        flagged = false;
        blinking = false;
        handler.activate();
    }
}
