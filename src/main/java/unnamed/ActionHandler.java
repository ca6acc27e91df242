/*
 * Takes command labels and a default activation from an item.
 */
package unnamed;

public interface ActionHandler {
	public void handleCommand(String command);
	public void activate();
}
