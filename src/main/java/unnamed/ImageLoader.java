/*
 * Fetches pictures from the server by id and size letter ('T' thumbnail, 'M' full size) and keeps
 * them in a cache. request sends "PIC" with the id and the letter once per picture, however many
 * listeners wait for it; the server's answer comes back through received, which MessageParser
 * calls with the picture as hex text (Crypto.toBytes). Every waiting listener then gets
 * onImageLoaded. An empty answer marks the id as having no picture: its listeners are not
 * called, so their rows stay without a picture, and it is not asked for again. A cached picture is
 * handed over later on the display's event thread, never inside the request call.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class ImageLoader implements Runnable {
    /**
     * Pictures by key, the size letter followed by the id ("T42"). Thumbnails are dropped all at
     * once when MAX_THUMBNAILS is reached; only the last full-size picture is kept.
     */
    private static Hashtable cache;
    /**
     * Key -> Vector of the ImageListeners waiting for the server's answer.
     */
    private static Hashtable waiting;
    /**
     * Keys the server answered with no picture.
     */
    private static Hashtable missing;
    private static String lastFullKey;
    private static int thumbnailCount;
    private static final int MAX_THUMBNAILS = 40;

    private Long id;
    private char size;
    private Image image;
    private ImageListener listener;

    static {
        Static.regClass(81);
        cinitclone();
    }

    private ImageLoader(Long id, char size, Image image, ImageListener listener) {
        this.id = id;
        this.size = size;
        this.image = image;
        this.listener = listener;
    }

    /**
     * Delivers one cached picture; runs through Display.callSerially.
     */
    public void run() {
        try {
            listener.onImageLoaded(id, image, size);
        } catch (Throwable t) {
            // An exception would end the display's event thread, and with it every later paint.
            t.printStackTrace();
        }
    }

    public static void request(Long id, char size, ImageListener listener) {
        if (id == null) {
            return;
        }
        String key = size + id.toString();
        Image image;
        synchronized (cache) {
            image = (Image) cache.get(key);
            if (image == null) {
                if (missing.containsKey(key)) {
                    if (size == 'M') {
                        showNoPicture();
                    }
                    return;
                }
                Vector listeners = (Vector) waiting.get(key);
                if (listeners != null) {
                    // Already asked for: this listener waits for the same answer.
                    if (listener != null && !listeners.contains(listener)) {
                        listeners.addElement(listener);
                    }
                    return;
                }
                if (Twogo.server == null) {
                    return;
                }
                listeners = new Vector();
                if (listener != null) {
                    listeners.addElement(listener);
                }
                waiting.put(key, listeners);
            }
        }
        if (image != null) {
            if (listener != null) {
                deliverLater(new ImageLoader(id, size, image, listener));
            }
            return;
        }
        Twogo.server.send("PIC", id.toString(), String.valueOf(size));
    }

    /**
     * True when asking for this thumbnail again would do something: it is neither on its way
     * nor known to be missing.
     */
    public static boolean isStale(Long id) {
        if (id == null) {
            return false;
        }
        String key = 'T' + id.toString();
        synchronized (cache) {
            return !waiting.containsKey(key) && !missing.containsKey(key);
        }
    }

    /**
     * The server's answer to "PIC": id as decimal text, the size letter and the picture as hex
     * text, empty when the server has no picture under that id.
     */
    public static void received(String id, char size, String encodedData) {
        String key = size + id;
        Image image = null;
        if (encodedData != null && encodedData.length() > 0) {
            try {
                byte[] data = Crypto.toBytes(encodedData);
                image = Image.createImage(data, 0, data.length);
            } catch (Exception e) {
                // Undecodable text or image data counts as no picture.
                e.printStackTrace();
            }
        }
        Vector listeners;
        synchronized (cache) {
            listeners = (Vector) waiting.get(key);
            waiting.remove(key);
            if (image == null) {
                missing.put(key, key);
            } else {
                store(key, size, image);
            }
        }
        if (image == null) {
            if (size == 'M' && listeners != null && listeners.size() > 0) {
                showNoPicture();
            }
            return;
        }
        if (listeners == null) {
            return;
        }
        Long imageId = new Long(Long.parseLong(id));
        for (int i = 0; i < listeners.size(); i++) {
            ((ImageListener) listeners.elementAt(i)).onImageLoaded(imageId, image, size);
        }
    }

    private static void store(String key, char size, Image image) {
        if (size == 'M') {
            if (lastFullKey != null) {
                cache.remove(lastFullKey);
            }
            lastFullKey = key;
        } else {
            if (thumbnailCount >= MAX_THUMBNAILS) {
                dropThumbnails();
            }
            thumbnailCount++;
        }
        cache.put(key, image);
    }

    private static void dropThumbnails() {
        Image full = lastFullKey == null ? null : (Image) cache.get(lastFullKey);
        cache.clear();
        if (full != null) {
            cache.put(lastFullKey, full);
        }
        thumbnailCount = 0;
    }

    private static void deliverLater(ImageLoader delivery) {
        if (Twogo.midlet != null) {
            Display.getDisplay(Twogo.midlet).callSerially(delivery);
        } else {
            delivery.run();
        }
    }

    private static void showNoPicture() {
        Twogo.messageScreen.showMessage(AppState.displayName, "No picture to show.", null);
    }

    public static void cinitclone() {
        cache = new Hashtable();
        waiting = new Hashtable();
        missing = new Hashtable();
        lastFullKey = null;
        thumbnailCount = 0;
    }

    public static void clears() {
        cache = null;
        waiting = null;
        missing = null;
        lastFullKey = null;
        thumbnailCount = 0;
    }
}
