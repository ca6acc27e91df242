/*
 * Runs a four-step tutorial that records the key codes sent by the left and right soft keys.
 * showStep rebuilds the shared instance's text for the current step and shows it. handleInput
 * stores a code at steps 1 and 2, and advanceStep moves on until step 3, where the codes are saved
 * and the session refreshed. paintStep draws arrows and labels keyed to the same step counter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TutorialScreen extends ItemForm {
    private static TutorialScreen instance;
    private static int step;

    static {
        Static.regClass(12);
        cinitclone();
    }

    public TutorialScreen() {
        super("2go By SUNNYMODS");
    }

    /**
     * Steps 0 and 3 store nothing, so any key advances; step 1 stores the pressed code as the left
     * soft key, step 2 as the right.
     */
    public void handleKey(int keyCode, int gameAction) {
        switch (step) {
        case 1:
            GameCanvas.softKeyLeft = keyCode;
            break;
        case 2:
            GameCanvas.softKeyRight = keyCode;
            // Matching codes send the tutorial back to step 1 to ask again, without advancing.
            if (GameCanvas.softKeyLeft == GameCanvas.softKeyRight) {
                GameCanvas.softKeyLeft = -6;
                GameCanvas.softKeyRight = -7;
                step = 1;
                showStep();
                return;
            }
            break;
        }
        advanceStep();
    }

    public void paint(Graphics g) {
        // Half the label width locates its centre. For a 40-pixel label the arrow is centred at
        // x = 22 on the left, or at screenWidth - 22 on the right.
        int softKeyWidth = Fonts.textFont.stringWidth("Teh emi") >> 1;
        switch (step) {
        case 0:
            ItemScreen.drawButtons(g, "C\u00f6tinuu", "", false);
            break;
        case 1:
            g.drawImage(Icons.images[9], 2 + softKeyWidth, ItemScreen.footerTop, Graphics.HCENTER | Graphics.BOTTOM);
            ItemScreen.drawButtons(g, "Teh emi", "", false);
            break;
        case 2:
            g.drawImage(Icons.images[9], GameCanvas.screenWidth - 2 - softKeyWidth, ItemScreen.footerTop, Graphics.HCENTER | Graphics.BOTTOM);
            ItemScreen.drawButtons(g, "", "Teh emi", false);
            break;
        case 3:
            g.drawImage(Icons.images[9], 2 + softKeyWidth, ItemScreen.footerTop, Graphics.HCENTER | Graphics.BOTTOM);
            ItemScreen.drawButtons(g, "C\u00f6tinuu", "", false);
            break;
        default:
            break;
        }
    }

    /**
     * Step 3 ends the tutorial instead of advancing.
     */
    public static void advanceStep() {
        if (step >= 3) {
            GameCanvas.saveSoftKeys();
            AppState.resetGoCode();
            Twogo.client.refresh();
        } else {
            step++;
            showStep();
        }
    }

    public static void showStep() {
        instance.clear();
        switch (step) {
        case 0:
            TextLabel.addTo(
                    "KAAAB0000r \nThanks To Ma Mum And My Grandma And also (Yoruba Dictionary)\n\nYou Guyz should pardon Me oh i dnt Really Speak Yoruba Well Shaa anywayz Eh teh Kontinue Lati Bere 2go",
                    instance);
            TextLabel.addTo("Teh button Kan kan lati tesiwaju.", instance);
            break;
        case 1:
            TextLabel.addTo("Jowo teh *osi* button eh bo se ti ri:", instance);
            break;
        case 2:
            TextLabel.addTo("Nisin wah teh Button *Otun* , bi arrow se show eh:", instance);
            break;
        case 3:
            TextLabel.addTo(
                    "*Oti* *se* *dada.* *Jor* *teh* ~Continue~ *lati* *bere* chatting. *Add* mi lori *2go*  ~demochat5~ *ma* *rie* *online* *ko* de *losi* ~sunnymods~  fun awon apps",
                    instance);
            break;
        }
        GameCanvas.setScreen(instance);
    }

    public static void cinitclone() {
        instance = new TutorialScreen();
    }

    public static void clears() {
        instance = null;
        step = 0;
    }

}
