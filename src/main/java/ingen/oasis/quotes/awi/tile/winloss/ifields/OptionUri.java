/*
 * Builds a text identifier for a quote transaction row. It starts with "quote:", then the quote's
 * DBID and quote ID separated by colons. When the row belongs to an option or is one, it appends
 * ":optionLineUid:" and a line UID. Sources other than a QuoteTransactionSetRow, and rows whose
 * transaction set has no quote, give null.
 */
package ingen.oasis.quotes.awi.tile.winloss.ifields;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

public class OptionUri extends TextField {
    @Override
    public String getName() {
        return "WinLossId";
    }

    public String getDescription() {
        return "Quote Uri plus Option Row's Parent LineUid";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        if (oSource instanceof QuoteTransactionSetRow) {
            QuoteTransactionSetRow row = (QuoteTransactionSetRow) oSource;
            if (row.getTransactionSet().getQuote() != null) {
                _CHSC_QUOTE quote = row.getTransactionSet().getQuote();
                StringBuilder uri = new StringBuilder();
                uri.append("quote:");
                uri.append(quote.getDBID()).append(":");
                uri.append(quote.getQuoteID());

                // The option parent's line UID takes precedence, so every row under the same
                // option gets the same identifier. Only a row with no option parent that is itself
                // an option uses its own line UID. For example, DBID "DB0001", quote ID 10234 and
                // parent line UID 12 give "quote:DB0001:10234:optionLineUid:12".
                IQuoteTransactionSetRow option = row.getOptionRowParent();
                if (option != null) {
                    uri.append(":").append("optionLineUid:").append(option.getLineUID());
                } else if (row.isOption()) {
                    uri.append(":").append("optionLineUid:").append(row.getLineUID());
                }
                return uri.toString();
            }
        }
        return null;
    }

    public Object getExampleValue() {
        return "quote:DB0001:10234:optionLineUid:12";
    }
}
