/*
 * Stars: one row per star level, its icon from Icons.starIcons, its title from
 * Constants.titles and the points of Constants.levelThresholds at the same index (a level with 0
 * points shows none). The user's own level, AppState.starLevel, is marked and focused. show
 * rebuilds the rows and returns to the screen it was opened from.
 */
package unnamed;

public class StarsScreen extends ItemForm {

    public StarsScreen() {
        super("Stars");
        this.backLabel = "Pada";
    }

    public void show() {
        clear();
        for (int i = 0; i < Constants.titles.length; i++) {
            StringBuffer text = new StringBuffer().append(Constants.titles[i]);
            if (Constants.levelThresholds[i] > 0) {
                text.append(" - ").append(Constants.levelThresholds[i]).append(" points");
            }
            if (i == AppState.starLevel) {
                text.append(" (Star mi)");
            }
            addItem(new WrappedTextItem(null, Icons.starIcons[i], text.toString(), true, this));
        }
        if (!GameCanvas.isCurrentScreen(this)) {
            previousScreen = GameCanvas.getCurrentScreen();
        }
        if (AppState.starLevel >= 0 && AppState.starLevel < size()) {
            setFocus(AppState.starLevel);
        }
        GameCanvas.setScreen(this);
    }
}
