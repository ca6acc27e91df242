/*
 * Draws one list row with a leading icon and command text. When the row is focused, it grows to
 * show a status line below, an optional bordered image on the right, and badge and status icons.
 * Both heights are worked out once, on the first getHeight call. onShow and traverseOut ask the
 * container to expand or collapse by the difference between the heights.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconTextItem extends BaseItem {
    /**
     * Height of the row while focused; -1 until getHeight first computes it.
     */
    private int rowHeight = -1;
    private Image icon;
    private String text;
    private ChatContact owner;

    public IconTextItem(String command, int h, Image li, ChatContact owner) {
        super(command, h, li, owner);
        this.owner = owner;
    }

    public int getHeight() {
        if(height == -1) {
            // Example: a font height of 12 gives 18, and a 16-pixel lead icon raises it to 22.
            // rowHeight is then 22 + 2 plus the small font height, and at least avatarHeight + 6.
            height = 3 + Fonts.rowFont.getHeight() + 3;
            if(leadIcon != null) {
                int lh = 3 + leadIcon.getHeight() + 3;
                if(lh > height) height = lh;
            }

            centerY = height >> 1;
            rowHeight = height + 2 + Fonts.smallFont.getHeight();

            if(Icons.avatarHeight > 0) {
                int sh = 3 + Icons.avatarHeight + 3;
                if(sh > rowHeight) rowHeight = sh;
            }
        }

        return focused ? rowHeight : height;
    }

    public void setIcon(Image icon) { this.icon = icon; updateLayout(); }

    /**
     * Falls back to the owner's status text while text is null, so owner must be non-null then.
     */
    public String getText() { return text == null ? owner.getStatusText() : text; }

    public void paint(Graphics g, int regWidth, int regHeight)
    {
        // Centers the lead icon and right-side icons on the first text line: half the normal font
        // height below the top padding of 3.
        final int lx = 0;int ly = 0;int iconY = (Fonts.normalFont.getHeight() >> 1) + 3;
        if(focused)
        {
            // Style 2 draws a skin inset by the side margins. Other styles draw a gradient across
            // the full screen width, starting at -translateX, the screen's left edge.
            if(Fonts.style == 2) {
                final int w = GameCanvas.screenWidth;
                int x = -g.getTranslateX() + ItemScreen.sideMargin;
                int y = ly;int width = w - ItemScreen.sideMargin * 2;int height = rowHeight;StringUtil.paintSkin(g, Icons.focusSkin, x, y, x + width, height);
            } else {
                int x = -g.getTranslateX();
                int y = ly;int width = GameCanvas.screenWidth;int height = rowHeight;StringUtil.fillGradient(g, x, y, width, height, Fonts.focusStart, Fonts.focusEnd);
            }
        }

        int rx = regWidth;
        int ty = 3;
        g.drawImage(this.leadIcon, lx, iconY, Graphics.LEFT | Graphics.VCENTER);

        final int mx = lx + (this.leadIcon.getWidth() + 2);
        // Color priority: emphasis, then an override other than -1, then focus, then the default
        // text color.
        if(emphasized) {
            g.setColor(Fonts.emphasisColor);
        } else if(colorOverride != -1) {
            g.setColor(colorOverride);
        } else if(focused) {
            g.setColor(Fonts.focusedTextColor);
        } else {
            g.setColor(Fonts.textColor);
        }

        if(focused) {
            g.setFont(Fonts.focusedFont);
        } else {
            g.setFont(Fonts.normalFont);
        }

        g.drawString(command, mx, ty, Graphics.LEFT | Graphics.TOP);
        ty += g.getFont().getHeight() + 2;

        if(focused) {
            g.setFont(Fonts.smallFont);
            g.setColor(Fonts.focusedTextColor);
            int tw = Fonts.smallFont.stringWidth("...");
            int mw = Fonts.smallFont.stringWidth(getText());
            int textRight = regWidth;
            if(icon != null) textRight -= icon.getWidth() + 3;
            // Example: with regWidth 176 and a 30-pixel icon, textRight is 143. The clip then ends
            // the ellipsis width before that, and "..." is drawn right-aligned at 143.
            if(mx + mw > textRight) {
                g.setClip(0, 0, textRight - tw, regHeight);
                g.drawString(getText(), mx, ty, Graphics.LEFT | Graphics.TOP);
                // Restores the clip to the whole screen so the ellipsis and the icons are not cut
                // off.
                g.setClip(-g.getTranslateX(), -g.getTranslateY(), GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.drawString("...", textRight, ty, Graphics.RIGHT | Graphics.TOP);
            } else {
                g.drawString(getText(), mx, ty, Graphics.LEFT | Graphics.TOP);
            }
        }

        if(focused && icon != null) {
            int oy = (regHeight >> 1) - (icon.getHeight() >> 1);
            g.drawImage(icon, rx, regHeight >> 1, Graphics.RIGHT | Graphics.VCENTER);
            g.setColor(Fonts.borderColor);
            // The border spans the icon, which ends at rx. rx then moves left by the icon width
            // plus 3, so later icons sit to its left.
            g.drawRect(rx - icon.getWidth(), oy, icon.getWidth(), icon.getHeight());
            rx -= icon.getWidth() + 3;
        }

        // Badge and status icons stack from right to left, each moving rx left by its own width
        // plus 3.
        if(showBadge) {
            g.drawImage(Icons.images[34], rx, iconY, Graphics.RIGHT | Graphics.VCENTER);
            rx -= Icons.images[34].getWidth() + 3;
        }

        if(showStatus) {
            g.drawImage(Icons.images[10], rx, iconY, Graphics.RIGHT | Graphics.VCENTER);
            rx -= Icons.images[10].getWidth() + 3;
        }
    }

    public void onDefocus() {
        super.onDefocus();
        if(this.owner != null) {
            this.owner.clearAvatar();
            this.owner.getIcon();
        }
    }

    public void onShow() {
        if(this.owner != null && this.icon == null) {
            this.owner.refreshAvatar();
        }
        // focused is read before super runs. Expansion happens only for an unfocused row, and
        // collapse only for a focused one, so the two stay paired.
        if(!focused)
            super.owner.resizeItem(this, rowHeight - height);
        super.onShow();
    }

    public void traverseOut() {
        if(focused)
            super.owner.resizeItem(this, height - rowHeight);
        super.traverseOut();
    }
}
