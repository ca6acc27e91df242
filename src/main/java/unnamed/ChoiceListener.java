/*
 * Told by a DropdownField when one of its options has been chosen.
 */
package unnamed;

public interface ChoiceListener {
    public void saveSettings(String choice);
}
