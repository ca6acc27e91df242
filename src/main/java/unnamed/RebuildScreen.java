/*
 * A screen that GameCanvas.setScreen rebuilds before it becomes current.
 */
package unnamed;

public interface RebuildScreen {
    public void rebuild();
}
