/*
 * ContactStore entry for a service, built from a prefix and a label; its visibility, refresh, busy
 * and activation hooks do nothing.
 */
package unnamed;

public class ServiceItem extends ContactStore {
    public ServiceItem(String prefix, String name) {
        this.prefix = prefix;
        this.contactId = this.displayName = name;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void handleCommand(String cmd) {
        // Reference comparison, so only the same interned literal "Gba" matches and opens the
        // contact.
        if (cmd == "Gba") {
            Twogo.midlet.openContact(prefix, getUserId(), "Awon Ore tun tun", getDisplayName(), false);
        }
    }

    @Override
    public void activate() {
    }
}
