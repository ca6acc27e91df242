/*
 * List row for a chat event such as a photo, a file, a credit transfer, a shared contact or a
 * group invite. The constructor picks its icon and text once, from the type letter. Afterwards
 * setState, setMaxValue and setValue change what paint draws: a status icon on the right for
 * states -1 and 1, or a progress bar in place of the row for state 2. Focusing the row hands the
 * owning screen's actions to the target given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class NotificationItem extends MenuItem {
    private ActionHandler target;
    private int state;
    private int progressValue;
    private int progressMax;

    public NotificationItem(String text, boolean sent, char type, ActionHandler target) {
        super("", -1, null);
        this.target = target;
        // Only 'I', 'F', 'R', 'C' and 'G' are handled; any other letter keeps the empty text and
        // null icon passed to super. A received 'I' with text "12" reads "New photo (12kb)".
        switch (type) {
            case 'I':
                icon = Icons.images[20];
                if (sent) {
                    command = "Sent photo";
                } else {
                    command = new StringBuffer().append("New photo (").append(text).append("kb)").toString();
                }
                break;
            case 'F':
                icon = Icons.images[21];
                if (sent) {
                    command = "Sent file";
                } else {
                    command = new StringBuffer().append("New file (").append(text).append("kb)").toString();
                }
                break;
            case 'R':
                icon = Icons.images[6];
                if (sent) {
                    command = new StringBuffer().append("Sent ").append(text).append(" GoCredits").toString();
                } else {
                    command = new StringBuffer().append("").append(text).append(" GoCredits").toString();
                }
                break;
            case 'C':
                icon = Icons.images[0];
                if (sent) {
                    // A shared contact is looked up by the text to get its display name, while a
                    // received one only has the text converted by StringUtil.formatName.
                    String name = ContactStore.find(text).getDisplayName();
                    command = new StringBuffer().append("Shared ").append(name).append("").toString();
                } else {
                    String name = StringUtil.formatName(text);
                    command = new StringBuffer().append("New friend ").append(name).append("").toString();
                }
                break;
            default:
                break;
            case 'G':
                icon = Icons.images[27];
                if (sent) {
                    command = "Invited to GroupChat";
                } else {
                    command = "Invitation";
                }
                break;
        }
        // The maximum starts at 1 and setMaxValue ignores 0, so the bar's maximum is never zero.
        progressMax = 1;
    }

    public void setState(int val) {
        state = val;
        repaint();
    }

    public void setMaxValue(int val) {
        if (val == 0) return;
        progressMax = val;
        repaint();
    }

    public void setValue(int val) {
        progressValue = val;
        repaint();
    }

    public void reset() {
        commands = null;
    }

    public int getHeight() {
        if (cachedHeight == -1) {
            // Sized from the notification font and from image 18, one of the status icons. A
            // 12-pixel font gives 18 and a 16-pixel image gives 22, so the row is 22 high with
            // centerY 11.
            cachedHeight = 3 + Fonts.notifyFont.getHeight() + 3;
            int h = 3 + Icons.images[18].getHeight() + 3;
            if (h > cachedHeight) cachedHeight = h;
            centerY = cachedHeight >> 1;
        }
        return cachedHeight;
    }

    public void paint(Graphics g, int w, int h) {
        if (state != 2) super.drawItem(g, w, h, Fonts.notifyFont);
        // State -1 and 1 show a status icon, state 2 a progress bar
        switch (state) {
            case -1:
                // The icon's right edge sits at x = w, centred on the row.
                g.drawImage(Icons.images[19], w, centerY, Graphics.RIGHT | Graphics.VCENTER);
                break;
            case 1:
                g.drawImage(Icons.images[18], w, centerY, Graphics.RIGHT | Graphics.VCENTER);
                break;
            case 2:
                StringUtil.drawProgressBar(g, 0, 0, w, h, Fonts.notifyFont, progressValue, progressMax, focused, true);
                break;
        }
    }

    public void traverseIn() {
        super.traverseIn();
        // Routes the screen's actions to the target rather than to this row.
        owner.setActionHandler(target);
    }
}
