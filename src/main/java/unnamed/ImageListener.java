/*
 * Receives a picture that ImageLoader fetched, with its id and size letter ('T' or 'M').
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageListener {
    public void onImageLoaded(Long id, Image image, char size);
}
