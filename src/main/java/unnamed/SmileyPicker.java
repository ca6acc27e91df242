/*
 * Lists the smileys of Constants.smileyNames with their images; the chosen one's code from
 * Constants.smileyCodes goes to the listener's handleText, and Back hands it an empty text.
 */
package unnamed;

public class SmileyPicker extends ItemForm implements CommandListener2 {
    private ActionListener listener;

    public SmileyPicker() {
        super("Smiley");
        for (int i = 0; i < Constants.smileyCodes.length; i++) {
            addItem(new MessageItem(Constants.smileyNames[i], Icons.getSmiley(Constants.smileyCodes[i]), this));
            getItem(i).tag = Constants.smileyCodes[i];
        }
    }

    public void open(ActionListener listener) {
        this.listener = listener;
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        listener.handleText(getFocusedItem().tag);
    }

    public void goBack() {
        listener.handleText("");
    }
}
