/*
 * Answers of the confirm dialog: the left soft key gives onOk, the right one onCancel.
 */
package unnamed;

public interface KeyListener {
    public void onOk();

    public void onCancel();
}
