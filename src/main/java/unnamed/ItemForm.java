/*
 * A titled ItemScreen for forms. textEditing is set while a TextInput's native editor is shown.
 */
package unnamed;

public class ItemForm extends ItemScreen {
    public static boolean textEditing;

    public ItemForm() {
    }

    public ItemForm(String title) {
        super(title);
    }
}
