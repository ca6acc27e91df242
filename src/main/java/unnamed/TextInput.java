/*
 * The form's text field: a label over a boxed value. Activating it opens MIDP's own TextBox with
 * the field's length limit and constraints; Done stores the text and tells the listener, Back
 * leaves the value as it was. A password shows asterisks. open(screen, listener) starts an edit
 * that is not on a form, the live-edit entry, whose text goes to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInput extends Item implements ActionHandler, CommandListener {
    private String label;
    private String text = "";
    private int maxLength;
    private ActionListener listener;
    private boolean password;
    private boolean numeric;
    private boolean phoneNumber;
    private boolean noCaps;
    private boolean editable = true;
    private boolean compact;
    private boolean autoCommit;
    private TextBox box;
    private ItemScreen returnScreen;

    public TextInput(String label, int maxLength) {
        this.label = label;
        this.maxLength = maxLength;
        command = label;
        commandLabel = "Edit";
        addCommand("Edit");
    }

    public TextInput(String label, int maxLength, ActionListener listener) {
        this(label, maxLength);
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        repaint();
    }

    public String getText() {
        return text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    /**
     * Digits of a phone number, which may be longer than a NUMERIC field's int allows.
     */
    public void setPhoneNumber(boolean phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNoCaps(boolean noCaps) {
        this.noCaps = noCaps;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * A compact field draws its label and value on one line.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * An auto-committing field tells its listener after every edit; otherwise only a changed text
     * is passed on.
     */
    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    public int getHeight() {
        int line = Fonts.labelFont.getHeight();
        return (compact ? line : line * 2) + 6;
    }

    public int getWidth() {
        return -1;
    }

    public void paint(Graphics g, int width, int height) {
        g.setFont(Fonts.labelFont);
        g.setColor(Fonts.textColor);
        String shown = text;
        if (password) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) stars.append('*');
            shown = stars.toString();
        }
        int x = 0;
        int y = 3;
        if (label != null && !label.equals("")) {
            g.drawString(label, 0, y, Graphics.TOP | Graphics.LEFT);
            if (compact) x = Fonts.labelFont.stringWidth(label) + 3;
            else y += Fonts.labelFont.getHeight();
        }
        StringUtil.drawField(g, focused, editable, x, y, width - x, Fonts.labelFont.getHeight(), Fonts.labelFont, shown);
    }

    public void traverseIn() {
        super.traverseIn();
        owner.setActionHandler(this);
    }

    public void handleCommand(String command) {
        activate();
    }

    public void activate() {
        startEdit();
    }

    public void startEdit() {
        if (!editable) return;
        int constraints = phoneNumber ? TextField.PHONENUMBER : numeric ? TextField.NUMERIC : TextField.ANY;
        if (password) constraints |= TextField.PASSWORD;
        if (!noCaps && !numeric && !phoneNumber && !password) constraints |= TextField.INITIAL_CAPS_SENTENCE;
        box = new TextBox(label, "", maxLength, constraints);
        if (text.length() <= maxLength) box.setString(text);
        box.addCommand(Constants.cmdDone);
        box.addCommand(Constants.cmdBack);
        box.setCommandListener(this);
        if (returnScreen == null) returnScreen = GameCanvas.getCurrentScreen();
        ItemForm.textEditing = true;
        GameCanvas.showDisplayable(box);
    }

    /**
     * The live-edit entry: edits an empty line over the given screen and hands the text to the
     * listener.
     */
    public void open(ItemScreen screen, ActionListener listener) {
        this.listener = listener;
        returnScreen = screen;
        text = "";
        autoCommit = true;
        startEdit();
    }

    public void commandAction(Command c, Displayable d) {
        ItemForm.textEditing = false;
        GameCanvas.showGame();
        if (returnScreen != null && !GameCanvas.isCurrentScreen(returnScreen)) GameCanvas.setScreen(returnScreen);
        returnScreen = null;
        if (c == Constants.cmdDone) {
            String old = text;
            setText(box.getString());
            if (listener != null && (autoCommit || !old.equals(text))) listener.handleText(text);
        } else if (listener != null && owner == null) {
            listener.handleDone();
        }
        box = null;
    }
}
