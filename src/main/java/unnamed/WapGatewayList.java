/*
 * Delimiters set up with fixed strings and the settings screen.
 * Its entries, from the server, are gateways: each carries the address to connect to, and choosing
 * one makes it AppState.serverHost, which the next connection uses. The one in use is marked.
 */
package unnamed;

public class WapGatewayList extends Delimiters {
    public WapGatewayList() {
        super("\u00a9GATEWAYS.EXAMPLE", "gateways_list", "gateways_list", Twogo.settingsScreen);
    }

    public void addLink(String label, String command, int priority) {
        addLinkEntry(label, command, priority, command.equals(AppState.serverHost));
    }

    public void onCommand(String command, String label) {
        AppState.serverHost = (String) commands.get(command);
        goBack();
    }
}
