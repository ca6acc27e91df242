/*
 * Centred text button with an underline. Once focused, it makes itself the owning screen's action
 * handler. Activation, or any command, calls the listener's onSubmit with its text, which forms
 * compare against their own literals.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ButtonItem extends Item implements ActionHandler {
    private CommandListener2 listener;

    public ButtonItem(String text, CommandListener2 listener) {
        command = text;
        commandLabel = text;
        this.listener = listener;
        addCommand(text);
    }

    public int getHeight() {
        // Three pixels above and three below the text leave room for the underline: a 16-pixel
        // font gives 22, with the line at y 18.
        return Fonts.selectedFont.getHeight() + 6;
    }

    public int getWidth() {
        return -1;
    }

    public void paint(Graphics g, int w, int h) {
        g.setFont(Fonts.selectedFont);
        int centerX = w >> 1;
        int textW = Fonts.selectedFont.stringWidth(command) >> 1;
        if (focused) {
            g.setColor(Fonts.buttonSelectedColor);
        } else {
            g.setColor(Fonts.textColor);
        }
        g.drawString(command, centerX, 3, Graphics.HCENTER | Graphics.TOP);
        // Underline the label
        g.drawLine(centerX - textW, h - 3 - 1, centerX + textW, h - 3 - 1);
    }

    public void traverseIn() {
        super.traverseIn();
        owner.setActionHandler((ActionHandler) this);
    }

    /**
     * The command string is ignored; every command submits.
     */
    public void handleCommand(String cmd) {
        listener.onCommand(command, commandLabel);
    }

    public void activate() {
        listener.onCommand(command, commandLabel);
    }
}
