/*
 * Profile form used in two modes. With currentItem null it shows the user's own profile built from
 * AppState. With a contact set it shows another user's profile, summary or friend request, filled
 * later from server fields. showContact or show first switches to a busy, empty form, and one of
 * the show* methods fills it when data arrives. Each of these methods ignores field arrays whose
 * username, fields[1], is not the current contact's. Menu commands, image loads, camera and file
 * pictures and status text all return here through the listener interfaces. Pictures are uploaded
 * with the "PIU" tag and status text is sent as "STU".
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ProfileScreen extends ItemForm implements ActionHandler, CommandListener2, MenuHandler, ActionListener, ImageListener, DataListener {
    /**
     * Null selects own-profile mode. Otherwise it is the contact on display, and its runtime type
     * decides how handleCommand and onImageLoaded behave.
     */
    private ContactStore currentItem;
    /**
     * Created once with a maximum of 100 and re-added on each own-profile rebuild with the current
     * AppState.getProgressPercent value.
     */
    private ProgressItem starProgress;
    private ButtonItem editButton;
    private TextInput statusField;

    public ProfileScreen() {
        super("PROFILE rEH");
        this.showHeader = false;
        this.hasMenu = true;
        setMenuHandler(this);
        // Status editor with a length limit of 65. Finished text comes back through handleText.
        this.statusField = new TextInput("Kor Status", 65, this);
        this.statusField.setOwner(this);
        this.starProgress = new ProgressItem("Star Progress Reh", 100);
        this.editButton = new ButtonItem("Edit", this);
    }

    /**
     * Empties this form and shows it in busy state; the contents appear when showUserProfile,
     * showUserSummary, showFriendRequest or showPendingRequest is called with fields for this
     * contact. previousScreen becomes the back target.
     */
    public void showContact(ContactStore item, ItemScreen previousScreen) {
        this.currentItem = item;
        this.backLabel = "Pada";
        clear();
        clearMenu();
        ItemScreen.setLoading(true);
        this.previousScreen = previousScreen;
        GameCanvas.setScreen(this);
    }

    public ContactStore getCurrentItem() {
        return this.currentItem;
    }

    public void show() {
        this.currentItem = null;
        ItemScreen.setLoading(true);
        this.previousScreen = Twogo.mainScreen;
        GameCanvas.setScreen(this);
    }

    /**
     * Rebuilds the whole own-profile form from AppState values. The menu labels added here are the
     * exact strings handleMenuCommand compares against, so they must be changed together.
     */
    public void showProfile() {
        this.currentItem = null;
        this.selectLabel = "Edit";
        this.backLabel = "Pada";
        clear();
        clearMenu();
        addCommand("Kor Status");
        addCommand("Change Presence");
        addCommand("Profile Pic lati Cam");
        addCommand("Profile Pic lati Phne");
        addCommand("Woh aworan Profile");
        addCommand("JI GoCredits");
        addCommand("Change Rooms Nick");
        addCommand("Change Relationship");
        addCommand("Woh 2go Stars");
        // The picture row is always item 0; setPicture and applyImage write the loaded image into
        // index 0.
        addItem(new ImageTextItem(AppState.getCachedImage(), AppState.displayName, AppState.statusText, null, this));
        addItem(new WrappedTextItem("Username:", null, AppState.userName, false, this));
        addItem(new WrappedTextItem("Gender:", null, AppState.gender, false, this));
        addItem(new WrappedTextItem("Age:", null, AppState.age, false, this));
        addItem(new WrappedTextItem("Location:", null, AppState.location, true, this));
        // Relationship and "Looking For" are indices into Constants tables, with 0 meaning the row
        // is left out. The relationship row's boolean is true only when no "Looking For" row
        // follows it.
        if (AppState.relationship > 0) {
            addItem(new WrappedTextItem("Relationship:", null, Constants.relationshipStatuses[AppState.relationship], AppState.lookingFor == 0, this));
        }
        if (AppState.lookingFor > 0) {
            addItem(new WrappedTextItem("Looking For:", null, Constants.relationshipTypes[AppState.lookingFor], true, this));
        }
        addItem(new WrappedTextItem("Currently:", Icons.statusIcons[StringUtil.statusIconIndex(AppState.presence)], StringUtil.statusLabel(AppState.presence), false, this));
        addItem(new WrappedTextItem("GoCredits:", Icons.statusIcons[6], AppState.credits + "", true, this));
        addItem(new WrappedTextItem("Star:", Icons.starIcons[AppState.starLevel], Constants.titles[AppState.starLevel], false, this));
        addItem(new WrappedTextItem("Rooms Nick:", null, AppState.roomsNick, true, this));
        // The star progress bar is shown only for starLevel values below 8.
        if (AppState.starLevel < 8) {
            this.starProgress.setValue(AppState.getProgressPercent());
            addItem(this.starProgress);
        }
        addItem((Item) this.editButton);
        ItemScreen.setLoading(false);
        repaint();
    }

    /**
     * Puts the picture in item 0, the ImageTextItem every builder in this class adds first; a form
     * still empty while its fields are on their way is left as it is.
     */
    public void setPicture(Image image) {
        if (!(getItem(0) instanceof ImageTextItem)) return;
        ((ImageTextItem) getItem(0)).setImage(image);
    }

    /**
     * Expected layout: [1] username, [5] gender, [6] age, [7] location, [8] last seen, [9] rooms
     * nick, [10] relationship index, [11] looking-for index. A non-numeric [10] or [11] throws
     * NumberFormatException.
     */
    public void showUserProfile(String[] fields) {
        if (this.currentItem.getUserId().equals(fields[1])) {
            ContactItem item = (ContactItem) this.currentItem;
            clear();
            clearMenu();
            // Only chat contacts get a "View Pic" menu entry and select label; other contacts keep
            // the default select label.
            if (item instanceof ChatContact) {
                addCommand("View Pic");
                this.selectLabel = "View Pic";
            }
            this.backLabel = "Pada";
            addItem(item.newChatInfo());
            addItem(new WrappedTextItem("Username:", null, StringUtil.formatName(fields[1]), false, this));
            addItem(new WrappedTextItem("Gender:", null, fields[5], false, this));
            addItem(new WrappedTextItem("Age:", null, fields[6], false, this));
            int relationship = Integer.parseInt(fields[10]);
            int lookingFor = Integer.parseInt(fields[11]);
            if (relationship > 0) {
                addItem(new WrappedTextItem("Relationship:", null, Constants.relationshipStatuses[relationship], lookingFor == 0, this));
            }
            if (lookingFor > 0) {
                addItem(new WrappedTextItem("Looking For:", null, Constants.relationshipTypes[lookingFor], true, this));
            }
            addItem(new WrappedTextItem("Location:", null, fields[7], true, this));
            addItem(new WrappedTextItem("Currently:", Icons.statusIcons[StringUtil.statusIconIndex(item.status.charValue())], StringUtil.statusLabel(item.status.charValue()), false, this));
            // "Last Seen" is shown only when the contact's status equals Constants.statusCodeU.
            if (item.status == Constants.statusCodeU) {
                addItem(new WrappedTextItem("Last Seen:", null, fields[8], false, this));
            }
            // Star and rooms nick rows appear only for a sort order above 0, which also indexes
            // the star icon and title tables.
            if (item.getSortOrder() > 0) {
                addItem(new WrappedTextItem("Star:", Icons.starIcons[item.getSortOrder()], Constants.titles[item.getSortOrder()], false, this));
                addItem(new WrappedTextItem("Rooms Nick:", null, fields[9], false, this));
            }
            ItemScreen.setLoading(false);
            repaint();
        }
    }

    /**
     * Shorter variant of showUserProfile that reads only the username from fields and takes status
     * and star from the contact object.
     */
    public void showUserSummary(String[] fields) {
        if (this.currentItem.getUserId().equals(fields[1])) {
            ContactItem item = (ContactItem) this.currentItem;
            clear();
            clearMenu();
            if (item instanceof ChatContact) {
                addCommand("View Pic");
                this.selectLabel = "View Pic";
            }
            this.backLabel = "Pada";
            addItem(item.newChatInfo());
            addItem(new WrappedTextItem("Username:", null, StringUtil.formatName(fields[1]), false, this));
            addItem(new WrappedTextItem("Currently:", Icons.statusIcons[StringUtil.statusIconIndex(item.status.charValue())], StringUtil.statusLabel(item.status.charValue()), false, this));
            if (item.getSortOrder() > 0) {
                addItem(new WrappedTextItem("Star:", Icons.starIcons[item.getSortOrder()], Constants.titles[item.getSortOrder()], false, this));
            }
            ItemScreen.setLoading(false);
            repaint();
        }
    }

    /**
     * Request layout: [2] picture id, [3] and [4] header texts, [5] gender, [6] age, [7] location,
     * [8] relationship, [9] looking-for, [10] message text. The relationship indices sit two
     * places earlier than in showUserProfile.
     */
    public void showFriendRequest(String[] fields) {
        if (this.currentItem.getUserId().equals(fields[1])) {
            ViewItem item = (ViewItem) this.currentItem;
            clear();
            clearMenu();
            addCommand("Gba");
            this.selectLabel = "Gba";
            this.backLabel = "Decline";
            addItem(new ImageTextItem(null, fields[3], fields[4], null, this));
            long imageId = Long.parseLong(fields[2]);
            // The 'T' picture arrives later in onImageLoaded; since its id is not the user's own,
            // it reaches the header only while currentItem is a FriendRequestContact or
            // ServiceItem.
            ImageLoader.request(new Long(imageId), 'T', this);
            addItem(new WrappedTextItem("Username:", null, StringUtil.formatName(fields[1]), false, this));
            addItem(new WrappedTextItem("Gender:", null, fields[5], false, this));
            addItem(new WrappedTextItem("Age:", null, fields[6], false, this));
            int relationship = Integer.parseInt(fields[8]);
            int lookingFor = Integer.parseInt(fields[9]);
            if (relationship > 0) {
                addItem(new WrappedTextItem("Relationship:", null, Constants.relationshipStatuses[relationship], lookingFor == 0, this));
            }
            if (lookingFor > 0) {
                addItem(new WrappedTextItem("Looking For:", null, Constants.relationshipTypes[lookingFor], true, this));
            }
            addItem(new WrappedTextItem("Location:", null, fields[7], false, this));
            ItemScreen.setLoading(false);
            // The request message is shown over this form with the form as its back screen, so
            // closing the message returns here.
            Twogo.messageScreen.showMessage("Add Friend", fields[10], this);
        }
    }

    /**
     * Same layout and flow as showFriendRequest; the same "Gba" and "Decline" labels are used.
     */
    public void showPendingRequest(String[] fields) {
        if (this.currentItem.getUserId().equals(fields[1])) {
            clear();
            clearMenu();
            addCommand("Gba");
            this.selectLabel = "Gba";
            this.backLabel = "Decline";
            addItem(new ImageTextItem(null, fields[3], fields[4], null, this));
            long imageId = Long.parseLong(fields[2]);
            ImageLoader.request(new Long(imageId), 'T', this);
            addItem(new WrappedTextItem("Username:", null, StringUtil.formatName(fields[1]), false, this));
            addItem(new WrappedTextItem("Gender:", null, fields[5], false, this));
            addItem(new WrappedTextItem("Age:", null, fields[6], false, this));
            int relationship = Integer.parseInt(fields[8]);
            int lookingFor = Integer.parseInt(fields[9]);
            if (relationship > 0) {
                addItem(new WrappedTextItem("Relationship:", null, Constants.relationshipStatuses[relationship], lookingFor == 0, this));
            }
            if (lookingFor > 0) {
                addItem(new WrappedTextItem("Looking For:", null, Constants.relationshipTypes[lookingFor], true, this));
            }
            addItem(new WrappedTextItem("Location:", null, fields[7], false, this));
            ItemScreen.setLoading(false);
            Twogo.messageScreen.showMessage("Add Friend", fields[10], this);
        }
    }

    /**
     * With no contact, the command is one of this form's own menu entries. Friend-request and
     * service contacts handle the command and then the form returns to previousScreen; ContactItem
     * stays on screen.
     */
    public void handleCommand(String command) {
        if (this.currentItem == null) {
            handleMenuCommand(command);
        } else if (this.currentItem instanceof ContactItem) {
            this.currentItem.handleCommand(command);
        } else if (this.currentItem instanceof FriendRequestContact) {
            this.currentItem.handleCommand(command);
            goBack();
        } else if (this.currentItem instanceof ServiceItem) {
            this.currentItem.handleCommand(command);
            goBack();
        }
    }

    /**
     * Leaving a friend request by its "Decline" key declines it; after Gba the request has left
     * the list, so nothing more is sent.
     */
    public void onClose() {
        if (this.currentItem instanceof FriendRequestContact && this.backLabel == "Decline"
                && ContactStore.find(this.currentItem.getUserId()) == this.currentItem) {
            this.currentItem.handleCommand("Decline");
        }
    }

    private void handleMenuCommand(String command) {
        if (command == "Profile Pic lati Cam") {
            CameraCapture.capture(this, this);
        } else if (command == "Profile Pic lati Phne") {
            FileBrowser.browse(this, this);
        } else if (command == "Change Presence") {
            ProfileDialogs.presenceDialog.setPreviousScreen(this);
        } else if (command == "Kor Status") {
            // The editor starts with the current status text from AppState.statusText; the edited
            // text goes to the server in handleText.
            this.statusField.setText(AppState.statusText);
            this.statusField.startEdit();
        } else if (command == "JI GoCredits") {
            Twogo.creditsScreen.refreshOffers();
        } else if (command == "Woh 2go Stars") {
            Twogo.starsScreen.show();
        } else if (command == "Change Rooms Nick") {
            ProfileDialogs.nickDialog.show();
        } else if (command == "View Pic" || command == "Woh aworan Profile") {
            // The full picture is requested with type 'M'; onImageLoaded passes it to applyImage,
            // which opens it in the message screen.
            ImageLoader.request(AppState.getCurrentId(), 'M', this);
        } else if (command == "Change Relationship") {
            new RelationshipScreen().show();
        }
    }

    /**
     * The Edit button moves focus to the top item and opens the profile menu.
     */
    public void onCommand(String action, String detail) {
        if (action == "Edit") {
            setFocus(0);
            setMenuHandler(this);
            openMenu();
        }
    }

    public void activate() {
        openMenu();
    }

    /**
     * Images for the user's own id go to applyImage. Any other image is placed in the header row,
     * and only while a friend-request or service contact is shown.
     */
    public void onImageLoaded(Long imageId, Image image, char type) {
        if (imageId.equals(AppState.getCurrentId())) {
            applyImage(image, type);
        } else if (this.currentItem instanceof FriendRequestContact) {
            applyImageToItem(image, type);
        } else if (this.currentItem instanceof ServiceItem) {
            applyImageToPending(image, type);
        }
    }

    private void applyImage(Image image, char type) {
        // A 'T' image is always cached in AppState. It is drawn only in own-profile mode and only
        // if the form has been built, because item 0 must exist.
        if (type == 'T') {
            AppState.setCachedImage(image);
            if (this.currentItem == null && size() > 0) {
                setPicture(image);
            }
            repaint();
        }
        // An 'M' image opens the message screen titled with AppState.displayName and holding the
        // image; it returns to whatever screen is current.
        if (type == 'M') {
            Twogo.messageScreen.showMessage(AppState.displayName, "", GameCanvas.getCurrentScreen());
            Twogo.messageScreen.addItem(new ImageItem(image));
            Twogo.messageScreen.repaint();
        }
    }

    private void applyImageToItem(Image image, char type) {
        ((ImageTextItem) getItem(0)).setImage(image);
    }

    private void applyImageToPending(Image image, char type) {
        ((ImageTextItem) getItem(0)).setImage(image);
    }

    public boolean isNotShownYet() {
        return !isShown();
    }

    /**
     * Drops the cached picture. The form is rebuilt only if it is visible; otherwise it is
     * emptied.
     */
    public void onResume() {
        AppState.setCachedImage(null);
        if (isShown()) {
            showProfile();
        } else {
            clear();
        }
    }

    /**
     * Camera data and files from the file browser are both uploaded the same way, with tag "PIU",
     * a null second element and 1.
     */
    public void onPictureData(byte[] data) {
        new UploadTask(data, new String[]{"PIU", null}, 1);
    }

    public void onIdle() {
    }

    public void onFileReceived(String fileType, String fileId, byte[] data) {
        new UploadTask(data, new String[]{"PIU", null}, 1);
    }

    public void onFileFailed(String fileType, String fileId) {
    }

    public void handleText(String text) {
        Twogo.server.send("STU", text);
    }

    public void handleDone() {
    }
}
