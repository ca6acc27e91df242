package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FormattedText extends SizedItem {
    private Vector parts = new Vector();

    static {
        Static.regClass(9);
        cinitclone();
    }

    public boolean hasImage() {
        for (int i = 0; i < parts.size(); i++) {
            if ((parts.elementAt(i) instanceof Character) && ((Character)parts.elementAt(i)) == IMAGE_MARKER) return true;
        }
        return false;
    }
    public FormattedText(String text, int color, ItemScreen owner) {
        StringBuffer temp = new StringBuffer();
        char[] current = new char[3];
        String[] words = StringUtil.split(text, ' ', true);
        for (int i = 0; i < words.length; i++) {
            if (i == 0 && text.charAt(0) == COLOR_MARKER.charValue()) {
                addPart(COLOR_MARKER);
                continue;
            }
            if (words[i].length() < 3) {
                addPart(words[i]);
                continue;
            }
            // slide a three-character window over the word looking for smiley codes
            current[1] = words[i].charAt(0);
            current[2] = words[i].charAt(1);
            inner: for (int j = 2; j < words[i].length(); j++) {
                current[0] = current[1];
                current[1] = current[2];
                current[2] = words[i].charAt(j);
                if (Icons.getSmiley(String.valueOf(current)) != null) {
                    if (Icons.isAnimated(String.valueOf(current))) {
                        owner.setAnimated(true);
                    }
                    addPart(temp.toString());
                    addPart(IMAGE_MARKER);
                    temp = new StringBuffer();
                    addPart(String.valueOf(current));
                    // rescan the rest of the word after the smiley
                    words[i] = words[i].substring(j + 1);
                    i--;
                    break inner;
                }
                temp.append(current[0]);
                if (j == words[i].length() - 1) {
                    temp.append(current[1]);
                    temp.append(current[2]);
                    addWithMarkers(temp);
                    temp = new StringBuffer();
                }
            }
        }
        if (color == 0) textColor = 0xffffffff;
        else textColor = Constants.colors[color];
        computeLayout();
    }
    public static char[] SPECIAL_MARKERS;
    public static Character IMAGE_MARKER;
    public static Character COLOR_MARKER;
    public static Character BOLD_MARKER;
    public static Character ITALIC_MARKER;
    public static Character UNDERLINE_MARKER;
    public static Character TILDE_MARKER;
    public void computeLayout() {
        if (hasImage()) {
            if (Fonts.textFont.getHeight() > GameCanvas.smileySize) {
                height = Fonts.textFont.getHeight();
            } else height = 2 + GameCanvas.smileySize;
        } else {
            height = Fonts.textFont.getHeight();
        }
        imageY = height >> 1;
        textY = (height >> 1) - (Fonts.textFont.getHeight() >> 1);
    }
    public int imageY;
    public int textY;
    private void addPart(Object o) {
        if (parts.size() > 0 && o instanceof String && parts.lastElement() instanceof String) {
            if (parts.size() > 1 && parts.elementAt(parts.size() - 2) instanceof String) {
                String last = (String)parts.lastElement();
                parts.removeElementAt(parts.size() - 1);
                parts.addElement(last + ((String)o));
            } else parts.addElement(o);
        } else parts.addElement(o);
    }
    public static Character markerFor(char c) {
        switch (c) {
        case '*': return BOLD_MARKER;
        case '/': return ITALIC_MARKER;
        case '_': return UNDERLINE_MARKER;
        case '~': return TILDE_MARKER;
        default: return null;
        }
    }
    public void addWithMarkers(StringBuffer temp) {
        for (int i = 0; i < SPECIAL_MARKERS.length; i++) {
            if (temp.charAt(0) == SPECIAL_MARKERS[i]
                && temp.charAt(temp.length() - 2) == SPECIAL_MARKERS[i]) {
                temp.deleteCharAt(0);
                temp.deleteCharAt(temp.length() - 2);
                addPart(markerFor(SPECIAL_MARKERS[i]));
                addPart(temp.toString());
                return;
            }
        }
        addPart(temp.toString());
    }
    public static FormattedText[] parse(String text, ItemScreen owner, Font font, int color, int width) {
        text = StringUtil.replace( StringUtil.replace( StringUtil.replace( StringUtil.replace( StringUtil.replace( 
                             text, ":)", ":-)"), ":(", ":-("), ";)", ";-)"), ":D", ":-D"), ":P", ":-P");
        String[] lines = StringUtil.wrap(text, font, width, ItemScreen.wrapMargin);
        FormattedText[] ret = new FormattedText[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ret[i] = new FormattedText(lines[i], color, owner);
        }
        return ret;
    }
    private int drawColoredText(String text, Graphics g, int orgx) {
        int color = 0;
        for (int i = 0; i < text.length(); i++) {
            color = (color + 1) % Constants.colors.length;
            g.setColor(Constants.colors[color]);
            g.drawChar(text.charAt(i), orgx, textY, Graphics.TOP | Graphics.LEFT);
            orgx += g.getFont().charWidth(text.charAt(i));
        }
        applyTextColor(g);
        return orgx;
    }
    private final int textColor;
    private void applyTextColor(Graphics g) {
        if (textColor == 0xffffffff) g.setColor(Constants.colors[0]);
        else g.setColor(textColor);
    }
    public void paint(Graphics g, int maxWidth, int maxHeight) {
        int lastx = 0;
        applyTextColor(g);
        if (this instanceof TextLabel || owner instanceof RichTextScreen) {
            g.setFont(Fonts.altTextFont);
        } else g.setFont(Fonts.textFont);
        for (int i = 0; i < parts.size(); i++) {
            Object current = parts.elementAt(i);
            if (current instanceof String) {
                g.drawString((String)current, lastx, textY ,
                             Graphics.TOP | Graphics.LEFT);
                lastx += g.getFont().stringWidth((String)current);
                if (this instanceof TextLabel || owner instanceof RichTextScreen) {
                    g.setFont(Fonts.altTextFont);
                } else g.setFont(Fonts.textFont);
                applyTextColor(g);
            } else if (current instanceof Character) {
                if (current == IMAGE_MARKER) {
                    Object image = parts.elementAt(++i);
                    lastx++;
                    g.drawImage(Icons.getSmiley((String)image),
                                lastx, imageY, Graphics.LEFT | Graphics.VCENTER);
                    lastx += GameCanvas.smileySize + 1;
                } else if (current == COLOR_MARKER) {
                    g.setColor(Constants.colors[9]);
                } else if (current == BOLD_MARKER) {
                    if (this instanceof TextLabel || owner instanceof RichTextScreen) {
                        g.setFont(Fonts.altBoldFont);
                    } else g.setFont(Fonts.boldFont);
                } else if (current == ITALIC_MARKER) {
                    if (this instanceof TextLabel || owner instanceof RichTextScreen) {
                        g.setFont(Fonts.altItalicFont);
                    } else g.setFont(Fonts.italicFont);
                } else if (current == UNDERLINE_MARKER) {
                    if (this instanceof TextLabel || owner instanceof RichTextScreen) {
                        g.setFont(Fonts.altUnderlineFont);
                    } else g.setFont(Fonts.underlinedFont);
                } else if (current == TILDE_MARKER) {
                    String text = (String)parts.elementAt(++i);
                    lastx = drawColoredText(text, g, lastx);
                }
            }
        }
    }

    public static void cinitclone() {
        SPECIAL_MARKERS = new char[]{'*', '/', '_', '~'};
        IMAGE_MARKER = new Character('\u0001');
        COLOR_MARKER = new Character('\u0002');
        BOLD_MARKER = new Character('*');
        ITALIC_MARKER = new Character('/');
        UNDERLINE_MARKER = new Character('_');
        TILDE_MARKER = new Character('~');
    }

    public static void clears() {
        SPECIAL_MARKERS = null;
        IMAGE_MARKER = null;
        COLOR_MARKER = null;
        BOLD_MARKER = null;
        ITALIC_MARKER = null;
        UNDERLINE_MARKER = null;
        TILDE_MARKER = null;
    }
}
