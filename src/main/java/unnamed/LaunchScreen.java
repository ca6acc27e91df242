/*
 * Splash screen that paints the logo on black. When the user presses a key or taps, it opens a
 * stored URL through the platform and quits the application. show stores the screen to leave for
 * and starts a one-shot timer task after 7.5 or 5.5 seconds. expire, isExpired and getTarget
 * expose that state to other code.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class LaunchScreen extends ItemForm {
    private ItemScreen target;
    private String url;
    /**
     * Volatile, so a write made on another thread, such as the Timer's, is seen without locking.
     */
    private volatile boolean expired;
    private volatile boolean launched;
    private Timer timer;

    public LaunchScreen() {
        super(null);
        url = null;
        showHeader = false;
        expired = false;
        launched = false;
        timer = new Timer();
    }

    public void show(ItemScreen target, boolean clear, String url, boolean delay) {
        expired = false;
        this.url = url;
        // clear drops any target. Otherwise a null target means the current screen, read before
        // setScreen(this) would make it this splash.
        if (clear) {
            this.target = null;
        } else if (target == null) {
            this.target = GameCanvas.getCurrentScreen();
        } else {
            this.target = target;
        }
        GameCanvas.setScreen(this);
        if (delay) {
            scheduleTimer(7500);
        } else {
            scheduleTimer(5500);
        }
    }

    public void scheduleTimer(long millis) {
        // A cancelled java.util.Timer cannot schedule again, so each call replaces it; cancelling
        // first also stops any earlier pending task.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new SplashTimeoutTask(), millis);
    }

    public void expire() {
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }

    public ItemScreen getTarget() {
        return target;
    }

    public void paintScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(Icons.getLogo(), GameCanvas.halfWidth, GameCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
        if (launched) {
            g.setColor(0);
            g.setFont(Fonts.statusFont);
            int h = GameCanvas.screenHeight - g.getFont().getHeight();
            g.fillRect(0, h, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // White text (0xFFFFFF) on a black strip along the bottom edge.
            g.setColor(16777215);
            g.drawString("Mon load...", GameCanvas.halfWidth, h, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public boolean isLaunched() {
        return launched;
    }

    // Opens the URL once through the platform and then quits the application.
    private void launchUrl() {
        if (isLaunched()) return;
        // Nothing happens without a URL, and the literal text "null" counts as none.
        if (url == null || url.equals("null")) {
            return;
        }
        try {
            Twogo.midlet.platformRequest(url);
            launched = true;
            // The flag is set and the timer stopped only after platformRequest returns. If it
            // throws, launched stays false, the timer keeps running and another key press can try
            // again.
            timer.cancel();
            Twogo.midlet.quit();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        repaint();
    }

    public void handleKey(int code, int type) {
        if (type == Canvas.FIRE || code == Canvas.KEY_NUM5) {
            launchUrl();
        }
    }

    public void handlePointer(int x, int y, int w, int h) {
        launchUrl();
    }
}
