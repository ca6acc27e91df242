/*
 * Moderation form with a reason field, a duration dropdown and a submit button, kept as one static
 * instance created when the class initialises. banUser and banUsers store either one user id or a
 * Vector of ids together with a code. submit then shows the form with the reason field focused and
 * the room screen as the back target. onSubmit sends one "CRB" command per target, carrying the
 * chosen duration text, the user, the reason and the code, then dismisses the form.
 */
package unnamed;

import java.util.Vector;

public class BanUserForm extends ItemForm implements CommandListener2 {
    private static BanUserForm instance;
    private TextInput reasonField;
    private DropdownField durationField;
    private ButtonItem submitButton;
    private String singleTarget;
    private Vector targetList;
    private String banCode;

    public BanUserForm() {
        super("Ban User");
        reasonField = new TextInput("Reason", 30);
        durationField = new DropdownField("Duration");
        durationField.setText("Hour Kan");
        durationField.addCommand("Hour Kan");
        durationField.addCommand("Ojor kan");
        durationField.addCommand("Ojo Meta");
        submitButton = new ButtonItem("Ban User", this);
        addItem(reasonField);
        addItem(durationField);
        addItem(submitButton);
    }

    public static void banUser(String userId, String code) {
        // Only one of singleTarget and targetList is set at a time; onSubmit checks singleTarget
        // first and otherwise iterates targetList.
        instance.targetList = null;
        instance.singleTarget = userId;
        submit(code);
    }

    public static void banUsers(Vector users, String code) {
        instance.singleTarget = null;
        instance.targetList = users;
        submit(code);
    }

    private static void submit(String code) {
        instance.banCode = code;
        instance.focus(instance.reasonField);
        instance.previousScreen = Twogo.roomScreen;
        GameCanvas.setScreen(instance);
    }

    public void onCommand(String command, String label) {
        // The reference comparison holds because ButtonItem passes back the very literal it was
        // built with, and Java interns equal literals. dismiss below runs whatever the label.
        if (command == "Ban User") {
            if (singleTarget != null) {
                Twogo.server.send("CRB", durationField.getText(), singleTarget, reasonField.getText(), banCode);
            } else {
                for (int i = 0; i < targetList.size(); i++) {
                    String user = (String) targetList.elementAt(i);
                    Twogo.server.send("CRB", durationField.getText(), user, reasonField.getText(), banCode);
                }
            }
        }
        goBack();
    }

    /**
     * Must have run before banUser or banUsers is called; after clears, both fail on the null
     * instance until this runs again.
     */
    public static void cinitclone() {
        instance = new BanUserForm();
    }

    public static void clears() {
        instance = null;
    }
    static {
        Static.regClass(26);
        cinitclone();
    }
}
