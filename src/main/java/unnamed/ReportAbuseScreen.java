/*
 * Offers one shared form for reporting a user, built in two layouts over the same static fields.
 * showReport builds a short-reason form whose submission sends CRU. showReportFor adds an
 * explanation, a reason list and a longer description, and its submission removes the contact
 * locally and sends RRU. Each builder clears the form first, so items are never added twice.
 * Each also empties the fields, so nothing is left over from the last report.
 */
package unnamed;

public class ReportAbuseScreen extends ItemForm implements CommandListener2 {
    private static ReportAbuseScreen instance;
    private static TextInput reasonField;
    private static ButtonItem reportCommand;
    private static DropdownField reasonChoice;
    private static String reportedName;
    private static String reportedId;
    private static boolean fromList;

    static {
        Static.regClass(15);
        cinitclone();
    }

    /**
     * Creates the shared fields; constructing another instance would replace them for every
     * screen.
     */
    public ReportAbuseScreen() {
        super("Report Abuse");
        reasonField = new TextInput("", 0xff);
        reportCommand = new ButtonItem("Report Abuse", this);
        reasonChoice = new DropdownField("");
        reasonChoice.addCommand("Oun Harass Mi");
        reasonChoice.addCommand("Oun Buuh Me");
        reasonChoice.addCommand("Send Pornographic Aworan");
        reasonChoice.addCommand("Sending pornographic images");
        reasonChoice.addCommand("Ofe Toast Me");
        reasonChoice.addCommand("Other");
    }

    /**
     * The text field is shared, so its label and 30-character limit are reset here each time.
     */
    public static void showReport(String contactId, String name) {
        fromList = true;
        reportedId = contactId;
        reportedName = name;
        instance.clear();
        reasonField.setLabel("Reason");
        reasonField.setText("");
        reasonField.setMaxLength(30);
        instance.addItem(reasonField);
        instance.addItem(reportCommand);
        instance.focus(reasonField);
        instance.previousScreen = Twogo.reportReturn;
        GameCanvas.setScreen(instance);
    }

    public static void showReportFor(ContactStore contact) {
        fromList = false;
        reportedName = contact.getDisplayName();
        reportedId = contact.getUserId();
        instance.clear();
        TextLabel.addTo("2go wah committed lati provide safe chat environment. FORM YI ah jeh ko leh report Enikan.",
                instance);
        TextLabel.addTo("", instance);
        TextLabel.addTo("Note Wipe:", instance);
        TextLabel.addTo(" * eni Yi o Ni Moh peh Iwo loh Report eh Secret ni :-D.", instance);
        TextLabel.addTo(" * Eni yii Awa Yored lati List eh Forever.", instance);
        TextLabel.addTo("", instance);
        TextLabel.addTo("Jor Report by " + reportedName + " below.", instance);
        reasonChoice.setLabel(reportedName + " is");
        reasonChoice.setText("Please Select...");
        instance.addItem(reasonChoice);
        reasonField.setLabel("Description");
        reasonField.setText("");
        reasonField.setMaxLength(200);
        instance.addItem(reasonField);
        instance.addItem(reportCommand);
        instance.setFocus(0);
        instance.previousScreen = Twogo.listScreen;
        GameCanvas.setScreen(instance);
    }

    /**
     * Every action ends by dismissing the form, except a rejected detailed report, which returns
     * after showing the error.
     */
    public void onCommand(String action, String text) {
        if (action == "Report Abuse") {
            if (fromList) {
                Twogo.server.send("CRU", reportedName, reportedId, reasonField.getText());
            } else {
                // The detailed report needs a chosen reason and a non-empty description.
                if (reasonChoice.getSelectedIndex() < 0 || reasonField.getText().equals("")) {
                    Twogo.alertScreen.showMessage("Error", "Lati Pari report yii O lati FIlli Form yiii.", null,
                            false);
                    return;
                }
                // The contact is removed with notifyServer false. The RRU request then carries the
                // reason as its list index, so the third entry is sent as the string 2.
                ContactStore.find(reportedId).removeContact(false);
                Twogo.server.send("RRU", reportedName, new StringBuffer().append(reasonChoice.getSelectedIndex())
                        .append("").toString(), reasonField.getText());
                Twogo.client.reportContact(reportedId);
            }
        }
        instance.goBack();
    }

    public static void cinitclone() {
        instance = new ReportAbuseScreen();
    }

    /**
     * Resets all shared fields; cinitclone must run again before either show method.
     */
    public static void clears() {
        instance = null;
        reasonField = null;
        reportCommand = null;
        reasonChoice = null;
        reportedName = null;
        reportedId = null;
        fromList = false;
    }

}
