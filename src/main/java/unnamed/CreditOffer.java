/*
 * Holds one credit offer as a menu item. Every constructed offer appends itself to the shared
 * static offers list, which GoCreditsScreen reads, so initOffers must run before the first offer
 * is created.
 */
package unnamed;

import java.util.Vector;

public class CreditOffer extends MessageItem {
	private String code;
	private String label;
	private String amount;
	private String price;
	private char type;

	public static Vector offers;
	public static void initOffers() {
		offers = new Vector();
	}
	public CreditOffer(char type, String code, String amount, String label, String price) {
		// The text starts empty and is set below, and the item reports to the credits screen.
		super("", "Add", Icons.images[6],Twogo.creditsScreen);
		this.type = type;
		this.code = code;
		this.amount = amount;
		this.label = label;
		this.price = price;
		// For label "10" and amount "N50" the text becomes "Get 10 (N50)", and
		// GoCreditsScreen.findOffer matches offers by this exact string.
		setText("Get " + label + " (" + amount + ")");
		// Its one command is the soft key's label: "Add" rather than the empty text it was built with.
		commands.setElementAt(commandLabel, 0);
		offers.addElement(this);
	}
	
	
	
	/**
	 * @return Returns the amount.
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @return Returns the type.
	 */
	public char getType() {
		return type;
	}
	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @return Returns the price.
	 */
	public String getPrice() {
		return price;
	}

	public static void initStatics() {
	}

	public static void clearStatics() {
		offers = null;
	}

	static {
		Static.regClass(43);
		CreditOffer.initStatics();
	}
}
