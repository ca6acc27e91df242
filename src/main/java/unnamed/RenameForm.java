/*
 * One form renames either a contact or a friend group. open shows the current name in a read-only
 * field and clears the new-name field. onSubmit applies the new name to whichever type the target
 * is, then returns to the contacts screen.
 */
package unnamed;

public class RenameForm extends ItemForm implements CommandListener2 {
    private Object target;
    private TextInput newNameField;
    private TextInput oldNameField;

    public RenameForm() {
        super("Rename");
        oldNameField = new TextInput("Old Name:", 20);
        oldNameField.setEditable(false);
        newNameField = new TextInput("New Name:", 20);
        addItem(oldNameField);
        addItem(newNameField);
        addItem(new ButtonItem("Rename", this));
    }

    public void open(Object target) {
        this.target = target;
        // A target of any other type leaves the old name from the previous open on display.
        if (target instanceof ContactItem) {
            oldNameField.setText(((ContactItem) target).getDisplayName());
        } else if (target instanceof FriendGroup) {
            oldNameField.setText(((FriendGroup) target).getName());
        }
        newNameField.setText("");
        focus(newNameField);
        previousScreen = Twogo.contactList;
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        // The reference comparison works because ButtonItem hands back the same interned literal
        // it was built with.
        if (command == "Rename") {
            // Newlines become spaces so the name stays on one line.
            String newName = StringUtil.replace(newNameField.getText(), "\n", " ");
            // On blank input an alert is shown, and the form stays open with its target.
            if (newName == null || newName.equals("")) {
                Twogo.alertScreen.showMessage("Error", "Fields cannot be blank.", null, false);
                return;
            }
            if (target instanceof FriendGroup) {
                ((FriendGroup) target).rename(newName);
            } else if (target instanceof ContactItem) {
                ((ContactItem) target).rename(newName, true);
            }
            GameCanvas.setScreen(previousScreen);
        }
    }
}
