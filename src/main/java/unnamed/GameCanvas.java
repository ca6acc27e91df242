/*
 * Full-screen canvas that hosts one ItemScreen at a time and receives all drawing, key, pointer
 * and command events. Its state is held in static fields, so other code calls static methods such
 * as setScreen, showGame and setSize. The constructor must run once before those are used, because
 * it fills mainCanvas and display. Each event is forwarded to currentScreen, and paint clears the
 * screen to white before the screen draws itself. Soft key codes and the screen size are read from
 * Twogo.store at construction and written back under SK1, SK2, SKB and res when they change.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public class GameCanvas extends Canvas implements CommandListener
{
    /**
     * The canvas instance created by the constructor; showGame and isGameHidden compare the
     * display's current displayable against it.
     */
    private static Canvas mainCanvas;
    private static ItemScreen currentScreen;
    private static Display display;
    /**
     * Set by setScreen and cleared by the next paint, so a newly set screen gets showNotify
     * exactly once, just before its first paint.
     */
    private static boolean screenChanged;
    private static Command backCommand;
    private static Command okCommand;
    /**
     * Coordinates recorded at pointer press and handed to the screen at release, together with the
     * release point, as the start of a drag or tap.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Soft key codes start at 0x80000000 (Integer.MIN_VALUE), set by cinitclone as a "not set yet"
     * marker; setSoftKeys uses the same value for a back key of "null".
     */
    public static int softKeyLeft;
    public static int softKeyRight;
    public static int softKeyBack;
    public static int softKeyClear;
    public static int softKeySpace;
    public static int softKeyTextMode;
    public static int softKeyUnused;
    public static boolean keysConfigured;
    public static boolean keysLoaded;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    /**
     * Canvas size captured at construction, before any later sizeChanged or stored resolution
     * change.
     */
    public static int initialHeight;
    public static int initialWidth;
    public static int smileySize;
    public static int reserved2;
    public static String deviceModel;

    public static int numColors()
    {
        return display.numColors();
    }

    public static int numAlphaLevels()
    {
        return display.numAlphaLevels();
    }

    public static boolean isPointerDisabled()
    {
        return false;
    }

    /**
     * Registers the class and fills the statics through cinitclone; clears is the matching reset
     * that zeroes them again.
     */
    static 
    {
        Static.regClass(49);
        cinitclone();
    }

    /**
     * The menu font is MIDP's system face, bold style, large size on touch devices
     * and small otherwise. loadSettings runs before mainCanvas and display are assigned, so it
     * must not use them.
     */
    public GameCanvas(Display display)
    {
        setFullScreenMode(true);
        if(hasPointerEvents())
            Fonts.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        else
            Fonts.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        loadSettings();
        // Both values are still -1 only when Twogo.store has no "res" entry, so the real canvas
        // size is then forced in.
        if(screenWidth == -1 && screenHeight == -1)
            setSize(getWidth(), getHeight(), true, false);
        initialHeight = getHeight();
        initialWidth = getWidth();
        mainCanvas = this;
        GameCanvas.display = display;
        display.setCurrent(this);
        mainCanvas.setCommandListener(this);
    }

    public static void showDisplayable(Displayable d)
    {
        display.setCurrent(d);
    }

    public static boolean isGameHidden()
    {
        return display.getCurrent() != mainCanvas;
    }

    public static void showGame()
    {
        display.setCurrent(mainCanvas);
    }

    /**
     * A RebuildScreen is rebuilt before it becomes current. serviceRepaints then makes the paint,
     * and with it the screen's showNotify, run before this method returns.
     */
    public static void setScreen(ItemScreen s)
    {
        if(s instanceof RebuildScreen)
            ((RebuildScreen)s).rebuild();
        currentScreen = s;
        screenChanged = true;
        Twogo.canvas.repaintNow();
        mainCanvas.serviceRepaints();
    }

    public void repaintNow()
    {
        repaint();
    }

    public static boolean isCurrentScreen(ItemScreen s)
    {
        return currentScreen == s;
    }

    public static ItemScreen getCurrentScreen()
    {
        return currentScreen;
    }

    /**
     * MIDP command type 4 (OK) is fed in as the left soft key and type 2 (BACK) as the right soft
     * key, so both take the normal key path.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(command.getCommandType() == Command.OK)
            keyPressed(softKeyLeft);
        else
        if(command.getCommandType() == Command.BACK)
            keyPressed(softKeyRight);
    }

    /**
     * Only game actions 6 and 1 (MIDP DOWN and UP) repeat, so holding a key scrolls but does not
     * repeat a select or soft key. Any exception is swallowed.
     */
    public void keyRepeated(int keyCode)
    {
        try
        {
            int gameAction = 0;
            gameAction = getGameAction(keyCode);
            if((gameAction == DOWN || gameAction == UP) && currentScreen != null)
                currentScreen.handleKey(keyCode, gameAction);
        }
        catch(Throwable _ex) { }
    }

    public void keyPressed(int keyCode)
    {
        try
        {
            super.keyPressed(keyCode);
            int gameAction = 0;
            // getGameAction may throw for codes the device has no mapping for, such as negative
            // soft key codes; gameAction then stays 0 and the raw keyCode is still delivered.
            try
            {
                gameAction = getGameAction(keyCode);
            }
            catch(Throwable _ex) { }
            if(currentScreen != null)
                currentScreen.handleKey(keyCode, gameAction);
        }
        catch(Throwable _ex) { }
    }

    public void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }

    /**
     * With no current screen the NullPointerException is caught and the release is dropped.
     */
    public void pointerReleased(int x, int y)
    {
        try
        {
            currentScreen.handlePointer(pointerX, pointerY, x, y);
        }
        catch(Throwable _ex) { }
    }

    /**
     * Passed as not forced, so setSize ignores it unless both dimensions differ from the stored
     * size.
     */
    public void sizeChanged(int width, int height)
    {
        setSize(width, height, false, false);
        repaintNow();
    }

    public void paint(Graphics g)
    {
        try
        {
            // The translate call moves the origin back to (0, 0) whatever translation the Graphics
            // arrived with, so the clip and fill cover the whole stored screen size. The screen
            // area is the stored screenWidth and screenHeight, which can differ from the canvas
            // size after a "res" setting.
            setFullScreenMode(true);
            if(currentScreen == null) return;
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.fillRect(0, 0, screenWidth, screenHeight);
            if(screenChanged)
            {
                screenChanged = false;
                currentScreen.showNotify();
                currentScreen.paintScreen(g);
            } else
            {
                currentScreen.paintScreen(g);
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Reads soft keys and resolution from Twogo.store. Defaults are only applied while softKeyLeft
     * still holds the 0x80000000 marker. When SK1 exists, SK2 is parsed without a null check, so
     * both must have been saved together, as saveSoftKeys does.
     */
    private static void loadSettings()
    {
        deviceModel = "Sony-Ericsson/Other";
        if(softKeyLeft == 0x80000000)
        {
            softKeyLeft = -6;
            softKeyRight = -7;
            softKeyBack = -11;
            softKeyClear = -8;
            softKeySpace = KEY_POUND;
            softKeyTextMode = KEY_STAR;
            softKeyUnused = KEY_NUM0;
        }
        if(Twogo.store.get("SK1") != null)
        {
            softKeyLeft = Integer.parseInt(Twogo.store.get("SK1"));
            softKeyRight = Integer.parseInt(Twogo.store.get("SK2"));
            if(Twogo.store.get("SKB") != null)
                softKeyBack = Integer.parseInt(Twogo.store.get("SKB"));
            if(Twogo.store.get("SK_CLEAR") != null)
                softKeyClear = Integer.parseInt(Twogo.store.get("SK_CLEAR"));
            if(Twogo.store.get("SK_SPACE") != null)
                softKeySpace = Integer.parseInt(Twogo.store.get("SK_SPACE"));
            if(Twogo.store.get("SK_TEXTMODE") != null)
                softKeyTextMode = Integer.parseInt(Twogo.store.get("SK_TEXTMODE"));
        } else
        {
            softKeyLeft = -6;
            softKeyRight = -7;
        }
        screenWidth = -1;
        screenHeight = -1;
        String s = null;
        // "res" is stored as width + "x" + height by saveResolution. For example, "240x320" parses
        // to screenWidth 240 and screenHeight 320, and setSize then gives halfWidth 120 and
        // halfHeight 160.
        if(Twogo.store.get("res") != null)
            s = Twogo.store.get("res");
        if(s != null)
        {
            int r[] = StringUtil.parseSize(s);
            screenWidth = r[0];
            screenHeight = r[1];
        }
        setSize(screenWidth, screenHeight, true, false);
        keysConfigured = true;
        keysLoaded = true;
    }

    public static void setScreenFromRes(String res, boolean b, boolean b1)
    {
        int r[] = StringUtil.parseSize(res);
        setSize(r[0], r[1], b, b1);
    }

    /**
     * When b is false the call returns early if either width or height equals the stored value, so
     * only a change in both dimensions is applied. When b is true the size is always set. Halves
     * use a right shift, so 175 gives 87. ItemScreen.onResize is told every applied size;
     * saveValues also persists it.
     */
    public static void setSize(int width, int height, boolean b, boolean saveValues)
    {
        if(!b && height == screenHeight) return;
        if(!b && width == screenWidth) return;
        screenWidth = width;
        screenHeight = height;
        halfWidth = width >> 1;
        halfHeight = height >> 1;
        if(saveValues)
            saveResolution();
        ItemScreen.onResize(screenWidth, screenHeight);
    }

    /**
     * Each argument is a decimal string converted through toKeyCode; a back value of the literal
     * "null" stores the 0x80000000 marker instead. The result is saved immediately.
     */
    public static void setSoftKeys(String left, String right, String back)
    {
        softKeyLeft = toKeyCode(Integer.parseInt(left));
        softKeyRight = toKeyCode(Integer.parseInt(right));
        softKeyBack = back.equals("null") ? 0x80000000 : toKeyCode(Integer.parseInt(back));
        saveSoftKeys();
    }

    /**
     * Combined with scaleUnits this evaluates to i * unitScale / (userLength * unitScale) in
     * integer arithmetic. The subtraction of 1 cancels the later addition of 1.
     */
    public static int toKeyCode(int i)
    {
        return scaleUnits(i - 1);
    }

    public static int scaleUnits(int i)
    {
        return (i + 1) * StringUtil.unitScale() / (AppState.getUserLength() * StringUtil.unitScale());
    }

    /**
     * Stores only left, right and back; the clear, space and text-mode codes that loadSettings can
     * read are not written here.
     */
    public static void saveSoftKeys()
    {
        Twogo.store.put("SK1", new StringBuffer().append(softKeyLeft).append("").toString());
        Twogo.store.put("SK2", new StringBuffer().append(softKeyRight).append("").toString());
        Twogo.store.put("SKB", new StringBuffer().append(softKeyBack).append("").toString());
    }

    public static void saveResolution()
    {
        Twogo.store.put("res", new StringBuffer().append(screenWidth).append("x").append(screenHeight).toString());
    }

    /**
     * True only after loadSettings has run and either no soft keys were ever stored or AppState
     * reports isGoCodeChanged.
     */
    public static boolean needsKeySetup()
    {
        return keysConfigured && (Twogo.store.get("SK1") == null || AppState.isGoCodeChanged());
    }

    public static void cinitclone()
    {
        backCommand = new Command("", Command.BACK, 0);
        okCommand = new Command("", Command.OK, 0);
        softKeyLeft = 0x80000000;
        softKeyRight = 0x80000000;
        softKeyBack = 0x80000000;
        softKeyClear = 0x80000000;
        softKeySpace = 0x80000000;
        softKeyTextMode = 0x80000000;
        softKeyUnused = 0x80000000;
        keysConfigured = false;
        keysLoaded = false;
    }

    public static void clears()
    {
        mainCanvas = null;
        currentScreen = null;
        display = null;
        screenChanged = false;
        backCommand = null;
        okCommand = null;
        pointerX = pointerY = smileySize = reserved2 = 0;
        softKeyLeft = softKeyRight = softKeyBack = softKeyClear = softKeySpace = softKeyTextMode = softKeyUnused = 0;
        keysConfigured = false;
        keysLoaded = false;
        screenWidth = screenHeight = halfWidth = halfHeight = initialHeight = initialWidth = smileySize = reserved2 = 0;
        deviceModel = null;
    }
}
