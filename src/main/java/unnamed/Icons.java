/*
 * The program's pictures. No artwork ships with this build, so every picture is a blank mutable
 * image filled with one plain colour and a darker frame: images (menu, list and state icons by
 * index), statusIcons (by StringUtil.statusIconIndex, [6] GoCredits), starIcons (by star level),
 * statusImages (online icon by a contact's sort order), the logo and one picture per smiley code
 * of Constants.smileyCodes. A smiley is kept as its frames; getSmiley gives the frame for the
 * current time, forCode the first frame, and isAnimated tells whether there is more than one
 * (each placeholder has one). The smiley size is GameCanvas.smileySize, which FormattedText lays
 * its lines out with. focusSkin and highlightImage are gradient strips that Fonts.applyTheme
 * repaints through paintSkins in the theme's colours. The static block registers the class and
 * builds everything through cinitclone; clears drops it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Icons {
    public static int iconSize;
    public static int avatarHeight;
    public static Image[] images;
    public static Image[] statusIcons;
    public static Image[] starIcons;
    public static Image[] statusImages;
    public static Image focusSkin;
    public static Image highlightImage;
    private static Image logo;
    /**
     * Smiley code -> Image[] frames.
     */
    private static Hashtable smileys;
    private static int smileySize;
    private static int frameTime;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public static Image getLogo() {
        if (logo == null) logo = makeIcon(96, 48, 0x3366cc);
        return logo;
    }

    /**
     * The frame of the code's smiley that is due now, or null when the code is no smiley.
     */
    public static Image getSmiley(String code) {
        Image[] frames = framesOf(code);
        if (frames == null) return null;
        return frames[(int) ((System.currentTimeMillis() / frameTime) % frames.length)];
    }

    /**
     * The still picture (first frame) of a smiley code, or null when the code is no smiley.
     */
    public static Image forCode(String code) {
        Image[] frames = framesOf(code);
        return frames == null ? null : frames[0];
    }

    public static boolean isAnimated(String code) {
        Image[] frames = framesOf(code);
        return frames != null && frames.length > 1;
    }

    private static Image[] framesOf(String code) {
        if (code == null || smileys == null) return null;
        return (Image[]) smileys.get(code);
    }

    /**
     * Repaints the focus skin and the menu highlight with the current Fonts colours: the skin
     * runs from focusStart to focusEnd, the highlight has the two gradient halves of the
     * gradient highlight so its middle matches it.
     */
    public static void paintSkins() {
        if (focusSkin == null || highlightImage == null) return;
        Graphics g = focusSkin.getGraphics();
        StringUtil.fillGradient(g, 0, 0, focusSkin.getWidth(), focusSkin.getHeight(), Fonts.focusStart, Fonts.focusEnd);
        g = highlightImage.getGraphics();
        int half = highlightImage.getHeight() >> 1;
        StringUtil.fillGradient(g, 0, 0, highlightImage.getWidth(), half, Fonts.highlightTopStart, Fonts.highlightTopEnd);
        StringUtil.fillGradient(g, 0, half, highlightImage.getWidth(), highlightImage.getHeight() - half, Fonts.highlightBottomStart, Fonts.highlightBottomEnd);
    }

    /**
     * A blank w x h picture filled with color inside a frame of half its brightness.
     */
    private static Image makeIcon(int w, int h, int color) {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor((color >> 1) & 0x7f7f7f);
        g.drawRect(0, 0, w - 1, h - 1);
        return img;
    }

    public static void cinitclone() {
        iconSize = 16;
        avatarHeight = 32;
        smileySize = 12;
        frameTime = 400;
        // FormattedText reserves this much room for each smiley it draws.
        GameCanvas.smileySize = smileySize;

        // Plain colours by index; the contact state icons get the contact state colours.
        int[] palette = {0x3366cc, 0x33aa55, 0xdd8822, 0x8844bb, 0xcc3344, 0x228899, 0x999933, 0x666666};
        images = new Image[40];
        for (int i = 0; i < images.length; i++) {
            int color = palette[i % palette.length];
            if (i == 0 || i == 35) color = 0x22aa22;
            else if (i == 25) color = 0xdd8822;
            else if (i == 24 || i == 30) color = 0x999999;
            // 18 and 19 (check mark, state marks) sit inside a check box of iconSize.
            int size = (i == 18 || i == 19) ? iconSize - 2 : iconSize;
            images[i] = makeIcon(size, size, color);
        }
        // Online, busy, offline, request (StringUtil.statusIconIndex); no state has 4 or 5; 6 is
        // GoCredits.
        statusIcons = new Image[]{images[0], images[25], images[24], images[12], null, null, images[6]};
        starIcons = new Image[Constants.titles.length];
        for (int i = 0; i < starIcons.length; i++) {
            starIcons[i] = makeIcon(iconSize, iconSize, 0xffcc00 - i * 0x000c00);
        }
        statusImages = new Image[Constants.titles.length];
        for (int i = 0; i < statusImages.length; i++) {
            statusImages[i] = makeIcon(iconSize, iconSize, 0x22aa22 + i * 0x080008);
        }
        smileys = new Hashtable();
        for (int i = 0; i < Constants.smileyCodes.length; i++) {
            Image[] frames = {makeIcon(smileySize, smileySize, 0xffcc00 - (i % 8) * 0x001100)};
            smileys.put(Constants.smileyCodes[i], frames);
        }
        focusSkin = Image.createImage(8, 48);
        highlightImage = Image.createImage(8, 48);
        logo = null;
        paintSkins();
    }

    public static void clears() {
        iconSize = avatarHeight = smileySize = frameTime = 0;
        images = statusIcons = starIcons = statusImages = null;
        focusSkin = highlightImage = logo = null;
        smileys = null;
    }
}
