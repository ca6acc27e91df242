/*
 * Full-screen text entry for writing a message. openComposer stores a callback and a screen to
 * return to, then shows the box. commandAction routes each command: send passes the text to
 * callback.handleText, back calls callback.handleDone, smiley opens the smiley picker with this
 * composer as its listener, and the four formatting commands wrap the last word in a marker. The
 * picker's choice comes back through handleText, which appends it to the draft and shows the box
 * again. The box and its draft persist between openings.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MessageComposer implements CommandListener, ActionListener {
    private TextBox inputBox;
    private ActionListener callback;
    private ItemScreen returnScreen;

    public MessageComposer() {
        initView();
    }

    private void initView() {
        // Built once and reused. The four formatting commands added below fall through to
        // applyFormat in commandAction, so any other new command needs its own branch there.
        inputBox = new TextBox("", "", 1000, TextField.ANY);
        inputBox.addCommand(Constants.cmdSend);
        inputBox.addCommand(Constants.cmdSmiley);
        inputBox.addCommand(Constants.cmdUnderline);
        inputBox.addCommand(Constants.cmdItalic);
        inputBox.addCommand(Constants.cmdBold);
        inputBox.addCommand(Constants.cmdRainbow);
        inputBox.addCommand(Constants.cmdBack);
        inputBox.setCommandListener(this);
    }

    public void openComposer(String title, ActionListener callback, ItemScreen returnScreen, int maxLength) {
        this.callback = callback;
        this.returnScreen = returnScreen;
        inputBox.setTitle(title);
        // A leftover draft is kept unless it reaches the new limit: a 150-character draft is
        // cleared when the composer is reopened with maxLength 100.
        if (inputBox.getString().length() >= maxLength) {
            inputBox.setString("");
        }
        inputBox.setMaxSize(maxLength);
        GameCanvas.showDisplayable(inputBox);
    }

    // Wraps the last word of the text with the given formatting marker.
    private static String insertMarkers(String text, char marker) {
        // Walks left from the end to the last space and inserts the marker after it, then walks
        // right to the end of that word and inserts it again. For "hi there" with '*', the first
        // pass stops at index 2 and gives "hi *there"; the second pass reaches the last index and
        // gives "hi *there*". A single word "hi" becomes "*hi*". An empty string makes charAt(-1)
        // throw, so the text comes back unchanged.
        try {
            int i = text.length() - 1;
            int idx = i;
            while (text.charAt(idx) != ' ' && idx > 0) idx--;
            if (text.charAt(idx) != ' ') {
                text = new StringBuffer().append(marker).append(text).toString();
            } else {
                text = new StringBuffer().append(text.substring(0, idx + 1)).append(marker).append(text.substring(idx + 1)).toString();
            }
            idx = i;
            while (text.charAt(idx) != ' ' && idx < text.length() - 1) idx++;
            text = new StringBuffer().append(text.substring(0, idx + 1)).append(marker).append(text.substring(idx + 1)).toString();
            return text;
        } catch (Exception e) {
            return text;
        }
    }

    public static void applyFormat(TextBox box, Command cmd) {
        String text = box.getString();
        // Two markers are added, so formatting is refused when they would not fit: with a limit of
        // 1000, a 999-character text stays as it is.
        if (text.length() + 2 > box.getMaxSize()) {
            return;
        }
        if (cmd == Constants.cmdBold) {
            box.setString(insertMarkers(text, '*'));
        } else if (cmd == Constants.cmdUnderline) {
            box.setString(insertMarkers(text, '_'));
        } else if (cmd == Constants.cmdItalic) {
            box.setString(insertMarkers(text, '/'));
        } else if (cmd == Constants.cmdRainbow) {
            box.setString(insertMarkers(text, '~'));
        }
    }

    public void commandAction(Command cmd, Displayable disp) {
        // Without a return screen, every command just goes home and the callback is never called.
        if (returnScreen == null) {
            GameCanvas.showGame();
            GameCanvas.setScreen(Twogo.homeScreen);
            return;
        }
        if (cmd == Constants.cmdSend) {
            // Newlines become two spaces, the separator that RichTextScreen.appendText splits
            // paragraphs on.
            String sentText = StringUtil.replace(inputBox.getString(), "\n", "  ");
            inputBox.setString("");
            // A text made only of spaces is handled as back, so the callback gets handleDone
            // instead of an empty message; the box was already cleared above.
            if (StringUtil.replace(sentText, " ", "").equals("")) {
                commandAction(Constants.cmdBack, null);
                return;
            }
            GameCanvas.showGame();
            GameCanvas.setScreen(returnScreen);
            callback.handleText(sentText);
        } else if (cmd == Constants.cmdSmiley) {
            GameCanvas.showGame();
            Twogo.smileyPicker.open(this);
        } else if (cmd == Constants.cmdBack) {
            GameCanvas.showGame();
            GameCanvas.setScreen(returnScreen);
            callback.handleDone();
        } else {
            applyFormat(inputBox, cmd);
        }
    }

    public void handleText(String text) {
        // Picked text that would push the draft past the limit is dropped, but the box is still
        // shown again.
        if (inputBox.getString().length() + text.length() <= inputBox.getMaxSize()) {
            inputBox.setString(new StringBuffer().append(inputBox.getString()).append(text).toString());
        }
        GameCanvas.showDisplayable(inputBox);
    }

    public void handleDone() {
    }
}
