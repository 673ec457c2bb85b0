/*
 * Builds a reporting cube of win/loss quote data from quotes and quote lines. Each constructor
 * sets the inherited field factory from an XML field list, then registers the default groups and
 * fields, plus one sell-level field if one is given. addRows then takes a mixed list: each QUOTE
 * adds the rows of its transaction set, and each QUOTELINE adds the option rows under that line.
 * Either way, only rows with a non-blank manufacturer ID reach the cube. A failure on one element
 * is logged and skipped, and the rest of the list is still processed.
 */
package ingen.oasis.quotes.awi.tile.winloss.util;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.util.Debug;

import java.util.List;

import norian.util.NString;

public class QuotesCube extends Cube{
	private static final String fieldListFilePath = "/ingen/oasis/quotes/awi/tile/winloss/ifields/IfieldsList.xml";
	
	
	public QuotesCube(UserContext ctx) {
		super(ctx);
		// The factory is assigned before setDefaultFields runs, so it is already in place when the
		// default groups and fields are added.
		fact = new FieldFactory(ctx, fieldListFilePath);
		setDefaultFields(null);
	}
	
	public QuotesCube(UserContext ctx, String sellType){
		super(ctx);
		fact = new FieldFactory(ctx,fieldListFilePath);
		setDefaultFields(sellType);
	}
	
	// Adds default query fields to query builder for win loss. 
	private void setDefaultFields(String sellType) {
		// OptionUri and the sales account are registered as groups. SALES_ACCOUNT is excluded from
		// the loop below, so it is not added a second time as a plain field.
		addGroup("OptionUri");
		addGroup(Ifields.SALES_ACCOUNT.getIfieldName());
		
		// Every Ifields constant becomes a plain field except the four sell-level ones,
		// PARENT_MANUFACTURER and SALES_ACCOUNT.
		for(Ifields iFields : Ifields.values()){
			if(IsNotSellType(iFields) && iFields!=Ifields.PARENT_MANUFACTURER && iFields!=Ifields.SALES_ACCOUNT){
				addField(iFields.getIfieldName());
			}
		}
		
		// The one-argument constructor passes null here, so its cube has no sell-level field.
		if(sellType!= null){
			addField(sellType);	
		}
	}
	
	/**
	 * False only for QUOTE_LEVEL_1, QUOTE_LEVEL_2, QUOTE_LEVEL_3 and SELL, so a sell-level column
	 * comes in only through the sellType argument.
	 */
	private static boolean IsNotSellType(Ifields iFields) {
		return iFields!=Ifields.QUOTE_LEVEL_1 && iFields!=Ifields.QUOTE_LEVEL_2 && iFields!=Ifields.QUOTE_LEVEL_3 && iFields!=Ifields.SELL ;
	}
	
	/**
	 * Elements that are neither QUOTE nor QUOTELINE are ignored without notice.
	 */
	public void addRows(List<Object> quotes){
		for(Object quote: quotes){
			if(quote instanceof QUOTE){
				addBid(quote);
			}else if(quote instanceof QUOTELINE){
				addOption(quote);
			}
		}
	}
	
	private void addBid(Object quote) {
		try{
			QUOTE bid = (QUOTE) quote;
			IQuoteTransactionSet tset = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null,getContext(), bid);
			
			// Each row of the quote's transaction set is checked, and rows whose manufacturer ID
			// is blank are left out.
			for(IQuoteTransactionSetRow line : tset.getRows() ){
				if(lineHasManufacturer(line)){
					addRow(line);
				}
			}
		}catch(Exception ex){
			// An exception ends this quote part-way. Rows already added stay in the cube, and
			// addRows goes on with the next element.
			Debug.log(ex);
		}		
	}

	private void addOption(Object quote) {
		try{
			QUOTELINE quoteline = (QUOTELINE)quote;
			QUOTE bid = quoteline.getQuote();
			// A line with no parent quote is skipped, because its transaction set is built from
			// that quote.
			if(bid == null){
				return;
			}
			IQuoteTransactionSet tset = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null,getContext(), bid);
			// Wraps the quote line as a row of its quote's set, so that getOptionRows yields the
			// option rows belonging to this line only.
			QuoteTransactionSetRow tsetRow = new QuoteTransactionSetRow((QuoteTransactionSet)tset, quoteline);
			
			for(IQuoteTransactionSetRow line : tsetRow.getOptionRows() ){
				if(lineHasManufacturer(line)){
					addRow(line);
				}
			}
		
		}catch(Exception ex){
			Debug.log(ex);
		}	
	}
	
	private boolean lineHasManufacturer(IQuoteTransactionSetRow line) {
		return !NString.isBlank(line.getManufacturerID());
	}
}
