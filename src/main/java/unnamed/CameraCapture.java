/*
 * Profile Pic lati Cam: takes a picture through MMAPI on its own thread, since creating and
 * realizing a capture player may block. It creates a "capture://video" player when the phone
 * says it supports video capture (the supports.video.capture property), realizes it, shows the
 * camera's picture on the canvas through its VideoControl, starts it and takes a snapshot, then
 * closes it and hands the bytes to the target's onPictureData, which uploads them. Where any of
 * these is missing, as on MicroEmulator (whose Manager.createPlayer(String) gives no player), the
 * message screen says so and returns to the back screen.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class CameraCapture implements Runnable {
    private ItemScreen back;
    private ProfileScreen target;

    private CameraCapture(ItemScreen back, ProfileScreen target) {
        this.back = back;
        this.target = target;
    }

    public static void capture(ItemScreen back, ProfileScreen target) {
        ItemScreen.setLoading(true);
        new Thread(new CameraCapture(back, target)).start();
    }

    public void run() {
        String reason;
        byte[] data = null;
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
                    VideoControl video = (VideoControl) player.getControl("VideoControl");
                    if (video == null) {
                        reason = "No camera: the camera gives no video control.";
                    } else {
                        video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, Twogo.canvas);
                        video.setVisible(true);
                        player.start();
                        data = video.getSnapshot(null);
                        reason = null;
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
        if (reason != null) {
            Twogo.messageScreen.showMessage("Camera", reason, back);
        } else {
            GameCanvas.setScreen(back);
            target.onPictureData(data);
        }
    }
}
