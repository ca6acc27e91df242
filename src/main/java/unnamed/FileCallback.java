/*
 * Results of one FileTask operation, called on the task's own thread: a listing of roots ("" as
 * path) or of a folder, a file's bytes, a file written, or a file that already existed and was
 * left as it was.
 */
package unnamed;

import java.util.Vector;

public interface FileCallback {
    void onListed(String path, Vector entries);

    void onRead(String path, String name, byte[] data);

    void onWritten(String path, String name);

    void onExists(String path, String name);
}
