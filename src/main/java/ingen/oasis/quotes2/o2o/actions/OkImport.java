/*
 * Shows an Import/Cancel question naming the quote number (blank when null) and the formatted
 * total sell price; the answer is true only when Import is chosen.
 */
package ingen.oasis.quotes2.o2o.actions;

import istad.print.Styles;
import istad.swing.Question;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Asks before importing a response that is not the sender's primary document.
 */
public class OkImport {

	public static boolean activate(Component cmp, String strQuoteNumber, BigDecimal bdTotalSellPrice) {
		String strRC = Question.question(cmp, "Import this response?",
			"This is not the primary document of the response.\n\nImport quote " + (strQuoteNumber == null ? "" : strQuoteNumber)
				+ " for " + Styles.getInstance().CFormat(bdTotalSellPrice) + "?",
			"Import", "Cancel");
		return "Import".equals(strRC);
	}
}
