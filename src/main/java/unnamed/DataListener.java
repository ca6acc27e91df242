/*
 * Callbacks by which a file source delivers a file's bytes or reports that loading failed.
 */
package unnamed;

public interface DataListener {
    void onFileReceived(String fileType, String fileId, byte[] data);

    void onFileFailed(String fileType, String fileId);
}
