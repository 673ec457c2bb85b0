/*
 * Shared palette of fixed colors that the column classes fetch through static getters, e.g. red
 * for bad codes and cyan for ordered rows. The fields are private and are not reassigned in this
 * class, so each getter returns the same Color instance on every call.
 */
package ingen.oasis.quotes2.bom.columns;

import java.awt.Color;

public class Util {
	private static Color colorOrdered = Color.CYAN;
	private static Color colorShipped = new Color(207, 207, 160);
	private static Color colorInvoiced = new Color(236, 239, 101);
	private static Color colorInternalNoteColor = Color.yellow;
	private static Color colorBadCode = Color.red;
	/**
	 * Three flags map to the same red (bad code, does not match quote, quote out of date), so cell
	 * color alone cannot tell them apart.
	 */
	private static Color colorDoesNotMatchQuote = Color.red;
	private static Color colorQuoteOutOfDate = Color.red;
	private static Color colorBlankPrice = new Color(255,251,166);
	private static Color colorSelectedCustomerDetails = new Color(202,255,255);
	/**
	 * This blue is returned by getHasBuildAttributes.
	 */
	private static Color colorConfigured = Color.blue;

	public static Color getInternalNoteColor() {
		return colorInternalNoteColor;
	}
	
	public static Color getSelectedCustomerDetails() {
		return colorSelectedCustomerDetails;
	}
	
	public static Color getBlankPriceColor() {
		return colorBlankPrice;
	}

	public static Color getOrderedColor() {
		return colorOrdered;
	}

	public static Color getShippedColor() {
		return colorShipped;
	}

	public static Color getInvoicedColor() {
		return colorInvoiced;
	}
	public static Color getBadCode() {
		return colorBadCode;
	}

	public static Color getHasBuildAttributes() {
		return colorConfigured;
	}

	public static Color getDoesNotMatchQuote() {
		return colorDoesNotMatchQuote;
	}
	public static Color getQuoteOutOfDate() {
		return colorQuoteOutOfDate;
	}

}
