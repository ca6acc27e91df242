/*
 * A timer task that runs only while the wait screen is shown. It finishes its callback when the
 * callback's mode is 0 or when the wait screen's message equals the expected message.
 */
package unnamed;

import java.util.TimerTask;

public final class PollTask extends TimerTask {
	private String expectedMessage;
	private Separators callback;

	public PollTask(String message, WaitHandler handler) {
		expectedMessage = message;
		callback = handler;
	}

	public void run() {
		// only while the wait screen is shown
		if (!WaitScreen.instance.isShown()) {
			return;
		}
		if (!(callback instanceof WaitHandler)) {
			return;
		}
		if (callback.getState() == 0) {
			callback.finish();
		} else if (WaitScreen.getMessage()
				.equals(expectedMessage)) {
			callback.finish();
		}
	}
}
