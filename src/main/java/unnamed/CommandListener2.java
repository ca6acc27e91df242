/*
 * Receives a button's or row's command together with its label.
 */
package unnamed;

public interface CommandListener2 {
    public void onCommand(String command, String label);
}
