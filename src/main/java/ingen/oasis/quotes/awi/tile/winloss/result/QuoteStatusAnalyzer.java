/*
 * Sorts a list of quotes into won, lost and unknown groups by the flags on each quote's status
 * record, and separately gathers quote lines marked as lost options. analyze() opens a transaction
 * context and, for each quote, runs the header check and then the line check. Both checks add to
 * lists held on the instance, and the getters read those lists. Until analyze() runs every getter
 * reports empty or zero, and because the lists are never cleared, a second call adds the same
 * quotes again.
 */
package ingen.oasis.quotes.awi.tile.winloss.result;

import ingen.oasis.quotes.awi.enums.WinLossStatus;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTELINE_Factory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import norian.util.Debug;

public class QuoteStatusAnalyzer {

	private final List<QUOTE> activeQuotes;
	private final UserContext  userContext;
	private List<QUOTE> winningQuotes;
	private List<QUOTE> losingQuotes;
	private List<QUOTELINE> losingOptions;
	private List<QUOTE> unknownQuotes;

	public QuoteStatusAnalyzer(UserContext context, List<QUOTE> quotes) {
		super();
		this.userContext = context;
		this.activeQuotes = quotes;
	}

	// Sorts the quotes into wins, losses and unknowns by their status
	public void analyze() {
		// An exception from the header check is caught here, so it ends the loop for all remaining
		// quotes while keeping what was already gathered. SQL errors while reading lines are
		// caught inside analyzeByLines and do not end the loop.
		try (UserContext  newContext = userContext.startTransaction()) {
			for(QUOTE activeQuote: activeQuotes) {
				analyzeByHeader(newContext, activeQuote);
				analyzeByLines(newContext, activeQuote);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
	
	public List<Object> getAllWins() {
		List<Object> wins = new LinkedList<>();
		wins.addAll(getWonQuotes());
		return wins;
	}
	
	/**
	 * Holds both QUOTE and QUOTELINE objects, hence List<Object>. Lost options appear here but are
	 * not counted by getTotalLost or getTotalCount.
	 */
	public List<Object> getAllLosts() {
		List<Object> losses = new LinkedList<>();
		losses.addAll(getLostQuotes());
		losses.addAll(getLostOptions());
		return losses;
	}

	public List<Object> getAllUnknowns() {
		List<Object> unknowns = new LinkedList<>();
		unknowns.addAll(getUnknownQuotes());
		return unknowns;
	}
	
	public int getTotalWins() {
		return getWonQuotes().size();
	}
	
	public BigDecimal getTotalWinPercentage() {
		// The ratio of wins to getTotalCount; for example, 3 wins, 1 loss and 0 unknowns give 3
		// divided by 4. A null result from BDMath.divide is returned as zero.
		BigDecimal bdval =  BDMath.divide(new BigDecimal(getTotalWins()), new BigDecimal(getTotalCount()), 2);
		if(bdval == null) return BigDecimal.ZERO;
		return bdval;
	}

	public int getTotalLost() {
		return getLostQuotes().size();
	}

	public BigDecimal getTotalLostPercentage() {
		BigDecimal bdval =  BDMath.divide(new BigDecimal(getTotalLost()), new BigDecimal(getTotalCount()), 2);
		if(bdval == null) return BigDecimal.ZERO;
		return bdval;
	}

	public int getTotalUnknowns() {
		return getUnknownQuotes().size();
	}

	public BigDecimal getTotalUnknownsPercentage() {
		BigDecimal bdval =  BDMath.divide(new BigDecimal(getTotalUnknowns()), new BigDecimal(getTotalCount()), 2);
		if(bdval == null) return BigDecimal.ZERO;
		return bdval;
	}

	/**
	 * Counts only quotes placed by their header status. A quote whose status is not found, or has
	 * none of the three flags, is left out, so this can be smaller than the input list.
	 */
	public int getTotalCount() {
		return getTotalWins() + getTotalLost() + getTotalUnknowns();
	}


	private void analyzeByLines(UserContext context, QUOTE quote) {
		try {
			List<QUOTELINE> linesInQuote = QUOTELINE_Factory.getInstance().getLinesInQuote(context.getAnyConnection(), quote);
			
			// Each line flagged as a lost option is recorded on its own, so a quote won at header
			// level can still add lost options.
			for(QUOTELINE quoteLine : linesInQuote) {
				// Check Lost lines
				if(quoteLine.isOptionLost()) {
					// It is a loss
					addStatus(quoteLine, WinLossStatus.LOSS);
				}
			}			
		} catch (SQLException ex){
			Debug.getInstance().log(ex);
		}
	}

	private void analyzeByHeader(UserContext context, QUOTE activeQuote) throws SQLException {
		// Check Status
		CHSC_QUOTE_STATUS status = getQuoteStatus(context, activeQuote);
		if(status != null) {
			// The flags are tested in the order win, loss, unknown, and the first true flag
			// decides, so each quote lands in at most one group.
			if(status.isCalculateAsWin()) {
				// It is a win
				addStatus(activeQuote, WinLossStatus.WIN);
			}else if(status.isCalculateAsLoss()) {
				// It is a Loss
				addStatus(activeQuote, WinLossStatus.LOSS);
			}else if(status.isCalculateAsUnknown()) {
				// It is a Unknown
				addStatus(activeQuote, WinLossStatus.UNKNOWN);
			}
		}		
	}

	private CHSC_QUOTE_STATUS getQuoteStatus(UserContext context, QUOTE activeQuote) throws SQLException {
		// Runs for every quote before the lookup by the quote's status code.
		CHSC_QUOTE_STATUS.initCache(context.getAnyConnection());
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(activeQuote.getStatus());
		return status;
	}
	
	private boolean isWinStatus(CHSC_QUOTE_STATUS status) {
		if(status != null) {
			return status.isCalculateAsWin();
		}
		return false;
	}
	
	private void addStatus(QUOTELINE quoteLine, WinLossStatus winLossStatus) {
		// Only LOSS is recorded for lines; any other status is ignored.
		switch (winLossStatus) {
		case LOSS:
			addLoss(quoteLine);
			break;
		default:
			break;
		}
		
	}

	private void addStatus(QUOTE activeQuote, WinLossStatus winLossStatus) {
		switch (winLossStatus) {
		case LOSS:
			addLoss(activeQuote);
			break;
		case WIN:
			addWin(activeQuote);
			break;
		case UNKNOWN:
			addUnknown(activeQuote);
			break;
		default:
			break;
		}
		
	}
	private void addWin(QUOTE activeQuote) {
		getWonQuotes().add(activeQuote);
	}
	
	private void addLoss(QUOTE activeQuote) {
		getLostQuotes().add(activeQuote);
	}

	private void addLoss(QUOTELINE quoteLine) {
		getLostOptions().add(quoteLine);		
	}
	
	private void addUnknown(QUOTE activeQuote) {
		getUnknownQuotes().add(activeQuote);
	}
	
	private List<QUOTE> getWonQuotes() {
		// The lists start null and are created on first use, so callers never receive null.
		if(winningQuotes == null) {
			winningQuotes = new LinkedList<>();
		}
		return winningQuotes;
	}

	private List<QUOTE> getLostQuotes() {
		if(losingQuotes == null) {
			losingQuotes = new LinkedList<>();
		}
		return losingQuotes;
	}
	
	private List<QUOTELINE> getLostOptions() {
		if(losingOptions == null) {
			losingOptions = new LinkedList<>();
		}
		return losingOptions;
	}

	private List<QUOTE> getUnknownQuotes() {
		if(unknownQuotes == null) {
			unknownQuotes = new LinkedList<>();
		}
		return unknownQuotes;
	}
}
