/*
 * Single waiting screen, created once in cinitclone from the static block, that draws a message
 * with cycling dots and a cancel hint. setMessage and nextFrame update the shared static state and
 * repaint the instance, so they need it to exist, which clears ends.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class WaitScreen extends ItemForm {

    /**
     * Wait Screen
     * ===========
     *
     * This class represents a form shown while waiting for an operation to complete.
     *
     */
    
    public static WaitScreen instance;

    private static String message;
    private static int frame;

    static {
        Static.regClass(11);
        cinitclone();
    }

    private WaitScreen() {
        super("Yoruba 2go");
        showCommands=false;
        previousScreen=null;
    }

    public static void setMessage(String msg) {
        message=msg;
        instance.repaint();
    }

    public static String getMessage() { return message; }

    public void handleKey(int key, int gameAction) {
        // Cancelling closes the connection and returns to the login screen.
        if(key==Canvas.KEY_POUND) { //cancel
            Twogo.server.cancelled = true;
            Twogo.server.close();
            Twogo.loginScreen.refresh(true);
        }
    }

    public static void nextFrame() {
        frame++;
        // frame cycles 0, 1, 2 and picks the matching Constants.dotsStrings entry.
        if(frame>2) frame=0;
        instance.repaint();
    }

    public void show() {
        ItemScreen.menuOpen=false;
        GameCanvas.setScreen(instance);
    }

    public void paint(Graphics g) {
        ItemScreen.setCommandBarVisible(false);
        // Message and hint are centred horizontally: the message starts at half the screen height
        // and the hint one message-font line below it.
        int y=GameCanvas.halfHeight;
        g.setColor(Fonts.textColor);
        g.setFont(Fonts.messageFont);
        g.drawString(message+Constants.dotsStrings[frame],GameCanvas.halfWidth,y,Graphics.TOP | Graphics.HCENTER);
        y+=Fonts.messageFont.getHeight();
        g.drawString("# to cancel",GameCanvas.halfWidth,y,Graphics.TOP | Graphics.HCENTER);
    }

    public void drawFooter(Graphics g) {
        super.drawFooter(g);

        g.setColor(Fonts.footerColor);
        g.drawString("Sample Studio", GameCanvas.halfWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static void cinitclone() {
        instance=new WaitScreen();
        message="";
        frame=0;
    }

    public static void clears() {
        instance=null;
        message=null;
        frame=0;
    }

}
