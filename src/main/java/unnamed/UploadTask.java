/*
 * Sends a block of bytes to the server in parts of PART_SIZE bytes (so the part count is the size
 * in kb), one command line a part, on its own thread, which starts at once. header is the line's
 * template: header[0] the command code, header[1..] its fields, and header[n] the slot that each
 * part's hex text (Crypto.fromBytes) fills. The part number (from 0) and the part count go
 * first, so {"PIU", null} with n = 1 sends "PIU", i, count, text. A pause after each part keeps
 * the few parts that one ServerSession flush carries within a short URL. With a FileTransfer row
 * the row shows each part sent; without one the busy mark shows until the last part is queued.
 */
package unnamed;

public class UploadTask extends Thread {
    public static final int PART_SIZE = 1024;
    /**
     * 256 kb, about four minutes of parts; larger data is refused with an alert.
     */
    public static final int MAX_SIZE = 256 * 1024;
    private static final long PART_PAUSE = 1000;

    private byte[] data;
    private String[] header;
    private int slot;
    private FileTransfer transfer;

    public UploadTask(byte[] data, String[] header, int slot) {
        this(data, header, slot, null);
    }

    public UploadTask(byte[] data, String[] header, int slot, FileTransfer transfer) {
        this.data = data;
        this.header = header;
        this.slot = slot;
        this.transfer = transfer;
        start();
    }

    /**
     * Parts needed for length bytes: 1 to 1024 bytes is 1 part, 1025 is 2.
     */
    public static int partCount(int length) {
        return (length + PART_SIZE - 1) / PART_SIZE;
    }

    /**
     * False, with the reason on screen, for data that is empty or over MAX_SIZE.
     */
    public static boolean canSend(byte[] data) {
        if (data == null || data.length == 0) {
            Twogo.alertScreen.showMessage("Error", "The file is empty.", null, false);
            return false;
        }
        if (data.length > MAX_SIZE) {
            Twogo.alertScreen.showMessage("Error", "The file is too big: " + (data.length / 1024) + "kb, at most " + (MAX_SIZE / 1024) + "kb.", null, false);
            return false;
        }
        return true;
    }

    public void run() {
        if (transfer == null && !canSend(data)) {
            return;
        }
        int count = partCount(data.length);
        if (transfer == null) {
            ItemScreen.setLoading(true);
        }
        try {
            for (int i = 0; i < count; i++) {
                int offset = i * PART_SIZE;
                int length = Math.min(PART_SIZE, data.length - offset);
                byte[] part = new byte[length];
                System.arraycopy(data, offset, part, 0, length);
                sendPart(i, count, Crypto.fromBytes(part));
                if (transfer != null) {
                    transfer.updateProgress(i);
                }
                if (i < count - 1) {
                    Thread.sleep(PART_PAUSE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (transfer == null) {
                ItemScreen.setLoading(false);
            }
            data = null;
        }
    }

    private void sendPart(int index, int count, String text) {
        String[] fields = new String[header.length + 1];
        fields[0] = String.valueOf(index);
        fields[1] = String.valueOf(count);
        for (int i = 1; i < header.length; i++) {
            fields[i + 1] = i == slot ? text : header[i];
        }
        switch (fields.length) {
            case 3:
                Twogo.server.send(header[0], fields[0], fields[1], fields[2]);
                break;
            case 4:
                Twogo.server.send(header[0], fields[0], fields[1], fields[2], fields[3]);
                break;
            default:
                throw new IllegalArgumentException("UploadTask takes one or two header fields");
        }
    }
}
