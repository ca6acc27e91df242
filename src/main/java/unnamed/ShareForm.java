/*
 * Form for sending GoCredits to one chat contact. openFor rebuilds the form around that contact
 * and shows it, with the contact's chat as the back screen. onSubmit sends the request and returns
 * to that chat.
 */
package unnamed;

public class ShareForm extends ItemForm implements CommandListener2 {
    private ChatContact recipient;
    private TextInput amountField;
    private ButtonItem sendButton;

    public ShareForm() {
        super("Share!");
        // Numeric and at most four characters, so amounts go up to 9999.
        amountField = new TextInput("Amount:", 4);
        amountField.setNumeric(true);
        sendButton = new ButtonItem("Send", this);
    }

    public void openFor(ChatContact target) {
        recipient = target;
        // Contents are rebuilt on every open so the paragraph names the current recipient.
        clear();
        String name = recipient.getDisplayName();
        TextLabel.addTo(new StringBuffer().append("Share GoCredits with ").append(name).append(".").toString(), this);
        amountField.setText("");
        addItem(amountField);
        addItem(sendButton);
        focus(amountField);
        previousScreen = recipient.getChat();
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        if (command.equals("Send")) {
            // Only an empty amount is rejected, and the form stays open.
            if (amountField.getText().equals("")) {
                Twogo.alertScreen.showMessage("Error", "Fields cannot be blank.", null, false);
                return;
            }
            Twogo.server.send("SUSR", amountField.getText(), recipient.getUserId());
            // 'R' is the type letter that NotificationItem shows as a GoCredits row.
            new FileTransfer('R', recipient, amountField.getText());
            GameCanvas.setScreen(recipient.getChat());
        }
    }
}
