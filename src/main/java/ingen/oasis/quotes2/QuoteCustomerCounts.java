package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Special line quantities of a quote for one distributor/representative,
 *   optionally paired with a second distributor. Lines without a special
 *   count fall back to their base quantity.
 */
public class QuoteCustomerCounts implements IQuoteCustomerCounts {

	QuoteTransactionSet qts;
	
	String strDistributorID1 = null, strDistributorID2 = null;

		/**
		 * Line UID to special count.
		 */
		Hashtable<Integer,BigDecimal> h = new Hashtable<>();

		/**
		 * @param qts the transaction set of the quote
		 * @param strDistributorID1 first distributor/representative code
		 * @param strDistributorID2 second distributor code; may be null
		 * @param bLoad whether to load the stored quantities from the database
		 * @throws SQLException
		 */
		public QuoteCustomerCounts(QuoteTransactionSet qts, String strDistributorID1, String strDistributorID2, boolean bLoad) throws SQLException {
			this.qts = qts;
			this.strDistributorID1 = strDistributorID1;
			this.strDistributorID2 = strDistributorID2;
			
			// A row with a null quantity is skipped, so that line falls back to its base quantity.
			if (bLoad) { // synch the data to these indices
				try (UserContext context = qts.getContext().startTransaction()) {
					CHSC_QUOTELINEQUANTITY[] qlcs = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(context.getAnyConnection(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID(), strDistributorID1, strDistributorID2);
					
					for (CHSC_QUOTELINEQUANTITY qlc : qlcs) {
						if (null != qlc.getQuantity()) {
							h.put(qlc.getLineNumber(), qlc.getQuantity());
						}
					}
				} catch (Exception ex) {
					// Checked and unchecked failures alike reach the caller as an SQLException.
					throw new SQLException(ex);
				}
			}
		}

		/**
		 * Resets the counts to the quantities of the transaction set rows.
		 */
		public void setBaseCounts() {
			zapCounts();
			for (IQuoteTransactionSetRow r : qts.getRows()) {
				setCount(r.getQuoteLine(), r.getQuantity());
			}
		}
		/**
		 * Resets the counts to those of the given count set.
		 * @param iqcc
		 */
		@Override
		public void setCounts(IQuoteCustomerCounts iqcc) {
			zapCounts();
			for (IQuoteTransactionSetRow r : qts.getRows()) {
				setCount(r.getQuoteLine(), iqcc.getCount(r.getQuoteLine()));
			}
		}
		
		/**
		 * As in the previous constructor, but using data in memory instead of going to
		 *   the database.
		 * @param c
		 */
		public QuoteCustomerCounts(QuoteTransactionSet qts, IQuoteCustomerCounts c, String strDistributorID1, String strDistributorID2) {
			this.qts = qts;
			this.strDistributorID1 = strDistributorID1;
			this.strDistributorID2 = strDistributorID2;

			// copy the special counts
			if (c instanceof QuoteCustomerCounts) {
				QuoteCustomerCounts qcc = (QuoteCustomerCounts)c;
				
				// The map is cloned, so later changes to either set leave the other unchanged; the
				// BigDecimal values are immutable and can be shared.
				h = (Hashtable<Integer,BigDecimal>)qcc.h.clone();
			}
		}
	
		/**
		 * Special count for the line, or its base quantity if there is none.
		 */
		@Override
		public BigDecimal getCount(_CHSC_QUOTELINE line) {
			BigDecimal bd = h.get(line.getLineUID());
			if (bd == null)
				bd = line.getBaseQuantity();
			return bd;
		}
		
		public boolean hasSpecialCount(_CHSC_QUOTELINE line) {
			return h.get(line.getLineUID()) != null;
		}

		/**
		 * Sets or clears the special count of a line and marks the quote
		 *   dirty when it changes.
		 * @param line
		 * @param bd
		 */
		@Override
		public void setCount(_CHSC_QUOTELINE line, BigDecimal bd) {
			// A null line is ignored. The quote is marked dirty only on a real change: compareTo
			// treats 5 and 5.00 as equal.
			if (line != null) {
				BigDecimal bdOriginal = h.get(line.getLineUID());
				if (bd == null) {
					h.remove(line.getLineUID());
					if (bdOriginal != null)
						qts.getQuote().setDirty(true);
				} else {
					h.put(line.getLineUID(), bd);
					if (bdOriginal == null || (0 != bd.compareTo(bdOriginal)))
						qts.getQuote().setDirty(true);
				}
			}
		}

		/**
		 * Clears all special counts.
		 */
		@Override
		public void zapCounts() {
			// This does not mark the quote dirty, unlike setCount.
			h.clear();
		}
		
		@Override
		public boolean isEmptyCountSet() {
			return h.isEmpty();
		}
		/**
		 * Save to the database. Existing quantities are removed first; only
		 *   part and kit lines whose count differs from the base quantity are
		 *   written.
		 * @param context
		 * @throws SQLException
		 */
		public void save(UserContext context) throws SQLException {
			// The stored quantities are removed first, so a special count left out below is
			// dropped from the database.
			CHSC_QUOTELINEQUANTITY.removeQuoteLineQuantities(context.getAnyConnection(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID(), strDistributorID1, strDistributorID2);
			for (Integer i : h.keySet()) {
				int nUID = i.intValue();
				BigDecimal bdCount = h.get(i);
				if (bdCount != null) {
					QUOTELINE line = qts.getQuote().getLineByUID(nUID);
					// UIDs with no matching line, and lines that are neither parts nor kits, are
					// never written.
					if (line != null && (line.isPart() || line.isKit())) {
						// The comparison uses int values, so a count of 2.5 against a base of 2 is
						// treated as equal and not written, and a null base counts as 0.
						int nLine = line.getBaseQuantity() == null ? 0 : line.getBaseQuantity().intValue();
						int nCount = bdCount.intValue();
						if (nLine != nCount) {
							CHSC_QUOTELINEQUANTITY qlc = new CHSC_QUOTELINEQUANTITY(line, strDistributorID1, strDistributorID2, bdCount);
							qlc.save(context.getAnyConnection());
						}
					}
				}
			}
		}
}
