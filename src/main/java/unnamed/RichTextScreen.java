/*
 * Abstract read-only screen of formatted text. appendText splits text into paragraphs on two
 * spaces and appends the FormattedText items parsed from each one. Subclasses supply onSelect and
 * onBack, which handleKey calls for the soft keys, while a focused ActionHandler item gets the
 * remaining keys first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class RichTextScreen extends ItemForm {
    /**
     * The text shown, paragraphs joined by two spaces as appendText splits them.
     */
    public String body;

    public RichTextScreen() {
        textOnly = true;
        showHeader = false;
    }

    public void appendText(String text) {
        body = size() == 0 ? text : body + "  " + text;
        // Two spaces are the separator that MessageComposer puts in place of each newline.
        String[] paragraphs = StringUtil.split(text, "  ");
        for (int i = 0; i < paragraphs.length; i++) {
            FormattedText[] parts = FormattedText.parse(paragraphs[i], this, Fonts.altTextFont, 0, 0);
            for (int j = 0; j < parts.length; j++) {
                addItem(parts[j]);
            }
        }
        repaint();
    }

    public void appendAll(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            appendText(texts[i]);
        }
    }

    // Avoids a back screen that would lead back to this screen.
    public void setBackScreen(ItemScreen screen) {
        // For example, when the current screen's previousScreen is this screen, going back would
        // loop between the two, so home is used instead.
        if (screen == null) {
            screen = GameCanvas.getCurrentScreen();
        }
        if (screen == this) {
            screen = Twogo.homeScreen;
        }
        if (screen.previousScreen == this) {
            screen = Twogo.homeScreen;
        }
        previousScreen = screen;
    }

    public void handleKey(int key, int type) {
        // The right soft key, back and # always select, even over an ActionHandler item.
        if (key == GameCanvas.softKeyRight || key == GameCanvas.softKeyBack || key == Canvas.KEY_POUND) {
            onSelect();
            return;
        }
        if (getFocusedItem() instanceof ActionHandler) {
            super.handleKey(key, type);
            return;
        }
        if (key == GameCanvas.softKeyLeft || key == Canvas.KEY_STAR) {
            onBack();
            return;
        }
        if (type == Canvas.FIRE) {
            onBack();
        }
    }

    public void show() {
        GameCanvas.setScreen(this);
    }

    public void close() {
        if (previousScreen != null) {
            GameCanvas.setScreen(previousScreen);
        } else {
            GameCanvas.setScreen(Twogo.homeScreen);
        }
        // Cleared after switching away, so the next show starts empty.
        clear();
    }

    public void onSelect() {
    }

    public void onBack() {
    }
}
