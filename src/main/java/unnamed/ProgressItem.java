/*
 * A label with a progress bar below it, filled to value of max; the bar shows the percentage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar sits under a one-line label, and focus switches the label to the focused text colour and
 * is passed to the bar as well.
 */
public class ProgressItem extends Item {
    private String label;
    private int max;
    private int value;

    public ProgressItem(String label, int max) {
        this.label = label;
        this.max = max;
    }

    /**
     * repaint is called straight away, so each update redraws the bar.
     */
    public void setValue(int value) {
        this.value = value;
        repaint();
    }

    private int barHeight() {
        return Fonts.notifyFont.getHeight() + 4;
    }

    /**
     * Top margin, label line, 2-pixel gap, bar and bottom margin; with a 12-pixel label font and a
     * 10-pixel notify font this gives 2 + 12 + 2 + 14 + 2 = 32.
     */
    public int getHeight() {
        return 2 + Fonts.labelFont.getHeight() + 2 + barHeight() + 2;
    }

    public int getWidth() {
        return -1;
    }

    public void paint(Graphics g, int width, int height) {
        g.setFont(Fonts.labelFont);
        g.setColor(focused ? Fonts.focusedTextColor : Fonts.textColor);
        g.drawString(label, 0, 2, Graphics.LEFT | Graphics.TOP);
        // Must match getHeight: the bar starts below the label's top margin, its line and the
        // 2-pixel gap.
        int y = 2 + Fonts.labelFont.getHeight() + 2;
        StringUtil.drawProgressBar(g, 0, y, width, barHeight(), Fonts.notifyFont, value, max, focused, true);
    }
}
