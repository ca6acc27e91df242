/*
 * Form that takes a group name and creates the group when "Addi" is pressed. resetForm is the way
 * to show it, since it clears and focuses the field and sets the list screen as the way back.
 */
package unnamed;

public class AddGroupScreen extends ItemForm implements CommandListener2 {

    /**
     * Add Group Screen
     * ================
     *
     * This class adds a new contact group.
     *
     */
    private TextInput nameField=new TextInput("New Group Name:",20);
    private ButtonItem addButton=new ButtonItem("Addi",this);

    public AddGroupScreen() {
        super("Add Group");
        addItem(nameField);
        addItem(addButton);
    }

    public void resetForm() {
        nameField.setText("");
        focus(nameField);
        previousScreen=Twogo.contactList;
        GameCanvas.setScreen(this);
    }

    private boolean validateName(String name) {
        if(name.equals("")) {
            Twogo.alertScreen.showMessage("Error","Kole Wa Blank.",null,false);
            return false;
        }
        if(FriendGroup.findGroup(name)!=null) {
            Twogo.alertScreen.showMessage("Error","Group ti wan Ber.",null,false);
            return false;
        }
        return true;
    }

    public void onCommand(String command,String arg) {
        if(command=="Addi") {
            // Newlines become spaces before validation, so "Work\nMates" is checked and stored as
            // "Work Mates". An empty name, or one findGroup already knows, raises an alert and
            // keeps the form open.
            String name=StringUtil.replace(nameField.getText(), "\n", " ");
            if(validateName(name)) {
                FriendGroup.getOrCreateGroup(name);
                GameCanvas.setScreen(Twogo.contactList);
            } 
        }
    }

}
