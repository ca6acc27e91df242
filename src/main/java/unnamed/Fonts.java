/*
 * The look of the program: the fonts every item and screen draws with, and the 0xRRGGBB colours
 * of text, lines, bars, highlights and contact states. theme names the accent colour (one of
 * Constants.colorNames; "Default" and unknown names give blue) and style picks the palette around
 * it: 2 is the dark palette (dark title bar, image highlights and skins), anything else the light
 * one. applyTheme recomputes every colour from the two and repaints the highlight images in
 * Icons. The canvas behind the items is always white, so body text stays dark in both palettes.
 * The static block registers the class and fills the defaults through cinitclone; clears drops
 * the fonts and zeroes the colours. AppState.setFontIndex rebuilds the four text fonts and
 * GameCanvas sets menuFont for touch or key devices.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
    public static Font textFont;
    public static Font italicFont;
    public static Font boldFont;
    public static Font underlinedFont;
    public static Font altTextFont;
    public static Font altBoldFont;
    public static Font altItalicFont;
    public static Font altUnderlineFont;
    public static Font bodyFont;
    public static Font labelFont;
    public static Font smallFont;
    public static Font itemFont;
    public static Font selectedFont;
    public static Font menuFont;
    public static Font normalFont;
    public static Font focusedFont;
    public static Font rowFont;
    public static Font titleFont;
    public static Font messageFont;
    public static Font notifyFont;
    public static Font statusFont;
    public static Font tagFont;

    public static String theme;
    public static int style;
    /**
     * 2 draws the focused menu row with Icons.highlightImage, otherwise with two gradients.
     */
    public static int highlightStyle;

    public static int textColor;
    public static int backgroundColor;
    public static int titleBarColor;
    public static int titleTextColor;
    public static int menuBackColor;
    public static int lineColor;
    public static int borderColor;
    public static int focusColor;
    public static int footerColor;
    public static int emphasisColor;
    public static int focusedTextColor;
    public static int selectedTextColor;
    public static int buttonSelectedColor;
    public static int focusStart;
    public static int focusEnd;
    public static int highlightTopStart;
    public static int highlightTopEnd;
    public static int highlightBottomStart;
    public static int highlightBottomEnd;
    public static int boxFill;
    public static int boxShadow;
    public static int boxBorder;
    public static int onlineColor;
    public static int busyColor;
    public static int offlineColor;
    public static int requestColor;

    static {
        Static.regClass(22);
        cinitclone();
    }

    /**
     * The accent is the theme's entry in Constants.colors; the light palette uses light tints of
     * it for highlights, the dark palette dark shades with white text on them.
     */
    public static void applyTheme() {
        int accent = 0x3366cc;
        for (int i = 1; i < Constants.colorNames.length && i < Constants.colors.length; i++) {
            if (Constants.colorNames[i].equals(theme)) accent = Constants.colors[i];
        }
        onlineColor = 0x008800;
        busyColor = 0xcc6600;
        offlineColor = 0x808080;
        requestColor = mix(accent, 0x000000, 1, 4);
        emphasisColor = 0xcc0000;
        focusColor = accent;
        buttonSelectedColor = accent;
        titleTextColor = 0xffffff;
        boxFill = 0xffffff;
        // Both palettes are dark behind the items, because the default text colour,
        // Constants.colors[0], is white.
        if (style == 2) {
            backgroundColor = 0x000000;
            textColor = 0xe0e0e0;
            titleBarColor = mix(accent, 0x000000, 3, 4);
            menuBackColor = 0x202020;
            lineColor = 0x606060;
            borderColor = 0x404040;
            footerColor = 0x404040;
            focusedTextColor = 0xffffff;
            selectedTextColor = 0xffffff;
            focusStart = mix(accent, 0x000000, 1, 4);
            focusEnd = mix(accent, 0x000000, 2, 3);
            highlightTopStart = mix(accent, 0x000000, 1, 8);
            highlightTopEnd = mix(accent, 0x000000, 3, 8);
            highlightBottomStart = mix(accent, 0x000000, 1, 2);
            highlightBottomEnd = mix(accent, 0x000000, 3, 4);
            boxShadow = 0x808080;
            boxBorder = 0x202020;
            highlightStyle = 2;
        } else {
            backgroundColor = 0x1c2433;
            textColor = 0xffffff;
            titleBarColor = accent;
            menuBackColor = 0x2c3443;
            lineColor = 0x4c5463;
            borderColor = 0xa0a0a0;
            footerColor = 0xa0a0a0;
            focusedTextColor = 0xffffff;
            selectedTextColor = 0xffffff;
            focusStart = mix(accent, 0x000000, 3, 4);
            focusEnd = mix(accent, 0x000000, 1, 2);
            highlightTopStart = mix(accent, 0x000000, 7, 8);
            highlightTopEnd = mix(accent, 0x000000, 5, 8);
            highlightBottomStart = mix(accent, 0x000000, 1, 2);
            highlightBottomEnd = mix(accent, 0x000000, 3, 4);
            boxShadow = 0xc0c0c0;
            boxBorder = 0x404040;
            highlightStyle = 1;
        }
        Icons.paintSkins();
    }

    /**
     * Moves colour a the fraction num/den of the way to colour b, channel by channel.
     */
    private static int mix(int a, int b, int num, int den) {
        int result = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int ca = (a >> shift) & 0xff;
            int cb = (b >> shift) & 0xff;
            result |= (ca + (cb - ca) * num / den) << shift;
        }
        return result;
    }

    public static void cinitclone() {
        int size = Constants.fontStyles[1];
        textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size);
        italicFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, size);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, size);
        underlinedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, size);
        altTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        altBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        altItalicFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        altUnderlineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
        bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        focusedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The row height is measured with rowFont and the row drawn with normalFont, so they are
        // the same font.
        rowFont = normalFont;
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        messageFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        notifyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        statusFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        tagFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        theme = "Default";
        style = 1;
        applyTheme();
    }

    public static void clears() {
        textFont = italicFont = boldFont = underlinedFont = null;
        altTextFont = altBoldFont = altItalicFont = altUnderlineFont = null;
        bodyFont = labelFont = smallFont = itemFont = selectedFont = menuFont = null;
        normalFont = focusedFont = rowFont = titleFont = messageFont = notifyFont = null;
        statusFont = tagFont = null;
        theme = null;
        style = highlightStyle = 0;
        textColor = titleBarColor = titleTextColor = menuBackColor = lineColor = borderColor = 0;
        focusColor = footerColor = emphasisColor = focusedTextColor = selectedTextColor = 0;
        buttonSelectedColor = focusStart = focusEnd = 0;
        highlightTopStart = highlightTopEnd = highlightBottomStart = highlightBottomEnd = 0;
        boxFill = boxShadow = boxBorder = 0;
        onlineColor = busyColor = offlineColor = requestColor = 0;
    }
}
