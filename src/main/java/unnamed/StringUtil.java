/*
 * Text and drawing helpers that CLDC lacks. split, replace and wrap work on plain Strings (split
 * gives null for null); wrap breaks text into lines that fit a width in a font, at spaces, at
 * newlines, and inside words too long for a line. The status helpers turn a contact state code
 * ('A' online, 'B' busy, 'U' or 'X' offline, 'S' request) into its name and icon index. The draw
 * helpers paint fields, arrows, progress bars, tiles, gradients and skins with Graphics
 * primitives and the Fonts colours; the ones that change the colour or clip put them back. No
 * static state.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StringUtil {

    public static String[] split(String s, char separator) {
        return split(s, separator, false);
    }

    /**
     * With keepSeparator each part keeps the separator that ends it, so "a  b" gives "a ", " ",
     * "b" and joining the parts gives s again; FormattedText relies on the trailing spaces.
     * Without it the separators are dropped and empty parts kept: "1||0" gives "1", "", "0".
     */
    public static String[] split(String s, char separator, boolean keepSeparator) {
        if (s == null) return null;
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.addElement(s.substring(start, keepSeparator ? i + 1 : i));
                start = i + 1;
            }
        }
        if (!keepSeparator || start < s.length() || parts.size() == 0) {
            parts.addElement(s.substring(start));
        }
        return toArray(parts);
    }

    public static String[] split(String s, String separator) {
        if (s == null) return null;
        if (separator == null || separator.length() == 0) return new String[]{s};
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = s.indexOf(separator, start)) >= 0) {
            parts.addElement(s.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(s.substring(start));
        return toArray(parts);
    }

    private static String[] toArray(Vector v) {
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public static String replace(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0) return s;
        int at = s.indexOf(from);
        if (at < 0) return s;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        while (at >= 0) {
            sb.append(s.substring(start, at)).append(to);
            start = at + from.length();
            at = s.indexOf(from, start);
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    /**
     * Lines of text that each fit maxWidth - indent pixels in font; every line is drawn indent
     * pixels in. Empty text gives no lines; a width of 0 or less does not wrap.
     */
    public static String[] wrap(String text, Font font, int indent, int maxWidth) {
        int width = maxWidth - indent;
        return wrapLines(text, font, width, width);
    }

    /**
     * Like wrap, but the first line shares its row with label in labelFont and a 3-pixel gap, so
     * it is that much shorter. There is always at least one line.
     */
    public static String[] wrapWithLabel(String text, Font font, String label, Font labelFont, int indent, int maxWidth) {
        int width = maxWidth - indent;
        int first = width;
        if (label != null) first -= labelFont.stringWidth(label) + 3;
        if (width > 0 && first < 1) first = 1;
        String[] lines = wrapLines(text, font, first, width);
        if (lines.length == 0) return new String[]{""};
        return lines;
    }

    /**
     * Words keep their trailing space and the last line of each paragraph gets one, so a marked
     * word such as *bold* ends with a space wherever it stands. A blank paragraph becomes a line
     * of one space.
     */
    private static String[] wrapLines(String text, Font font, int firstWidth, int width) {
        Vector lines = new Vector();
        if (text == null || text.length() == 0) return toArray(lines);
        String[] paragraphs = split(text, '\n');
        int count = paragraphs.length;
        // A newline at the very end adds no blank line.
        if (count > 1 && paragraphs[count - 1].length() == 0) count--;
        int spaceWidth = font.charWidth(' ');
        for (int p = 0; p < count; p++) {
            if (paragraphs[p].length() == 0) {
                lines.addElement(" ");
                continue;
            }
            String[] words = split(paragraphs[p], ' ', true);
            StringBuffer line = new StringBuffer();
            int lineWidth = 0;
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                int avail = lines.size() == 0 ? firstWidth : width;
                int wordWidth = font.stringWidth(word);
                int inkWidth = word.endsWith(" ") ? wordWidth - spaceWidth : wordWidth;
                if (avail > 0 && line.length() > 0 && lineWidth + inkWidth > avail) {
                    lines.addElement(line.toString());
                    line = new StringBuffer();
                    lineWidth = 0;
                    avail = width;
                }
                // A word longer than a whole line is cut after the last character that fits.
                while (avail > 0 && line.length() == 0 && inkWidth > avail && word.length() > 1) {
                    int n = 1;
                    while (n < word.length() - 1 && font.substringWidth(word, 0, n + 1) <= avail) n++;
                    lines.addElement(word.substring(0, n));
                    word = word.substring(n);
                    wordWidth = font.stringWidth(word);
                    inkWidth = word.endsWith(" ") ? wordWidth - spaceWidth : wordWidth;
                    avail = width;
                }
                line.append(word);
                lineWidth += wordWidth;
            }
            if (line.length() > 0) {
                if (line.charAt(line.length() - 1) != ' ') line.append(' ');
                lines.addElement(line.toString());
            }
        }
        return toArray(lines);
    }

    /**
     * "240x320" gives {240, 320}; text without an 'x' throws NumberFormatException.
     */
    public static int[] parseSize(String s) {
        int at = s.indexOf('x');
        if (at < 0) at = s.indexOf('X');
        if (at < 0) throw new NumberFormatException(s);
        return new int[]{Integer.parseInt(s.substring(0, at).trim()), Integer.parseInt(s.substring(at + 1).trim())};
    }

    /**
     * Pixels per layout unit: one per 128 pixels of screen width, and never less than 1 (also
     * while the screen size is still unknown).
     */
    public static int unitScale() {
        int scale = GameCanvas.screenWidth / 128;
        return scale < 1 ? 1 : scale;
    }

    /**
     * Index into Icons.statusIcons: the code's place in Constants.statusCodes ('A', 'B', 'U'),
     * 3 for a request ('S'), and 2 (offline) for 'X' and anything else.
     */
    public static int statusIconIndex(char code) {
        for (int i = 0; i < Constants.statusCodes.length; i++) {
            if (Constants.statusCodes[i] == code) return i;
        }
        if (code == Constants.statusCodeS.charValue()) return 3;
        return 2;
    }

    /**
     * The name of a state: "Online", "Busy", "Offline" from Constants.presenceNames, "Request"
     * for 'S'.
     */
    public static String statusLabel(char code) {
        int index = statusIconIndex(code);
        if (index < Constants.presenceNames.length) return Constants.presenceNames[index].trim();
        return "Request";
    }

    /**
     * A user id with the domain of another network (Constants.domainSuffixes) is shown without
     * it and with the network's name: "bob@gmail.com" gives "bob (GTalk)". Other ids stay as
     * they are; null gives "".
     */
    public static String formatName(String id) {
        if (id == null) return "";
        for (int i = 0; i < Constants.domainSuffixes.length && i < Constants.serviceNames.length; i++) {
            String suffix = Constants.domainSuffixes[i];
            if (suffix.length() > 0 && id.length() > suffix.length() && id.endsWith(suffix)) {
                return id.substring(0, id.length() - suffix.length()) + " (" + Constants.serviceNames[i] + ")";
            }
        }
        return id;
    }

    /**
     * The dropdown texts of a flag; isYes reads them back.
     */
    public static String toYesNo(boolean b) {
        return b ? "Yes" : "No";
    }

    public static boolean isYes(String s) {
        return "Yes".equals(s);
    }

    /**
     * null when the new password and its confirmation are usable, otherwise the message to show.
     */
    public static String validatePasswords(String password, String confirm) {
        if (password == null || password.length() == 0) return "New Password Blank.";
        if (!password.equals(confirm)) return "Passwords Do Not Match.";
        return null;
    }

    /**
     * A one-line box of width w and height h at (x, y) holding text in font, framed in the focus
     * colour when focused. An editable field is filled with Fonts.boxFill and shows its text in
     * the text colour; a read-only one is left unfilled with the text in the border colour. The
     * text is clipped to the inside of the box.
     */
    public static void drawField(Graphics g, boolean focused, boolean editable, int x, int y, int w, int h, Font font, String text) {
        int color = g.getColor();
        if (editable) {
            g.setColor(Fonts.boxFill);
            g.fillRect(x, y, w, h);
        }
        g.setColor(focused ? Fonts.focusColor : Fonts.borderColor);
        g.drawRect(x, y, w - 1, h);
        if (text != null) {
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            g.clipRect(x + 1, y + 1, w - 3, h - 1);
            g.setColor(editable ? Fonts.boxBorder : Fonts.borderColor);
            g.setFont(font);
            g.drawString(text, x + 2, y + 1 + ((h - font.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
            g.setClip(cx, cy, cw, ch);
        }
        g.setColor(color);
    }

    /**
     * A downward arrow in the current colour, from x1 to x2 wide and h high below y.
     */
    public static void drawArrow(Graphics g, int x1, int x2, int y, int h) {
        g.fillTriangle(x1, y, x2, y, (x1 + x2) >> 1, y + h);
    }

    /**
     * A bar from x1 to x2 and h high at y, filled to value of max with the focus gradient and
     * framed in the focus colour when focused; showText writes the percentage in the middle.
     * A max of 0 or less shows an empty bar.
     */
    public static void drawProgressBar(Graphics g, int x1, int y, int x2, int h, Font font, int value, int max, boolean focused, boolean showText) {
        int color = g.getColor();
        int w = x2 - x1;
        if (w < 2 || h < 2) return;
        if (value < 0) value = 0;
        if (value > max) value = max;
        int percent = max > 0 ? value * 100 / max : 0;
        int filled = max > 0 ? value * (w - 2) / max : 0;
        if (filled > 0) fillGradient(g, x1 + 1, y + 1, filled, h - 2, Fonts.focusStart, Fonts.focusEnd);
        g.setColor(focused ? Fonts.focusColor : Fonts.borderColor);
        g.drawRect(x1, y, w - 1, h - 1);
        if (showText) {
            g.setColor(Fonts.textColor);
            g.setFont(font);
            g.drawString(percent + "%", x1 + (w >> 1), y + ((h - font.getHeight()) >> 1), Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(color);
    }

    /**
     * Repeats img side by side from x over w pixels; anchor gives the vertical anchor (TOP,
     * VCENTER, BOTTOM or BASELINE) of y, the copies are always placed from their left edge.
     */
    public static void drawTiled(Graphics g, Image img, int x, int y, int w, int anchor) {
        int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE);
        if (vertical == 0) vertical = Graphics.TOP;
        int step = img.getWidth();
        if (step <= 0) return;
        for (int px = x; px < x + w; px += step) {
            g.drawImage(img, px, y, Graphics.LEFT | vertical);
        }
    }

    /**
     * Fills w by h at (x, y) line by line, from color start on the top line to color end on the
     * bottom one.
     */
    public static void fillGradient(Graphics g, int x, int y, int w, int h, int start, int end) {
        if (w <= 0 || h <= 0) return;
        int color = g.getColor();
        int r1 = (start >> 16) & 0xff, g1 = (start >> 8) & 0xff, b1 = start & 0xff;
        int r2 = (end >> 16) & 0xff, g2 = (end >> 8) & 0xff, b2 = end & 0xff;
        int steps = h > 1 ? h - 1 : 1;
        for (int i = 0; i < h; i++) {
            g.setColor(r1 + (r2 - r1) * i / steps, g1 + (g2 - g1) * i / steps, b1 + (b2 - b1) * i / steps);
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
        g.setColor(color);
    }

    /**
     * Covers x1..x2 by h at y with the skin image repeated in both directions, cut to that area;
     * without a skin the focus gradient is used.
     */
    public static void paintSkin(Graphics g, Image skin, int x1, int y, int x2, int h) {
        int w = x2 - x1;
        if (w <= 0 || h <= 0) return;
        if (skin == null || skin.getWidth() <= 0 || skin.getHeight() <= 0) {
            fillGradient(g, x1, y, w, h, Fonts.focusStart, Fonts.focusEnd);
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x1, y, w, h);
        for (int py = y; py < y + h; py += skin.getHeight()) {
            for (int px = x1; px < x2; px += skin.getWidth()) {
                g.drawImage(skin, px, py, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * The time of a chat line, "hh:mm", while message times are shown (AppState.showMessageTimes);
     * otherwise empty.
     */
    public static String timeStamp() {
        if (!AppState.showMessageTimes) return "";
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        return (h < 10 ? "0" : "") + h + (m < 10 ? ":0" : ":") + m;
    }
}
