/*
 * The MIDlet that starts the client and holds its shared objects as statics: the canvas, the
 * server session, the client controller, the record stores, the shared screens and the lists of
 * contacts, groups and rooms. The first startApp builds everything once, reads the settings and
 * shows the soft-key tutorial when keys need setting up, otherwise the login form, each first
 * behind the launch splash until its timer ends. The three sounds are loaded before the settings,
 * which set their volume.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Twogo extends MIDlet {
    public static Twogo midlet;
    public static GameCanvas canvas;
    public static ServerSession server;
    public static ChatClient client;
    public static Storage store;
    public static Storage chatStore;
    public static MessageComposer composer;
    public static SmileyPicker smileyPicker;
    public static MessageScreen messageScreen;
    public static AlertScreen alertScreen;
    public static ConfirmDialog confirmScreen;
    public static MainMenu mainScreen;
    public static ChatListScreen homeScreen;
    public static HomeMenu roomListScreen;
    public static OreListScreen contactList;
    public static SettingsMenu settingsScreen;
    public static LoginForm loginScreen;
    public static LaunchScreen launchScreen;
    public static ProfileScreen profileScreen;
    public static StarsScreen starsScreen;
    public static GoCreditsScreen creditsScreen;
    public static AddContactForm addFriendScreen;
    public static AddFriendForm addMobileScreen;
    public static AddGroupScreen newGroupScreen;
    public static RenameForm renameForm;
    public static MoveForm moveForm;
    public static ShareFriendScreen shareFriendScreen;
    public static ShareForm shareCreditsScreen;
    public static ImageListener imageHandler;
    /**
     * Screens that are assigned as the code moves between them, not screens of their own.
     */
    public static ListScreen listScreen;
    public static ItemScreen lastScreen;
    public static ItemScreen pendingScreen;
    public static ItemScreen roomScreen;
    public static ItemScreen reportReturn;
    public static ItemScreen closeScreen;
    public static Vector contacts;
    public static Vector groups;
    public static Vector rooms;
    public static Vector groupEntries;
    public static Vector activeChats;
    public static Vector onlineList;
    public static Vector favoriteList;
    public static int maxHistory;
    /**
     * How often each event of AppState.alertFlags has happened since its screen was last seen.
     */
    public static int[] eventCounts;
    public static int roomCount;
    public static int currentTab;

    static {
        Static.regClass(1);
        cinitclone();
    }

    protected void startApp() {
        if (midlet != null) {
            canvas.repaintNow();
            return;
        }
        midlet = this;
        store = new Storage("settings");
        chatStore = new Storage("chats");
        canvas = new GameCanvas(Display.getDisplay(this));
        client = new ChatClient();
        composer = new MessageComposer();
        smileyPicker = new SmileyPicker();
        messageScreen = new MessageScreen();
        alertScreen = new AlertScreen();
        confirmScreen = new ConfirmDialog();
        mainScreen = new MainMenu();
        homeScreen = new ChatListScreen();
        contactList = new OreListScreen();
        settingsScreen = new SettingsMenu();
        roomListScreen = new HomeMenu();
        loginScreen = new LoginForm();
        launchScreen = new LaunchScreen();
        profileScreen = new ProfileScreen();
        imageHandler = profileScreen;
        starsScreen = new StarsScreen();
        creditsScreen = new GoCreditsScreen();
        addFriendScreen = new AddContactForm();
        addMobileScreen = new AddFriendForm();
        newGroupScreen = new AddGroupScreen();
        renameForm = new RenameForm();
        moveForm = new MoveForm();
        shareFriendScreen = new ShareFriendScreen();
        shareCreditsScreen = new ShareForm();
        closeScreen = loginScreen;
        ItemScreen.chatSender = new TextInput("", 250);
        ItemScreen.popupMenu = ItemScreen.chatSender;
        CreditOffer.initOffers();
        MidiPlayer.loadSounds();
        AppState.loadSettings();
        loadUserSettings();
        if (GameCanvas.needsKeySetup()) TutorialScreen.showStep();
        else client.refresh();
        launchScreen.show(null, false, getAppProperty("MIDlet-Info-URL"), false);
    }

    /**
     * Reads back what Storage.save wrote for SettingsScreen2.
     */
    private static void loadUserSettings() {
        if (store.get("colour") != null) AppState.textColor = Integer.parseInt(store.get("colour"));
        AppState.roomsNick = store.get("nick");
        AppState.liveEdit = "1".equals(store.get("live"));
        AppState.showMessageTimes = "1".equals(store.get("times"));
        AppState.setFontIndex(store.get("size") == null ? 1 : Integer.parseInt(store.get("size")));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        MidiPlayer.releaseAll();
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The event is an index of AppState.alertFlags; when its flag is set, the sound slot plays
     * (none for -1) and the phone vibrates if flag 9 is set. The main menu shows the counters.
     */
    public static void setCount(int event, int sound) {
        eventCounts[event]++;
        if (AppState.alertFlags[event]) {
            if (sound != -1) MidiPlayer.play(sound);
            if (AppState.alertFlags[9] && canvas != null) Display.getDisplay(midlet).vibrate(300);
        }
        if (mainScreen != null) mainScreen.updateStatus();
    }

    public static void showHome() {
        GameCanvas.setScreen(mainScreen);
    }

    /**
     * Selects the open chat at the given index of the chats list; -1 selects none.
     */
    public static void setTab(int tab) {
        currentTab = tab;
        if (tab < 0) homeScreen.setFocused(false);
        else homeScreen.setFocus(tab);
    }

    public static void changeRoomCount(int change) {
        roomCount += change;
        mainScreen.updateStatus();
    }

    public static boolean canSendSms() {
        try {
            Class.forName("javax.wireless.messaging.MessageConnection");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Opens the add form for a user of the given service, as a friend request's "Gba" does.
     */
    public void openContact(String prefix, String userId, String group, String nickname, boolean allowEmpty) {
        int mode = 0;
        for (int i = 0; i < Constants.serviceNames.length; i++) {
            if (Constants.serviceNames[i].equals(prefix)) mode = i;
        }
        addFriendScreen.setGroupName(group);
        addFriendScreen.open(mode, userId, nickname, false, allowEmpty);
    }

    public static void cinitclone() {
        contacts = Constants.contacts;
        groups = Constants.groups;
        rooms = new Vector();
        groupEntries = new Vector();
        activeChats = new Vector();
        onlineList = new Vector();
        favoriteList = new Vector();
        maxHistory = 30;
        eventCounts = new int[10];
        roomCount = 0;
        currentTab = -1;
    }

    public static void clears() {
        midlet = null;
        canvas = null;
        server = null;
        client = null;
        store = chatStore = null;
        contacts = groups = rooms = groupEntries = activeChats = onlineList = favoriteList = null;
        eventCounts = null;
        maxHistory = roomCount = 0;
    }
}
