/*
 * Builds a one-line, comma-separated summary of how a quote customer is priced: the price column,
 * an optional markup, whether lamps are included, and either a lot price or the totals' sell
 * price. Styles formats the markup and the money values.
 */
package ingen.oasis.projects.awi.editor.email.util;

import ingen.oasis.interapp.quotes.IQuoteCustomer;

import istad.math.BDMath;
import istad.print.Styles;

import java.math.BigDecimal;

public class QuotedPriceUtil {

    public static String getQuotedPrice(IQuoteCustomer customer) throws Exception {
        StringBuilder quotePrice = new StringBuilder();

        // Columns 1 to 3 name a level; any other column number, such as 0 or 7, reads as Sell
        // Price.
        switch (customer.getColumn()) {
            case 1:
                quotePrice.append("Level 1");
                break;
            case 2:
                quotePrice.append("Level 2");
                break;
            case 3:
                quotePrice.append("Level 3");
                break;
            default:
                quotePrice.append("Sell Price");
                break;
        }
        if (customer.getMarkup() != null && BDMath.greaterThan(customer.getMarkup(), BigDecimal.ZERO)) {
            quotePrice.append(", Markup: ").append(Styles.getInstance().PFormat100(customer.getMarkup()));
        }
        if (customer.getIncludeLamps()) {
            quotePrice.append(", Including Lamps");
        } else {
            quotePrice.append(", Excluding Lamps");
        }
        // A lot price above zero is shown; a null, zero or negative one falls back to the sell
        // price from getTotals(true).
        if (customer.getLotPrice() != null && BDMath.greaterThan(customer.getLotPrice(), BigDecimal.ZERO)) {
            quotePrice.append(", Lot price: ").append(Styles.getInstance().CFormat(customer.getLotPrice()));
        } else {
            quotePrice.append(", Total price: ").append(Styles.getInstance().CFormat(customer.getTotals(true).getTotalSellPrice()));
        }
        return quotePrice.toString();
    }
}
