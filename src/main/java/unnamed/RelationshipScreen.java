/*
 * Change Relationship on the own profile: two dropdowns, relationship status from
 * Constants.relationshipStatuses and looking-for from Constants.relationshipTypes, start at the
 * stored indices (AppState.relationship and lookingFor, 0 meaning none). Save stores the chosen
 * indices, sends them to the server as "REL" status and looking-for, so that friends are told,
 * rebuilds the profile and goes back to it.
 */
package unnamed;

public class RelationshipScreen extends ItemForm implements CommandListener2 {
    private DropdownField statusList;
    private DropdownField lookingForList;

    public RelationshipScreen() {
        super("Relationship");
        statusList = new DropdownField("Relationship");
        for (int i = 0; i < Constants.relationshipStatuses.length; i++) {
            statusList.addCommand(Constants.relationshipStatuses[i]);
        }
        lookingForList = new DropdownField("Looking For");
        for (int i = 0; i < Constants.relationshipTypes.length; i++) {
            lookingForList.addCommand(Constants.relationshipTypes[i]);
        }
        addItem(statusList, 1, 8);
        addItem(lookingForList, 1, 8);
        addItem(new ButtonItem("Save", this));
    }

    public void show() {
        statusList.setText(Constants.relationshipStatuses[inRange(AppState.relationship, Constants.relationshipStatuses.length)]);
        lookingForList.setText(Constants.relationshipTypes[inRange(AppState.lookingFor, Constants.relationshipTypes.length)]);
        previousScreen = GameCanvas.getCurrentScreen();
        focus(statusList);
        GameCanvas.setScreen(this);
    }

    public void onCommand(String command, String label) {
        if (command == "Save") {
            AppState.relationship = inRange(statusList.getSelectedIndex(), Constants.relationshipStatuses.length);
            AppState.lookingFor = inRange(lookingForList.getSelectedIndex(), Constants.relationshipTypes.length);
            Twogo.server.send("REL", String.valueOf(AppState.relationship), String.valueOf(AppState.lookingFor));
            Twogo.profileScreen.showProfile();
            GameCanvas.setScreen(previousScreen);
        }
    }

    /**
     * An index outside the table, such as -1 for no selection, reads as 0, "None".
     */
    private static int inRange(int index, int length) {
        return index < 0 || index >= length ? 0 : index;
    }
}
