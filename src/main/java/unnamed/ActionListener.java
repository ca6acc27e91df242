/*
 * Callbacks for receiving a text message and for being told input finished.
 */
package unnamed;

public interface ActionListener {
    void handleText(String message);

    void handleDone();
}
