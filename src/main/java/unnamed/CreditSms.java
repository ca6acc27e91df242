/*
 * Sends a credit purchase request as an SMS and reports the outcome on screen. The message
 * connection is opened once and kept in a static field, so the recipient matters only on the first
 * successful open. clears drops the connection so the next call opens it again.
 */
package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class CreditSms {
    private static MessageConnection connection;

    static {
        Static.regClass(14);
        cinitclone();
    }

    /**
     * On success the message screen shows the requested amount plus fixed lines. Any Throwable
     * from opening or sending instead shows an alert listing offers.
     */
    public static void sendCredit(String recipient, String amount, String payload) {
        try {
            if (connection == null) {
                connection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(recipient)
                        .toString());
            }
            // A new text message is built per call from the cached connection.
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(payload);
            connection.send(message);
            String steps = "";
            steps += "A request has been sent for " + amount + " to be added to your account.";
            String[] items = { "", "Ole ri amount GoCredit Eh Lati profile.", "",
                    "Toh Bah Ni aseyonu kan Kan  visit ~sunnymods.example~ Ko si send Message Si Sunnymods" };
            Twogo.messageScreen.showMessage("Get GoCredits", steps, Twogo.contactList);
            Twogo.messageScreen.appendAll(items);
        } catch (Throwable e) {
            Twogo.alertScreen.showMessage("Get GoCredits", "SMS sending failed. Jor Send credit si 08012345678.",
                    Twogo.contactList, false);
            Twogo.alertScreen.appendText("");
            Twogo.alertScreen.appendText(
                    "Rah Credit/Card ~200 (MTN)~ koh wa Send Message Pin(PIN recharge Card) Pelu *2go* *credits* si 08012345678:");
            for (int i = 0; i < CreditOffer.offers.size(); i++) {
                CreditOffer currentOffer = (CreditOffer) CreditOffer.offers.elementAt(i);
                // Only offers of type 'o' are listed, each with its underlined code, label and
                // amount.
                if (currentOffer.getType() == 'o') {
                    Twogo.alertScreen.appendText(
                            new StringBuffer().append("_").append(currentOffer.getCode()).append("_ ").append("for ")
                                    .append(currentOffer.getLabel()).append(" GoCredits (").append(currentOffer.getAmount())
                                    .append(")").toString());
                }
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        connection = null;
    }
}
