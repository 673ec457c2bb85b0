/*
 * A combo box of quote status names sorted by display sequence, which maps between the selected
 * index and the status ID held in the Status column. Statuses load once in the constructor. If
 * loading fails, the list stays empty and nothing can be chosen or saved.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.DBLogin;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.util.Debug;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Choice of the quote statuses by name, in display order; the column (Status) holds the
 * status's QuoteStatusID.
 */
public class QuoteStatus extends LabeledComboBox {

	CHSC_QUOTE_STATUS[] statuses = new CHSC_QUOTE_STATUS[0];

	public QuoteStatus() {
		try {
			statuses = CHSC_QUOTE_STATUS.getAll(DBLogin.getAnyConnection());
			DBLogin.getAnyConnection().commit();
			Arrays.sort(statuses, Comparator.comparingInt(CHSC_QUOTE_STATUS::getDisplaySequence));
		} catch (Exception ex) {
			Debug.log(ex);
		}
		String[] astrNames = new String[statuses.length];
		for (int n = 0; n < statuses.length; n++)
			astrNames[n] = statuses[n].getName();
		setModel(astrNames);
		setup("Status", "Status");
	}

	/** selects the status whose ID the column holds **/
	public void setValues() {
		String str = dbGet();
		int nFound = -1;
		// The ID is compared as trimmed text, so " 3" matches ID 3. With no match, -1 clears the
		// selection.
		for (int n = 0; str != null && n < statuses.length; n++)
			if (str.trim().equals(String.valueOf(statuses[n].getQuoteStatusID())))
				nFound = n;
		setSelectedIndex(nFound);
	}

	public void getValues() {
		int n = getSelectedIndex();
		// With nothing selected, the column keeps its current value.
		if (n >= 0 && n < statuses.length)
			dbSet(String.valueOf(statuses[n].getQuoteStatusID()));
	}

}
