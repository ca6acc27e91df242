/*
 * Lists the offers held in CreditOffer.offers and acts on the chosen one. Type 'o' offers are sent
 * by SMS, and type 't' offers send a "BU" request with the offer code. Any other label shows
 * manual instructions that list every 'o' offer.
 */
package unnamed;

public class GoCreditsScreen extends ItemForm implements
		CommandListener2, KeyListener {

	public GoCreditsScreen() {
		super("Get GoCredits");
	}

	public void refreshOffers() {
		clear();
		boolean offlineOption = false;
		for (int i = 0; i < CreditOffer.offers.size(); i++) {
			CreditOffer item = (CreditOffer) CreditOffer.offers.elementAt(i);
			if(item.getType() == 'o')
				offlineOption = true;
			addItem(item);
		}
		// The manual entry is added only when at least one 'o' offer exists, because the manual
		// instructions list only those offers.
		if(offlineOption)
			addItem(new MessageItem("Get GoCredits Manually", "View", Icons.images[6],this));
		previousScreen = Twogo.mainScreen;
		GameCanvas.setScreen(this);
	}

	private CreditOffer findOffer(String label) {
		for (int i = 0; i < CreditOffer.offers.size(); i++) {
			CreditOffer offer = (CreditOffer) CreditOffer.offers.elementAt(i);
			// Offers are matched by their displayed text, so a label that is not an offer, such as
			// the manual entry, returns null and falls to the manual branch.
			if (offer.getText().equals(label)) {
				return offer;
			}
		}
		return null;
	}

	public void onCommand(String command, String label) {
		CreditOffer selectedOffer = findOffer(command);


			if (selectedOffer != null && selectedOffer.getType() == 'o') {
				if(Twogo.canSendSms()){
					CreditSms.sendCredit(selectedOffer.getCode(),selectedOffer.getLabel(),selectedOffer.getPrice());
				}else{
					Twogo.messageScreen.showMessage("Get GoCredits","Your phone does not support SMS sending in 2go. Please select Get GoCredits Manually.",this);
				}
				
			}else if (selectedOffer != null && selectedOffer.getType() == 't') {
				// For code "X1" the request sent is "BU" followed by the code, which gives "BUX1".
				Twogo.server.send(new StringBuffer("BU").append(selectedOffer.getCode()).toString());
			}else{
				Twogo.messageScreen.showMessage("Get GoCredits","Lati gba gocredit Toh por Rah *MTN* ~200 NAIRA~ koh si send Pin eh ati *2go* *credits* si 08000000000:",this);
				for (int i = 0; i < CreditOffer.offers.size(); i++) {
					CreditOffer col = (CreditOffer)CreditOffer.offers.elementAt(i);
					if(col.getType() == 'o'){
						Twogo.messageScreen.appendText("_"+col.getCode()+"_ "+"for "+col.getLabel()+" GoCredits ("+col.getAmount()+")");
					}
				}
			}
		

	}

	public void onOk() {
		refreshOffers();
	}

	public void onCancel() {
		Twogo.confirmScreen.close();
	}

}
