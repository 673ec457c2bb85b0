package ingen.oasis.quotes2.o2o.actions;

import istad.chs.quotes.CHSC_QUOTE;
import istad.print.Styles;
import istad.util.StringExtras;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One project phase (or a lone quote) in the select-quote dialog: a titled box with a radio
 * button per quote.
 */
public class SelectProjectQuote_ProjectPhase extends JPanel {

	/**
	 * Maps each radio button to its quote in the order the buttons were added.
	 */
	Map<JRadioButton, CHSC_QUOTE> hmQuotes = new LinkedHashMap<JRadioButton, CHSC_QUOTE>();

	/**
	 * The title is the project (blank when null), then " - " and the location when one is set,
	 * with "Project " in front for a project bid.
	 */
	public SelectProjectQuote_ProjectPhase(CHSC_QUOTE quote) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		String strTitle = StringExtras.blankNULL(quote.getProject());
		if (!StringExtras.isBlankNULL(quote.getLocation()))
			strTitle += " - " + quote.getLocation();
		setBorder(BorderFactory.createTitledBorder(quote.isProjectBid() ? "Project " + strTitle : strTitle));
	}

	/**
	 * Each button is put in the caller's ButtonGroup, so one group shared by several panels allows
	 * one selection among all of them.
	 */
	public JRadioButton addQuote(ButtonGroup bg, CHSC_QUOTE quote) {
		// The label is the full quote number, two spaces and the bid name (blank when null), then
		// "  bid " and the formatted date when a bid date is set.
		String strText = quote.getFullQuoteNumber() + "  " + StringExtras.blankNULL(quote.getBidName());
		if (quote.getBidDate() != null)
			strText += "  bid " + Styles.getInstance().DFormat(quote.getBidDate());
		JRadioButton rb = new JRadioButton(strText);
		bg.add(rb);
		add(rb);
		hmQuotes.put(rb, quote);
		return rb;
	}

	/** the quote whose button is selected, or null **/
	public CHSC_QUOTE getSelectedQuote() {
		for (Map.Entry<JRadioButton, CHSC_QUOTE> e : hmQuotes.entrySet())
			if (e.getKey().isSelected())
				return e.getValue();
		return null;
	}
}
