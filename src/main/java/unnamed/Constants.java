/*
 * Shared static tables of texts, numbers, Vectors and lcdui Commands used across the application.
 * cinitclone fills them all, and the static block runs it right after registering the class with
 * Static.regClass(27). clears sets every field back to null, so any read between clears and the
 * next cinitclone meets nulls. Several arrays are read in parallel by index and must keep equal
 * lengths when edited.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class Constants {
    /**
     * Three entries, with index 0 empty.
     */
    public static String[] dotsStrings;
    public static Character statusCodeU;
    public static Character statusCodeB;
    public static Character statusCodeA;
    public static Character statusCodeS;
    /**
     * Mutable lists shared by every class that reads them; clears drops the references, and
     * cinitclone starts them empty again.
     */
    public static Vector contacts;
    public static Vector groups;
    public static Vector pending;
    /**
     * Eleven entries, the same count as titles, so one index can read both.
     */
    public static int[] levelThresholds;
    public static String[] titles;
    /**
     * Three entries, the same count as presenceNames.
     */
    public static char[] statusCodes;
    public static String[] presenceNames;
    public static String[] relationshipStatuses;
    public static String[] relationshipTypes;
    /**
     * Index-aligned with fontStyles: "Small" goes with Font.SIZE_SMALL, and so on.
     */
    public static String[] sizeNames;
    public static int[] fontStyles;
    public static String[] colorNames;
    /**
     * 0xRRGGBB values, starting with white (16777215).
     */
    public static int[] colors;
    /**
     * The second entry appends the MMAPI property supports.video.capture; a missing property is
     * appended by StringBuffer as the text "null".
     */
    public static String[] captureInfo;
    /**
     * Pairs of asterisks use the same '*' marker that MessageComposer's bold command inserts.
     */
    public static String[] helpLines;
    public static String[] mainMenuItems;
    /**
     * 33 codes, index-aligned with the 33 entries of smileyNames.
     */
    public static String[] smileyCodes;
    public static String[] smileyNames;
    public static String empty;
    /**
     * MessageComposer matches commands by reference. A TextBox built before a clears and
     * cinitclone cycle therefore holds Command objects that no longer equal these fields.
     */
    public static Command cmdBack;
    public static Command cmdSend;
    public static Command cmdSmiley;
    public static Command cmdUnderline;
    public static Command cmdItalic;
    public static Command cmdBold;
    public static Command cmdRainbow;
    public static Command cmdDone;
    /**
     * menuLabels, menuImageIndexes and menuTargets are read together by index and hold eight
     * entries each.
     */
    public static String[] menuLabels;
    public static int[] menuImageIndexes;
    public static int[] menuTargets;
    /**
     * Index-aligned with domainSuffixes; each has five entries.
     */
    public static String[] serviceNames;
    public static String[] loginLabels;
    public static String[] domainSuffixes;

    public static void cinitclone() {
        dotsStrings = new String[]{"", "..", "..."};
        statusCodeU = new Character('U');
        statusCodeB = new Character('B');
        statusCodeA = new Character('A');
        statusCodeS = new Character('S');
        contacts = new Vector();
        groups = new Vector();
        pending = new Vector();
        levelThresholds = new int[]{35600, 27700, 29100, 8500, 11300, 22400, 19000, 5000, 6200, 6200, 0};
        titles = new String[]{"Ekabo si 2go\u2122", "Mumu oje lo boost\u2122", "Ose se bere 2go\u2122", "Ah wah pe ni BUstop", "Ibi Lo ma kusi\u2122\u2122", "Oni lo kawe reh", "Oun lead abi", "Baba VETEranu\u2122", "Awon daddy 2go", "U B 2GOMAN(Go read)", "2go Staff"};
        statusCodes = new char[]{'A', 'B', 'U'};
        presenceNames = new String[]{"Online", "Busy ", "Offline"};
        relationshipStatuses = new String[]{"None", "Mo ti marry", "Dating", "Engaged", "Married", "Owa Complicated"};
        relationshipTypes = new String[]{"None", "Friendship", "Flirting", "Relationship"};
        sizeNames = new String[]{"Small", "Medium", "Large"};
        fontStyles = new int[]{Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
        colorNames = new String[]{"Default", "Red", "Green", "Blue", "Pink", "Maroon", "Yellow", "Purple", "Orange"};
        colors = new int[]{16777215, 16711680, 47104, 255, 16711935, 10813440, 11903488, 13238492, 14123776, 10066329};
        captureInfo = new String[]{"", new StringBuffer().append("Photo Capture: ").append(System.getProperty("supports.video.capture")).toString()};
        helpLines = new String[]{"", "Teh *0*  fuuun shortcut menu.", "", "ni main menu teh *1* ati *9* lati vwoh  corresponding screen.", "", "Teh *1* lati highlight next message.", "", "Teh *3* ati *9* lati scrolllu faster."};
        mainMenuItems = new String[]{"Profile mi", "2go Rooms", "Awon Chats", "Ji GoCredits", "Change Presence", "Sound Off"};
        smileyCodes = new String[]{":-)", ":-(", ":-P", ":-D", ";-)", ":-e", "}:>", "8-)", ":-}", ":-|", ":-O", ":-S", "(A)", ":-$", ":-Z", "^_^", ":o(", "<o)", "8-|", ":-/", ":'(", "(C)", "(F)", "(G)", "(H)", "(B)", "(X)", "(W)", "(M)", "(!)", "(i)", "(E)", "(*)"};
        smileyNames = new String[]{"Inu dun", "Sadu", "Ahan", "Big Grin", "Winki", "Ibinu", "Esssuu", "Cool", "Ni ife", "Disappointed", "Shocked", "Confused", "Angeli", "Blush", "Mon suun", "Cute", "Sick", "Party", "Nerdy", "Eh", "Crying", "Coffee", "Rose", "Gift", "Okan", "Broken Heart", "Kiss", "Wilted Rose", "Mobile", "Exclamation", "Idea", "Message", "Star"};
        empty = "";
        cmdBack = new Command("Pada", Command.BACK, 1);
        cmdSend = new Command("Sendu", Command.OK, 0);
        cmdSmiley = new Command("Smiley", Command.OK, 1);
        cmdUnderline = new Command("Underline oro", Command.OK, 2);
        cmdItalic = new Command("Oro Italics", Command.OK, 3);
        cmdBold = new Command("Bold Word", Command.OK, 4);
        cmdRainbow = new Command("Oro Rainbow", Command.OK, 5);
        cmdDone = new Command("Done", Command.OK, 0);
        menuLabels = new String[]{"Peeps", "Add ore", "2go Rooms", "Awon Chats", "Profile mi", "2go News", "Ji GoCredits", "Settings"};
        menuImageIndexes = new int[]{0, 11, 2, 29, 1, 7, 6, 5};
        menuTargets = new int[]{24, -1, 31, -1, 30, 32, -1, -1};
        serviceNames = new String[]{"2go", "MXit", "MSN", "GTalk", "Jabber"};
        loginLabels = new String[]{"Username reh", "Mobile Number"};
        domainSuffixes = new String[]{empty,
            "@mxit.co.za", "@msn.2go.co.za", "@gmail.com", ""};
    }

    public static void clears() {
        Constants.dotsStrings = null;
        Constants.statusCodeU = null;
        Constants.statusCodeB = null;
        Constants.statusCodeA = null;
        Constants.statusCodeS = null;
        Constants.contacts = null;
        Constants.groups = null;
        Constants.pending = null;
        Constants.levelThresholds = null;
        Constants.titles = null;
        Constants.statusCodes = null;
        Constants.presenceNames = null;
        Constants.relationshipStatuses = null;
        Constants.relationshipTypes = null;
        Constants.sizeNames = null;
        Constants.fontStyles = null;
        Constants.colorNames = null;
        Constants.colors = null;
        Constants.captureInfo = null;
        Constants.helpLines = null;
        Constants.mainMenuItems = null;
        Constants.smileyCodes = null;
        Constants.smileyNames = null;
        Constants.empty = null;
        Constants.cmdBack = null;
        Constants.cmdSend = null;
        Constants.cmdSmiley = null;
        Constants.cmdUnderline = null;
        Constants.cmdItalic = null;
        Constants.cmdBold = null;
        Constants.cmdRainbow = null;
        Constants.cmdDone = null;
        Constants.menuLabels = null;
        Constants.menuImageIndexes = null;
        Constants.menuTargets = null;
        Constants.serviceNames = null;
        Constants.loginLabels = null;
        Constants.domainSuffixes = null;
    }

    static {
        Static.regClass(27);
        cinitclone();
    }
}
