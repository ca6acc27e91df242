/*
 * Keeps the program's shared static state (credentials, server and locale settings, UI flags,
 * progress counters, the current id with its cached image, and font choice) and moves it to and
 * from the key-value store. The static initializer fills in defaults through cinitclone.
 * loadSettings then layers application properties, stored values and fixed fallbacks on top, and
 * saveSettings writes them back. clears nulls or zeroes every field, so cinitclone must run again
 * before the accessors are used.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class AppState {
    public static String userName;
    public static String password;
    public static String serverHost;
    public static String locale;
    public static String userAlias;
    public static String goCode;
    public static boolean loaded;
    public static int starLevel;
    public static int credits;
    public static int starPoints;
    public static int starPointsTarget;
    public static String displayName;
    private static Long currentId;
    private static Image cachedImage;
    public static String statusText;
    public static String gender;
    public static String waitText;
    public static String location;
    public static String age;
    public static int relationship;
    public static int lookingFor;
    public static boolean pausedFlag;
    /**
     * Set when the server offers Report Abuse in private chats.
     */
    public static boolean reportAbuseEnabled;
    public static boolean[] alertFlags;
    public static boolean[] seenFlags;
    public static int textColor;
    public static String roomsNick;
    public static char presence;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static boolean showMessageTimes;
    private static int fontIndex;
    public static boolean liveEdit;
    public static boolean autoSave;
    public static boolean firstRun;
    public static char connectionType;

    static {
        // Registration comes before the defaults, so every field already holds its cinitclone
        // value before any other method of this class can run.
        Static.regClass(7);
        cinitclone();
    }

    public static String getFullUser() { return userName + Constants.empty; }

    // True when the stored go code differs from the one shipped in the JAD property "k".
    public static synchronized boolean isGoCodeChanged() {
        // The stored value is also cached in goCode. A missing entry becomes "", so equals never
        // runs on null. A null "k" property always counts as changed.
        goCode = Twogo.store.get("gocode");
        if(goCode == null) goCode = "";
        return !goCode.equals(Twogo.midlet.getAppProperty("k"));
    }

    public static String getColorPrefix() {
        // For example, textColor 3 gives "`3" and zero gives an empty prefix.
        return textColor == 0 ? "" : "`" + textColor;
    }

    public static void saveSettings() {
        Twogo.store.put("uname", userName);
        Twogo.store.put("pass", password);
        // Flag arrays are stored as "1"/"0" joined by '|', and loadSettings reads them back in the
        // same form.
        Twogo.store.put("alert", joinFlags(alertFlags));
        Twogo.store.put("seen", joinFlags(seenFlags));
        Twogo.store.put("theme", Fonts.theme);
        Twogo.store.put("gocode", goCode);
        Twogo.store.put("style", String.valueOf(Fonts.style));
        Twogo.store.put("vol", String.valueOf(MidiPlayer.getVolume()));

        // The last main menu label follows alertFlags[8]: "Sound Off" when it is set, otherwise
        // "Sound On".
        if(alertFlags[8])
            Constants.mainMenuItems[Constants.mainMenuItems.length - 1] = "Sound Off";
        else if(!alertFlags[8])
            Constants.mainMenuItems[Constants.mainMenuItems.length - 1] = "Sound On";
    }

    private static void loadCredentials() {
        try {
            // Alias and user name both come from property "u". If any decode throws, all three
            // fields fall back to the raw property values.
            userAlias = Crypto.decode(Twogo.midlet.getAppProperty("u"));
            userName = Crypto.decode(Twogo.midlet.getAppProperty("u"));
            password = Crypto.decode(Twogo.midlet.getAppProperty("p"));
        } catch(Exception e) {
            userAlias = Twogo.midlet.getAppProperty("u");
            userName = Twogo.midlet.getAppProperty("u");
            password = Twogo.midlet.getAppProperty("p");
        }
    }

    /**
     * Stored values replace the property values only when both are present, so a single stored
     * entry has no effect.
     */
    private static boolean restoreCredentials() {String u = Twogo.store.get("uname");
        String p = Twogo.store.get("pass");
        if(u != null && p != null) {
            userName = u;
            password = p;
            return true;
        }
        return false;
    }

    public static void loadSettings() {
        serverHost = Twogo.midlet.getAppProperty("c");
        locale = Twogo.midlet.getAppProperty("l");
        loadCredentials();

        // Property credentials are read first and are overwritten by stored ones only while the
        // stored go code still matches "k".
        if(!isGoCodeChanged()) restoreCredentials();
        if(userName == null) userName = "";
        if(password == null) password = "";

        String[] alertParts = StringUtil.split(Twogo.store.get("alert"), '|');
        // A missing entry or a wrong count (anything but 10 parts) resets every alert flag to true
        // except index 4.
        if((alertParts == null) || (alertParts.length != alertFlags.length)) {
            fillTrue(alertFlags);
            alertFlags[4] = false;
        } else
            parseFlags(alertFlags, alertParts);

        String seenStr = Twogo.store.get("seen");
        // parseFlags ignores a count other than 6, so the seen flags then keep their cinitclone
        // value of false.
        if(seenStr != null)
            parseFlags(seenFlags, StringUtil.split(seenStr, '|'));

        String theme = Twogo.store.get("theme");
        if(theme != null) Fonts.theme = theme;

        String style = Twogo.store.get("style");
        if(style != null) {
            // A stored value that is not numeric makes parseInt throw NumberFormatException.
            Fonts.style = Integer.parseInt(style);
        } else {
            Fonts.style = 1;
        }

        // Runs only after both theme and style are set, so the applied theme uses the loaded
        // values.
        Fonts.applyTheme();

        String vol = Twogo.store.get("vol");
        if(vol != null) {
            MidiPlayer.setVolume(Integer.parseInt(vol));
        } else {
            MidiPlayer.setVolume(66);
        }

        FriendGroup.loadGroups();
    }

    public static Long getCurrentId() { return currentId; }

    public static Image getCachedImage() {
        if(cachedImage == null) {
            // The image is requested with type 'T' for the current id. The field is returned as it
            // stands after the call, so the caller can get null.
            ImageLoader.request(currentId, 'T', Twogo.imageHandler);
        }
        return cachedImage;
    }

    public static void setCachedImage(Image img) { cachedImage = img; }
    /**
     * Requires currentId to be non-null, which holds after cinitclone but not after clears. The
     * cached image is dropped only when the id really changes.
     */
    public static void setCurrentId(long id) {
        if(currentId.longValue() != id) {
            currentId = new Long(id);
            cachedImage = null;
        }
    }

    public static void resetGoCode() {
        // After this runs, isGoCodeChanged returns false, so the next loadSettings restores stored
        // credentials.
        goCode = Twogo.midlet.getAppProperty("k");
        Twogo.store.put("gocode", goCode);
    }

    private static String joinFlags(boolean[] b) {
        // For example, {true,false,true} builds "1|0|1|" and the last '|' is cut off. An empty
        // array would make substring throw.
        String result = "";int i = 0;
        while(i < b.length) {
            result = new StringBuffer().append(result).append(flagToString(b[i])).append("|").toString();
            i++;
        }
        return result.substring(0, result.length() - 1);
    }

    private static String flagToString(boolean b) { return b ? "1" : "0"; }

    private static void parseFlags(boolean[] out, String[] in) {
        // A count mismatch leaves out untouched. Any part other than "1" reads as false.
        if(in.length != out.length) return;
        for(int i = 0; i < out.length; i++) out[i] = stringToFlag(in[i]);
    }

    private static boolean stringToFlag(String s) { return s.equals("1"); }

    private static void fillTrue(boolean[] a) {
        for(int i = 0; i < a.length; i++) a[i] = true;
    }
    public static void setFontIndex(int index) {
        fontIndex = index;
        // The index selects a size from Constants.fontStyles, and all four proportional fonts are
        // rebuilt with that size.
        int sz = Constants.fontStyles[fontIndex];
        Fonts.textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, sz);
        Fonts.italicFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, sz);
        Fonts.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, sz);
        Fonts.underlinedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, sz);
    }
    public static int getFontIndex() { return fontIndex; }

    public static int getUserLength() { return userName.length(); }

    /**
     * Integer percentage: 3 of 8 gives 37. starPointsTarget must not be zero; it is -1 after
     * cinitclone and 0 after clears.
     */
    public static int getProgressPercent() { return starPoints * 100 / starPointsTarget; }

    public static void cinitclone() {
        starLevel = -1;
        credits = -1;
        starPoints = -1;
        starPointsTarget = -1;
        displayName = "...";
        currentId = new Long(0L);
        cachedImage = null;
        statusText = "...";
        gender = "...";
        waitText = "...";
        location = "...";
        age = "...";
        relationship = 0;
        lookingFor = 0;
        pausedFlag = false;
        reportAbuseEnabled = false;
        // These array sizes set the part counts that loadSettings accepts for the stored "alert"
        // and "seen" strings.
        alertFlags = new boolean[10];
        seenFlags = new boolean[6];
        textColor = 0;
        presence = 'A';
        liveEdit = false;
        autoSave = true;
        firstRun = false;
        connectionType = 'S';
    }

    public static void clears() {
        userName = null;
        password = null;
        serverHost = null;
        locale = null;
        userAlias = null;
        goCode = null;
        loaded = false;
        starLevel = 0;
        credits = 0;
        starPoints = 0;
        starPointsTarget = 0;
        displayName = null;
        currentId = null;
        cachedImage = null;
        statusText = null;
        gender = null;
        waitText = null;
        location = null;
        age = null;
        relationship = 0;
        lookingFor = 0;
        pausedFlag = false;
        reportAbuseEnabled = false;
        alertFlags = null;
        seenFlags = null;
        textColor = 0;
        roomsNick = null;
        presence = 0;
        soundEnabled = false;
        vibrateEnabled = false;
        showMessageTimes = false;
        fontIndex = 0;
        liveEdit = false;
        autoSave = false;
        firstRun = false;
        connectionType = 0;
    }
}
