/*
 * Delimiters set up with fixed strings and the settings screen.
 */
package unnamed;

public class WapGatewayList extends Delimiters {
    public WapGatewayList() {
        super("\u00a9GATEWAYS.EXAMPLE", "gateways_list", "gateways_list", Twogo.settingsScreen);
    }
}
