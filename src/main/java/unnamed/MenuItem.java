/*
 * Base row for item lists: an optional icon, then a line of text held in the inherited command
 * field, with an optional colour, an emphasis flag and a highlight when focused. Height is
 * computed lazily from the menu font and the icon, and cached together with centerY, the vertical
 * middle that drawItem aligns everything to. Subclasses such as NotificationItem reuse drawItem
 * with their own font and height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItem extends Item {
    public Image icon;
    public int colorOverride;
    public boolean emphasized;
    /**
     * -1 means not yet computed; getHeight fills this and centerY on its first call.
     */
    public int cachedHeight;
    public int centerY;

    public MenuItem(String text, int color, Image icon) {
        cachedHeight = -1;
        centerY = -1;
        commandLabel = "Menu";
        command = text;
        colorOverride = color;
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    public void setText(String text) {
        setTextInternal(text, true);
    }

    /**
     * Passing false lets a caller change several properties and repaint once.
     */
    public void setTextInternal(String text, boolean repaint) {
        command = text;
        if (repaint) {
            repaint();
        }
    }

    public String getText() {
        return command;
    }

    /**
     * Changing the icon does not reset cachedHeight, so call refresh when the new icon may differ
     * in height.
     */
    public void setImage(Image img) {
        setIconInternal(img, true);
    }

    public void setIconInternal(Image img, boolean repaint) {
        icon = img;
        if (repaint) {
            repaint();
        }
    }

    public void setColor(int color) {
        setColorInternal(color, true);
    }

    public void setColorInternal(int color, boolean repaint) {
        colorOverride = color;
        if (repaint) {
            repaint();
        }
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
    }

    public int getHeight() {
        if (cachedHeight == -1) {
            // With a 14-pixel font the row is 20 high; a 24-pixel icon raises it to 30, giving
            // centerY 15.
            cachedHeight = 3 + Fonts.menuFont.getHeight() + 3;
            if (icon != null) {
                int h = 3 + icon.getHeight() + 3;
                if (h > cachedHeight) {
                    cachedHeight = h;
                }
            }
            centerY = cachedHeight >> 1;
        }
        return cachedHeight;
    }

    public void refresh() {
        // Leaves focus first and re-enters it while still focused, so focus work done in
        // traverseIn, such as a subclass installing an action handler, is redone.
        traverseOut();
        cachedHeight = -1;
        getHeight();
        if (isFocused()) {
            traverseIn();
        }
    }

    public int getWidth() {
        return -1;
    }

    public void paint(Graphics g, int w, int h) {
        if (focused) {
            drawItem(g, w, h, Fonts.selectedFont);
        } else {
            drawItem(g, w, h, Fonts.itemFont);
        }
    }

    public void drawItem(Graphics g, int w, int h, Font font) {
        int startX = 0;
        if (focused) {
            // Highlight either with the theme image or with a two-part gradient
            if (Fonts.highlightStyle == 2 && Icons.highlightImage != null) {
                // The negated translation moves drawing back to the screen's left edge, so the
                // highlight spans the screen rather than starting at the item's offset.
                int translateX = -g.getTranslateX();
                if (ItemScreen.stretchHighlight) {
                    g.translate(translateX, 0);
                    StringUtil.drawTiled(g, Icons.highlightImage, 0, centerY, GameCanvas.screenWidth, Graphics.VCENTER);
                    g.translate(-translateX, 0);
                } else {
                    g.drawImage(Icons.highlightImage, translateX + GameCanvas.halfWidth, centerY, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                // The top half gets one gradient; the bottom half, from centerY, gets another that
                // is one pixel shorter.
                StringUtil.fillGradient(g, startX, 0, w, centerY, Fonts.highlightTopStart, Fonts.highlightTopEnd);
                StringUtil.fillGradient(g, startX, centerY, w, centerY - 1, Fonts.highlightBottomStart, Fonts.highlightBottomEnd);
            }
        }
        int textX = startX;
        if (icon != null) {
            g.drawImage(icon, textX, centerY, Graphics.LEFT | Graphics.VCENTER);
            textX += icon.getWidth() + 2;
        }
        // Emphasis wins over an explicit colour, which wins over the focused and normal text
        // colours; -1 means no explicit colour.
        if (emphasized) {
            g.setColor(Fonts.emphasisColor);
        } else if (colorOverride != -1) {
            g.setColor(colorOverride);
        } else if (focused) {
            g.setColor(Fonts.selectedTextColor);
        } else {
            g.setColor(Fonts.textColor);
        }
        g.setFont(font);
        // The text top sits half a font height above centerY: centerY 15 with a 14-pixel font
        // gives y 8.
        g.drawString(command, textX, centerY - (font.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }
}
