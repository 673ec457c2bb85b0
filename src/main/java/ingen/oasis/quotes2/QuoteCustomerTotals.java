package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteSimpleTotals;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import istad.math.Constants;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
* User-specific totals reporting.
*/
public class QuoteCustomerTotals implements IQuoteSimpleTotals {
  QuoteTransactionSet qts;
  QuoteCustomer qc;
  QuoteCustomerCustomer qcc;
  IQuoteCustomerCounts counts;
  QuoteTotalizer qt;

  public QuoteCustomerTotals(QuoteTransactionSet qts, QuoteCustomer qc, QuoteCustomerCustomer qcc) throws SQLException {
    this.qts = qts;
    this.qc = qc;
    // Totals come from qcc's counts when it is given, otherwise from qc's counts.
    this.qcc = qcc;           // May be NULL.

    if (qcc != null) {
      this.counts = qcc.getCounts();
    }
    else {
      this.counts = qc.getCounts();
    }

		// Load totals for this quote, limited to the option states of the transaction set.
		qt = new QuoteTotalizer(qts.getQuote());
    // Bit flags, one per option state of the transaction set: 1 option, 2 win, 4 pending, 8
    // abandoned, 0x10 lost. All five set gives 0x1F; none set gives 0.
    int nOpts = 0;
    if (qts.isOption()) nOpts |= 1;
    if (qts.isWinOption()) nOpts |= 2;
    if (qts.isPendingOption()) nOpts |= 4;
    if (qts.isAbandonedOption()) nOpts |= 8;
    if (qts.isLostOption()) nOpts |= 0x10;
    qt.setOptions(nOpts);
		qt.setQuoteCustomerCounts(counts);
		qt.setLamp(qc.getIncludeLamps());
		// Options, counts and lamp setting must all be set before scan, which loads the totals
		// that every getter reads.
		qt.scan();

  }


  /**
  * Returns the total buy price for the quote.
  */
  public BigDecimal getTotalBuyPrice() {
    // Uses column -6 instead of the customer's column, so buy price does not follow
    // qc.getColumn().
    return qt.getTotalSellPrice(-6);   // Buy price based on total sell price.
  }


  /**
  * Returns the total sell price for the quote.
  * Returns the special lot price as an override if specified.
  */
  @Override
  public BigDecimal getTotalSellPrice() {

    // A nonzero lot price is returned as is and no markup is applied to it.
    BigDecimal bd = qc.getLotPrice();

    // If no lot price, return calculated extended price.
    if(bd == null || bd.doubleValue() == 0.0) {
      bd = qt.getTotalSellPrice(qc.getColumn());

      // Apply markup/margin if given.
      BigDecimal bdOperand = qc.getMarkup();
      if(bdOperand != null && bdOperand.doubleValue() > 0.0) {
        // Operand 100 or more scales by a percentage: 120 on a price of 50 gives 50 * 120 / 100 =
        // 60.
        if(bdOperand.doubleValue() >= 100.00) {        // Interpret as percentage of price.
          bd = bd.multiply(bdOperand).divide(Constants.bd100,4);
        }
        else if(bdOperand.doubleValue() >= 2.00) {     // Interpret as margin %.
          // Operand from 2 up to below 100 is a margin: 25 divides the price by (100 - 25) *
          // bdP100, rounded half-even to 2 places.
          BigDecimal bdTemp = Constants.bd100.subtract(bdOperand).multiply(Constants.bdP100);
          bd = bd.divide(bdTemp,2,BigDecimal.ROUND_HALF_EVEN);
        }
        else {                                        // Interpret as multiplier.
          // Operand above 0 and below 2 is a straight multiplier: 1.15 on 50 gives 57.5.
          bd = bd.multiply(bdOperand);
        }
      }
    }

    return bd;
  }


  /**
  * Returns total commission on the quote.
  */
  @Override
  public BigDecimal getTotalCommission() {
    return qt.getTotalCommission(qc.getColumn());
  }


  public BigDecimal getTotalEarnings() {
    return qt.getTotalEarnings(qc.getColumn());
  }


  @Override
  public BigDecimal getTotalMarkup() {
    return qt.getTotalMarkup(qc.getColumn());
  }


  public BigDecimal getTotalOverage() {
    return qt.getTotalOverage(qc.getColumn());
  }


  @Override
  public BigDecimal getTotalOverageSplit() {
    return qt.getTotalOverageSplit(qc.getColumn());
  }



}
