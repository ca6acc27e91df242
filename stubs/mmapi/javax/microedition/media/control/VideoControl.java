/*
 * Stand-in for the phone's MMAPI (JSR-135) VideoControl, which no served jar carries (MicroEmulator
 * has only the audio part). It holds just the members that CameraCapture calls, so the client
 * compiles; it is left out of the packaged jar, since a phone with a camera supplies its own.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    /**
     * initDisplayMode with this mode draws the video on the given Canvas.
     */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    /**
     * The picture the camera shows now, encoded in the given format (null: the phone's default).
     */
    byte[] getSnapshot(String imageType) throws MediaException;
}
