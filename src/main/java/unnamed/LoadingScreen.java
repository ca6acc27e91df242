/*
 * Single progress screen that shows a title with animated dots and a progress bar. showLoading
 * sets the text, the step count and the screen to open afterwards, then displays the instance.
 * advanceProgress and nextFrame update it and repaint. finishLoading moves on to the saved screen,
 * or home when that screen has no items. All state is static and shared through instance, which
 * cinitclone creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LoadingScreen extends ItemForm {
    public static LoadingScreen instance;
    private static int dotFrame;
    private static String loadingText;
    private static int progressMax;
    private static int progress;
    private static ItemScreen nextScreen;

    static {
        Static.regClass(52);
        cinitclone();
    }

    public LoadingScreen() {
        super("2go Mobile");
    }

    public static void showLoading(int max, String text, ItemScreen nextScreen) {
        loadingText = text;
        progressMax = max;
        progress = 0;
        LoadingScreen.nextScreen = nextScreen;
        GameCanvas.setScreen(instance);
    }

    public static void advanceProgress() {
        // Progress never goes past progressMax; extra calls are ignored.
        if (progress == progressMax) return;
        progress++;
        instance.repaint();
    }

    public static void finishLoading() {
        progress = 0;
        ItemScreen.setLoading(false);
        // A null or empty next screen falls back to Twogo.showHome.
        if (nextScreen != null && nextScreen.size() != 0) {
            GameCanvas.setScreen(nextScreen);
        } else {
            Twogo.showHome();
        }
    }

    public static void nextFrame() {
        dotFrame++;
        // dotFrame cycles 0, 1, 2, 0, and indexes Constants.dotsStrings.
        if (dotFrame > 2) dotFrame = 0;
        instance.repaint();
    }

    public void paint(Graphics graphics) {
        // Places the title line so it is vertically centred, with the progress bar one title-font
        // line below it.
        int top = GameCanvas.halfHeight - (Fonts.titleFont.getHeight() >> 1);
        graphics.setColor(Fonts.textColor);
        graphics.setFont(Fonts.titleFont);
        graphics.drawString(loadingText + Constants.dotsStrings[dotFrame], ItemScreen.leftMargin, top, Graphics.TOP | Graphics.LEFT);
        top += Fonts.titleFont.getHeight();
        StringUtil.drawProgressBar(graphics, ItemScreen.leftMargin, top, GameCanvas.screenWidth - ItemScreen.leftMargin, Fonts.titleFont.getHeight(), Fonts.titleFont, progress, progressMax, true, true);
    }

    public static void cinitclone() {
        instance = new LoadingScreen();
        dotFrame = 0;
    }

    public static void clears() {
        instance = null;
        dotFrame = 0;
        loadingText = null;
        progressMax = 0;
        progress = 0;
        nextScreen = null;
    }
}
