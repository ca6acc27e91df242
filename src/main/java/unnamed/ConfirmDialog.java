/*
 * The shared yes/no dialog: setButtons names the listener and the two soft-key labels, showDialog
 * fills in the title and text and shows it. The left soft key answers the listener's onOk and the
 * right one its onCancel; close returns to the screen it was opened over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ConfirmDialog extends RichTextScreen {
    private KeyListener listener;

    public void setButtons(KeyListener listener, String okLabel, String cancelLabel) {
        this.listener = listener;
        selectLabel = okLabel;
        backLabel = cancelLabel;
    }

    public void showDialog(String title, String text, ItemScreen back) {
        clear();
        setTitle(title);
        appendText(text);
        setBackScreen(back);
        show();
    }

    public void handleKey(int key, int type) {
        if (key == GameCanvas.softKeyLeft) listener.onOk();
        else if (key == GameCanvas.softKeyRight || key == GameCanvas.softKeyBack) listener.onCancel();
        else super.handleKey(key, type);
    }

    public void drawFooter(Graphics g) {
        ItemScreen.drawButtons(g, selectLabel, backLabel, true);
    }
}
