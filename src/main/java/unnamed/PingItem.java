/*
 * List row reading "[marker] Name is pinging", drawn on one line. The bracketed prefix is shared
 * by all rows in a static field and rebuilt from ItemScreen.markerText each time a row is created.
 * The row height is one line of Fonts.tagFont.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PingItem extends SizedItem {
    private static String pingPrefix;
    private ContactItem sender;

    public void updateHeight() {
        this.height = Fonts.tagFont.getHeight();
    }

    static {
        Static.regClass(51);
        cinitclone();
    }

    public PingItem(ContactItem sender) {
        this.sender = sender;
        // Rebuilding here means a new row always uses the current ItemScreen.markerText; older
        // rows share the rebuilt string too.
        buildPrefix();
        updateHeight();
    }

    public static void buildPrefix() {
        pingPrefix = new StringBuffer().append("[").append(ItemScreen.markerText).append("] ").toString();
    }

    @Override
    public void paint(Graphics g, int width, int height) {
        int x = 0;
        g.setFont(Fonts.tagFont);
        g.setColor(Constants.colors[9]);
        // The name text starts where the prefix ends, measured in tagFont.
        g.drawString(pingPrefix, x, 0, Graphics.TOP | Graphics.LEFT);
        x += g.getFont().stringWidth(pingPrefix);
        g.setFont(Fonts.textFont);
        g.setColor(Constants.colors[0]);
        g.drawString(new StringBuffer().append(this.sender.getDisplayName()).append(" is pinging").toString(), x, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        pingPrefix = null;
    }
}
