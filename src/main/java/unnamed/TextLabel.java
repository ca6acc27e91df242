/*
 * A line of form text drawn in the alternative text fonts (FormattedText switches to them for a
 * TextLabel). addTo wraps a text to the screen width, with the same smiley shorthands as
 * FormattedText.parse, and adds one TextLabel per line; an empty text adds one blank line.
 */
package unnamed;

public class TextLabel extends FormattedText {
    public TextLabel(String text, ItemScreen owner) {
        super(text, 0, owner);
    }

    /**
     * Lines are measured in the font they are drawn in.
     */
    public void computeLayout() {
        height = Fonts.altTextFont.getHeight();
        if (hasImage() && 2 + GameCanvas.smileySize > height) {
            height = 2 + GameCanvas.smileySize;
        }
        imageY = height >> 1;
        textY = (height >> 1) - (Fonts.altTextFont.getHeight() >> 1);
    }

    public static void addTo(String text, ItemScreen screen) {
        text = StringUtil.replace(StringUtil.replace(StringUtil.replace(StringUtil.replace(StringUtil.replace(
                text, ":)", ":-)"), ":(", ":-("), ";)", ";-)"), ":D", ":-D"), ":P", ":-P");
        String[] lines = StringUtil.wrap(text, Fonts.altTextFont, 0, ItemScreen.maxWidth);
        if (lines.length == 0) {
            lines = new String[]{" "};
        }
        for (int i = 0; i < lines.length; i++) {
            // FormattedText reads the first character, so a blank line is kept as one space.
            screen.addItem(new TextLabel(lines[i].length() == 0 ? " " : lines[i], screen));
        }
    }
}
