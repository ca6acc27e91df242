/*
 * Form field that shows a label, the current selection in a boxed field, and an arrow. Options
 * live in the inherited commands vector. activate asks the owner to open them at the index of the
 * current text, and the chosen option returns through handleCommand, which stores it and calls the
 * listener's saveSettings. The selection is kept as text, so getSelectedIndex finds it by string
 * equality and gives -1 for the "Please Select..." placeholder or any text not among the options.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DropdownField extends Item implements ActionHandler {

    /**
     * Dropdown Field
     * ==============
     *
     * A dropdown menu is a field embedded in a form, which allows a user to choose from a list of selections.
     *
     */
    
    private String selectedText;
    private ChoiceListener listener;
    
    public DropdownField(String label) {
        command=label;
        selectedText="Please Select...";
        commandLabel = "Change";
    }

    public DropdownField(String label, ChoiceListener listener) {
        command=label;
        selectedText="Please Select...";
        commandLabel = "Change";
        this.listener=listener;
    }

    public int getHeight() {
        // Two label-font lines plus 6 pixels of padding, so a 12-pixel font gives 30.
        return Fonts.labelFont.getHeight()*2+6;
    }

    public void clear() {
        commands=new Vector();
        selectedText="Please Select...";
        repaint();
    }

    public int getWidth() {
        return -1;
    }

    public int getSelectedIndex() {
        if(selectedText==null) return -1;
        for (int i=0; i<commands.size(); i++) {
            if (selectedText.equals((String)commands.elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public String getText() {
        return selectedText;
    }

    public void setText(String text) {
        selectedText=text;
        repaint();
    }

    public void setLabel(String label) {
        command=label;
        repaint();
    }

    public void paint(Graphics g, int width, int height) {
        g.setFont(Fonts.labelFont);
        int lastY=3;
        g.setColor(Fonts.textColor);
        g.drawString(command+":",0,lastY,Graphics.LEFT | Graphics.TOP);
        lastY+=Fonts.labelFont.getHeight();

        StringUtil.drawField(g,focused,true,0,lastY,width,Fonts.labelFont.getHeight(),Fonts.labelFont,selectedText);
        // The arrow is 8 pixels wide, ends 3 pixels short of the right edge and sits about
        // mid-field: with a 12-pixel font the field starts at y 15, so the arrow's y is 15+2+2=19.
        if (focused) g.setColor(Fonts.focusColor);
        else g.setColor(Fonts.borderColor);
        // dropdown arrow at the right edge of the field
        StringUtil.drawArrow(g,width-3-8,width-3,lastY+2+((Fonts.labelFont.getHeight()>>1)-4),4);
    }

    public void traverseIn() { super.traverseIn(); owner.setActionHandler((ActionHandler)this); }

    public void handleCommand(String c) {
        selectedText=c;
        if(listener!=null) {
            listener.saveSettings(c);
        }
    }

    public void activate() {
        owner.openChoices(getSelectedIndex());
    }
}
