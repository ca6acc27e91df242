/*
 * Profile Pic lati Cam: looks for a camera through MMAPI on its own thread, since creating and
 * realizing a capture player may block. It creates a "capture://video" player when the phone
 * says it supports video capture (the supports.video.capture property), realizes it and asks for
 * its VideoControl, then closes it again. Where any of these is missing, as on MicroEmulator
 * (whose Manager.createPlayer(String) gives no player), the message screen says so and returns to
 * the back screen. Taking the snapshot needs the VideoControl interface, which the MMAPI classes
 * this client is built against (MicroEmulator's MIDP 2.0 audio subset) do not have, so a phone
 * with a camera is told that this build cannot take pictures; ProfileScreen.onPictureData is
 * where a snapshot would be uploaded.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class CameraCapture implements Runnable {
    private ItemScreen back;

    private CameraCapture(ItemScreen back) {
        this.back = back;
    }

    public static void capture(ItemScreen back, ProfileScreen target) {
        ItemScreen.setLoading(true);
        new Thread(new CameraCapture(back)).start();
    }

    public void run() {
        String reason;
        Player player = null;
        try {
            if (!"true".equals(System.getProperty("supports.video.capture"))) {
                reason = "No camera: this phone has no camera for Java apps.";
            } else {
                player = Manager.createPlayer("capture://video");
                if (player == null) {
                    reason = "No camera: no camera player could be created.";
                } else {
                    player.realize();
                    if (player.getControl("VideoControl") == null) {
                        reason = "No camera: the camera gives no video control.";
                    } else {
                        reason = "This build of the client cannot take pictures with the camera. Use Profile Pic lati Phne.";
                    }
                }
            }
        } catch (MediaException e) {
            reason = "Camera error: " + e.getMessage();
        } catch (SecurityException e) {
            reason = "Camera use was not allowed.";
        } catch (Exception e) {
            reason = "Camera error: " + e.toString();
        } finally {
            if (player != null) {
                player.close();
            }
            ItemScreen.setLoading(false);
        }
        Twogo.messageScreen.showMessage("Camera", reason, back);
    }
}
