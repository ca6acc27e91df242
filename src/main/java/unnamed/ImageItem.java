/*
 * Shows one picture, centred, with a frame around it while focused; used for the full-size
 * pictures that the message screen opens.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends Item {
    private Image image;

    public ImageItem(Image image) {
        this.image = image;
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight() + 4;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public void paint(Graphics g, int width, int height) {
        if (image == null) {
            return;
        }
        int x = (width - image.getWidth()) >> 1;
        g.drawImage(image, x, 2, Graphics.LEFT | Graphics.TOP);
        if (focused) {
            g.setColor(Fonts.borderColor);
            g.drawRect(x - 1, 1, image.getWidth() + 1, image.getHeight() + 1);
        }
    }
}
