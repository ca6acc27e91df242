/*
 * The launch screen's one-shot timer task. When it fires, Twogo.launchScreen is marked expired,
 * and if the splash is still on display and not opening its URL, it gives way to the screen it
 * was shown over. A splash shown with its target cleared only expires; the code that shows the
 * next screen reads isExpired.
 */
package unnamed;

import java.util.TimerTask;

public class SplashTimeoutTask extends TimerTask {
    public void run() {
        LaunchScreen splash = Twogo.launchScreen;
        splash.expire();
        ItemScreen target = splash.getTarget();
        if (target != null && GameCanvas.isCurrentScreen(splash) && !splash.isLaunched()) {
            GameCanvas.setScreen(target);
        }
    }
}
