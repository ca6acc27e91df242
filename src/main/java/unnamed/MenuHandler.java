/*
 * Takes the commands chosen from a screen's menu in place of the screen's focused item.
 */
package unnamed;

public interface MenuHandler {
    public void handleCommand(String command);
}
