/*
 * Reusable text pop-up. showMessage clears it, fills in the title and text, records the screen to
 * return to and shows it; Back and Select both close it.
 */
package unnamed;

public class MessageScreen extends RichTextScreen {

    /**
     * Empty back label with a single "Continue" entry, which onSelect treats the same as Back.
     */
    public MessageScreen() {
        this.backLabel = "";
        addCommand("Continue");
    }

    public void showMessage(String title, String message, ItemScreen previousScreen) {
        try {
            clear();
            setTitle(title);
            appendText(message);
            setBackScreen(previousScreen);
            super.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onBack() {
        close();
    }

    @Override
    public void onSelect() {
        onBack();
    }
}
