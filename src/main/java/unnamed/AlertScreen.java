/*
 * Shows a titled alert with a Dismiss command. A persistent alert also closes the server
 * connection and leads back to the close screen instead of the given fallback.
 */
package unnamed;

public class AlertScreen extends RichTextScreen {
    private boolean persistent;

    public AlertScreen() {
        body = "";
        addCommand("Dismiss");
    }

    public void showMessage(String title, String body, ItemScreen fallback, boolean persistent) {
        clear();
        setTitle(title);
        this.persistent = persistent;
        appendText(body);
        Twogo.setCount(5, -1);
        if (persistent) {
            Twogo.server.close();
            Twogo.closeScreen.setEnabled(true);
            setBackScreen(Twogo.closeScreen);
        } else {
            setBackScreen(fallback);
        }
        super.show();
    }

    public void onBack() {
        close();
    }

    public void onSelect() {
        // The right soft key, labelled Back, closes the alert as Dismiss does.
        onBack();
    }

}
