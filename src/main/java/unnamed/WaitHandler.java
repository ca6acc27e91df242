/*
 * A connection that looks after the screens shown while it logs in. watch starts a timer that
 * steps the dots of the wait and loading screens, and a PollTask that gives the login up when the
 * wait screen still shows after WAIT_LIMIT: finish closes the connection and shows an alert that
 * leads back to the login form, or, when the connection was opened to retry, connects again once.
 * The timer stops with the connection.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class WaitHandler extends Separators {
    public static final long WAIT_LIMIT = 30000;
    private static final long FRAME_TIME = 400;
    private Timer timer;

    public void watch(String message) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (getState() == -1) {
                    cancelTimer();
                } else if (WaitScreen.instance.isShown()) {
                    WaitScreen.nextFrame();
                } else if (LoadingScreen.instance.isShown()) {
                    LoadingScreen.nextFrame();
                }
            }
        }, FRAME_TIME, FRAME_TIME);
        timer.schedule(new PollTask(message, this), WAIT_LIMIT, WAIT_LIMIT);
    }

    private void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * Only the current connection gives up; one already closed (cancelled with '#') does nothing.
     */
    public void finish() {
        cancelTimer();
        if (Twogo.server != this || getState() == -1) return;
        close();
        if (retry) {
            Twogo.client.connect(loadingMessage, false);
        } else {
            Twogo.alertScreen.showMessage("Error", "The server did not answer the login. Try again later.",
                    Twogo.loginScreen, false);
        }
    }
}
