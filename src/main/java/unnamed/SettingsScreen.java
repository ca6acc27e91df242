/*
 * Builds one Yes/No dropdown per AppState.alertFlags entry followed by a volume dropdown, copies the
 * current values into them in loadSettings and writes every value back in saveSettings. Each
 * settings dropdown has this screen as its listener, so any change there saves the whole form,
 * volume included. The volume field has it too, so a new volume takes effect at once.
 */
package unnamed;

public class SettingsScreen extends ItemForm implements ChoiceListener {

    /**
     * Settings Screen
     * ===============
     *
     * This class shows and edits the user's client settings.
     *
     */
    public DropdownField volumeField=new DropdownField("Sound Volume",this);

    public SettingsScreen() {
        super("Settings");
        for(int i=0;i<AppState.alertFlags.length;i++) {
            DropdownField df=new DropdownField("",this);

            df.addCommand("Yes");
            df.addCommand("No");
            // Item index i must stay equal to settings index i, because loadSettings and
            // saveSettings look fields up with getItem(i); the volume field is therefore appended
            // last.
            if(i==0) addItem(df,1,1);
            else addItem(df,1,8);
            // Entries past index 9 keep an empty label.
            switch(i) {
                case 0:
                    df.setLabel("Ore towa Online");
                    break;
                case 1:
                    df.setLabel("New Private Msg");
                    break;
                case 2:
                    df.setLabel("New Room Msg");
                    break;
                case 3:
                    df.setLabel("New Share");
                    break;
                case 4:
                    df.setLabel("Msg ni Window");
                    break;
                case 5:
                    df.setLabel("Error ma Sele");
                    break;
                case 6:
                    df.setLabel("Invited to Chat");
                    break;
                case 7:
                    df.setLabel("Added as Ore");
                    break;
                case 8:
                    df.setLabel("Sounds On");
                    break;
                case 9:
                    df.setLabel("Vibrate");
                    break;
            }

        }
        volumeField.addCommand("Soft");
        volumeField.addCommand("Medium");
        volumeField.addCommand("Loud");
        addItem(volumeField,1,8);

    }

    private String getVolumeString() {
        int volume=MidiPlayer.getVolume();

        // 0 to 33 maps to Soft, 34 to 66 to Medium, and above 66 to Loud; the levels set below,
        // 33, 66 and 99, each land back in their own band.
        if(volume<=33) return "Soft";
        else if(volume>33 && volume<=66) return "Medium";
        else if(volume>66) return "Loud";
        else return null;
    }

    private void setVolume(String volume) {
        if(volume=="Soft") {
            MidiPlayer.setVolume(33);
        } else if(volume=="Medium") {
            MidiPlayer.setVolume(66);
        } else if(volume=="Loud") {
            MidiPlayer.setVolume(99);
        }
    }

    public void loadSettings() {
        for(int i=0;i<AppState.alertFlags.length;i++) {
            DropdownField di=(DropdownField)getItem(i);
            di.setText(StringUtil.toYesNo(AppState.alertFlags[i]));
        }
        volumeField.setText(getVolumeString());
        setFocus(0);
        previousScreen=Twogo.settingsScreen;
        GameCanvas.setScreen(this);
    }

    public void saveSettings(String command) {
        // The command argument is not used; every field is read again.
        for(int i=0;i<AppState.alertFlags.length;i++) {
            DropdownField di=(DropdownField)getItem(i);
            AppState.alertFlags[i]=StringUtil.isYes(di.getText());
        }
        setVolume(volumeField.getText());
        AppState.saveSettings();
    }

}
