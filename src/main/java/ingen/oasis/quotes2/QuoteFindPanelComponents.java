/*
 * Filters quote records for a find panel in two stages: the constructor registers search fields
 * whose SQL condition strings go to the inherited add methods, and isKeeper then screens each
 * loaded record against sixteen min/max currency bounds. isKeeper makes four helper calls per
 * column group and threads one boolean through them, so after the first failed bound every later
 * call returns false without reading another total. CHSC_QUOTE records are checked through their
 * own getTotalPrice and getTotalEarnings. QUOTE records get a new QuoteTotalizer that is scanned
 * before any total is read. The currency fields are the state shared by both stages: field
 * initializers create them, and every isKeeper call reads them.
 */
package ingen.oasis.quotes2;

import ingen.oasis.core.FindPanelComponents;
import ingen.oasis.core.find.LabeledCurrencyField;
import ingen.oasis.core.find.SpecifierRole_Condition;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import norian.sql.Quote;

public class QuoteFindPanelComponents extends FindPanelComponents {
	
	/**
	 * Field initializers run before the constructor body, so these eight minimum bounds go through
	 * addCurrencyField ahead of every component registered in the constructor, in the order
	 * declared here. A null or zero value turns the matching check off, as the helpers below show.
	 */
	LabeledCurrencyField tfMinSell = addCurrencyField("Min Sell", "");
	LabeledCurrencyField tfMinSellEarnings = addCurrencyField("Min Sell Earnings", "");
	LabeledCurrencyField tfMinLevel1 = addCurrencyField("Min Level1", "");
	LabeledCurrencyField tfMinLevel1Earnings = addCurrencyField("Min Level1 Earnings", "");
	LabeledCurrencyField tfMinLevel2 = addCurrencyField("Min Level2", "");
	LabeledCurrencyField tfMinLevel2Earnings = addCurrencyField("Min Level2 Earnings", "");
	LabeledCurrencyField tfMinLevel3 = addCurrencyField("Min Level3", "");
	LabeledCurrencyField tfMinLevel3Earnings = addCurrencyField("Min Level3 Earnings", "");
	
	/**
	 * The eight maximum bounds mirror the minimum fields, one for each sell or level total and its
	 * earnings. isKeeper pairs each one with its minimum over the same column index.
	 */
	LabeledCurrencyField tfMaxSell = addCurrencyField("Max Sell", "");
	LabeledCurrencyField tfMaxSellEarnings = addCurrencyField("Max Sell Earnings", "");
	LabeledCurrencyField tfMaxLevel1 = addCurrencyField("Max Level1", "");
	LabeledCurrencyField tfMaxLevel1Earnings = addCurrencyField("Max Level1 Earnings", "");
	LabeledCurrencyField tfMaxLevel2 = addCurrencyField("Max Level2", "");
	LabeledCurrencyField tfMaxLevel2Earnings = addCurrencyField("Max Level2 Earnings", "");
	LabeledCurrencyField tfMaxLevel3 = addCurrencyField("Max Level3", "");
	LabeledCurrencyField tfMaxLevel3Earnings = addCurrencyField("Max Level3 Earnings", "");
	
	/**
	 * Drops a CHSC_QUOTE when BDMath.greaterThanEqual(total price at nColumn, bound) is false.
	 * bKeeper comes back unchanged when an earlier check has already failed, or when the bound is
	 * null or its double value is zero. Example: a bound of 0.00 gives doubleValue 0, so
	 * getTotalPrice is never called and a true input stays true.
	 */
	boolean isKeeperMinSell(CHSC_QUOTE quote, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = quote.getTotalPrice(nColumn);
			if (!BDMath.greaterThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	/**
	 * Uses the same guard as the minimum check, but drops the record when
	 * BDMath.lessThanEqual(total, bound) is false. The parameter bdMinSell here receives the
	 * maximum-field value that isKeeper passes in.
	 */
	boolean isKeeperMaxSell(CHSC_QUOTE quote, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = quote.getTotalPrice(nColumn);
			if (!BDMath.lessThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	/**
	 * The two earnings checks read getTotalEarnings(nColumn) in place of the price total and keep
	 * the same guard and comparison; isKeeper passes them the Earnings fields.
	 */
	boolean isKeeperMinEarnings(CHSC_QUOTE quote, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = quote.getTotalEarnings(nColumn);
			if (!BDMath.greaterThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	boolean isKeeperMaxEarnings(CHSC_QUOTE quote, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = quote.getTotalEarnings(nColumn);
			if (!BDMath.lessThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	/**
	 * These overloads for QUOTE records read totals from a QuoteTotalizer by column index instead
	 * of from the record. Their guard, comparisons and return rule match the CHSC_QUOTE versions,
	 * so a change to one set needs the same change in the other.
	 */
	boolean isKeeperMinSell(QuoteTotalizer totals, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = totals.getTotalSellPrice(nColumn);
			if (!BDMath.greaterThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	boolean isKeeperMaxSell(QuoteTotalizer totals, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = totals.getTotalSellPrice(nColumn);
			if (!BDMath.lessThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	boolean isKeeperMinEarnings(QuoteTotalizer totals, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = totals.getTotalEarnings(nColumn);
			if (!BDMath.greaterThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	boolean isKeeperMaxEarnings(QuoteTotalizer totals, int nColumn, BigDecimal bdMinSell, boolean bKeeper){
		if (bKeeper && bdMinSell != null && bdMinSell.doubleValue() != 0){
			BigDecimal bdSell = totals.getTotalEarnings(nColumn);
			if (!BDMath.lessThanEqual(bdSell, bdMinSell)){
				bKeeper = false;
			}
		}
		return bKeeper;
	}
	
	/**
	 * Accepts dbo unless some set bound rejects it, and returns true for a record that is neither
	 * a CHSC_QUOTE nor a QUOTE. The two instanceof blocks are not exclusive: an object that passes
	 * both tests enters the QUOTE block with the CHSC_QUOTE result, and that block can only keep
	 * it or lower it to false.
	 */
	@Override
	public boolean isKeeper(UserContext context, DBObject dbo) throws SQLException {
		
		// The flag starts at true and is only ever replaced by helper results, which return either
		// the incoming flag or false. The method therefore returns the AND of all active bounds,
		// and with every bound null or zero each helper passes true straight through.
		boolean bKeeper = true;
		if (dbo instanceof CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
			int nColumn = 18; // column series for sell price & earnings
			// Example: if Min Sell fails here, bKeeper becomes false and the remaining fifteen
			// calls in this block return false at their first test without calling getTotalPrice
			// or getTotalEarnings.
			bKeeper = isKeeperMinSell(quote, nColumn, tfMinSell.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(quote, nColumn, tfMaxSell.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(quote, nColumn, tfMinSellEarnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(quote, nColumn, tfMaxSellEarnings.getBigDecimalValue(), bKeeper);

			nColumn = 22; // column series for level 1 price & earnings
			bKeeper = isKeeperMinSell(quote, nColumn, tfMinLevel1.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(quote, nColumn, tfMaxLevel1.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(quote, nColumn, tfMinLevel1Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(quote, nColumn, tfMaxLevel1Earnings.getBigDecimalValue(), bKeeper);
			
			nColumn = 25; // column series for level 2 price & earnings
			bKeeper = isKeeperMinSell(quote, nColumn, tfMinLevel2.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(quote, nColumn, tfMaxLevel2.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(quote, nColumn, tfMinLevel2Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(quote, nColumn, tfMaxLevel2Earnings.getBigDecimalValue(), bKeeper);
			
			nColumn = 28; // column series for level 3 price & earnings
			bKeeper = isKeeperMinSell(quote, nColumn, tfMinLevel3.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(quote, nColumn, tfMaxLevel3.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(quote, nColumn, tfMinLevel3Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(quote, nColumn, tfMaxLevel3Earnings.getBigDecimalValue(), bKeeper);
		}
		
		if (dbo instanceof QUOTE) {
			QUOTE quote = (QUOTE) dbo;
			// A new totalizer is built and scanned on each call, so nothing carries over between
			// records, and scan() runs before any getter reads a total. The same field groups are
			// read here at indices 0 to 3 rather than the 18, 22, 25 and 28 used for CHSC_QUOTE
			// records, so moving a bound to another column means changing both blocks.
			QuoteTotalizer totals = new QuoteTotalizer(quote);
			totals.scan();
			
			int nColumn = 0; // column series for sell price & earnings
			bKeeper = isKeeperMinSell(totals, nColumn, tfMinSell.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(totals, nColumn, tfMaxSell.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(totals, nColumn, tfMinSellEarnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(totals, nColumn, tfMaxSellEarnings.getBigDecimalValue(), bKeeper);

			nColumn = 1; // column series for level 1 price & earnings
			bKeeper = isKeeperMinSell(totals, nColumn, tfMinLevel1.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(totals, nColumn, tfMaxLevel1.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(totals, nColumn, tfMinLevel1Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(totals, nColumn, tfMaxLevel1Earnings.getBigDecimalValue(), bKeeper);
			
			nColumn = 2; // column series for level 2 price & earnings
			bKeeper = isKeeperMinSell(totals, nColumn, tfMinLevel2.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(totals, nColumn, tfMaxLevel2.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(totals, nColumn, tfMinLevel2Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(totals, nColumn, tfMaxLevel2Earnings.getBigDecimalValue(), bKeeper);
			
			nColumn = 3; // column series for level 3 price & earnings
			bKeeper = isKeeperMinSell(totals, nColumn, tfMinLevel3.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxSell(totals, nColumn, tfMaxLevel3.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMinEarnings(totals, nColumn, tfMinLevel3Earnings.getBigDecimalValue(), bKeeper);
			bKeeper = isKeeperMaxEarnings(totals, nColumn, tfMaxLevel3Earnings.getBigDecimalValue(), bKeeper);
		}
		
		return bKeeper;
	}

	/**
	 * Registers the search conditions in the order written, after the currency fields. Each
	 * condition string reaches its add method unchanged, with tokens such as $T, $L, $WCL, $A, $C
	 * and $V mixed into plain SQL. Many conditions test a related table with a correlated COUNT(*)
	 * subquery compared with 0, so a quote matches once at least one related row qualifies.
	 */
	public QuoteFindPanelComponents() {
		Connection conn = null;
		// The concatenation operator comes from the Quote instance instead of being written into
		// the SQL, because SQL dialects spell string concatenation differently. Only the Quote
		// condition below uses it.
		Quote q = Quote.getInstance(conn);
		String strCAT = q.getConcatenationOperator();
        
		addComponent("Specifier Role",new SpecifierRole_Condition());
		
		addWorkgroupField("Workgroup","$T.CreateTerritoryID IN $A");
		// Project matches the quote's own Project column, or any CHSC_PROJECT_ALIAS row whose DBID
		// and ProjectID equal the quote's ParentDBID and ParentID.
		addTextField("Project","($T.Project like $L  OR (SELECT COUNT(*)  FROM CHSC_PROJECT_ALIAS sp    WHERE sp.DBID = quote.ParentDBID    AND sp.ProjectID = quote.ParentID    AND sp.ProjectName like $L) > 0 )");
		addTextField("BidName","($T.BidName like $L)");
		addTextField("Location","$T.Location like $L");
		addTextField("LocationState","$T.LocationState like $L");
		// Quote matches either the bare QuoteNumber or CreateTerritoryID, QuoteYear and
		// QuoteNumber joined into one string, so the search text can hit the combined form as well
		// as the number alone.
		addTextField("Quote","($T.QuoteNumber like $L OR $T.CreateTerritoryID " + strCAT + " $T.QuoteYear " + strCAT + " $T.QuoteNumber like $L)");
		addTextField("File Code","$T.FiledAt like $L");
		// PartNumber, MFGQuote and FixtureType match through quote lines joined on DBID and
		// QuoteID, and use $WCL where most text fields use $L. MFGQuote also checks
		// CHSC_QUOTEMANUFACTURER rows.
		addTextField("PartNumber","(SELECT COUNT(*) FROM CHSC_QUOTELINE line  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.PartNumber like $WCL ) > 0");
		addTextField("MFGQuote","((SELECT COUNT(*) FROM CHSC_QUOTELINE line  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.MFGQuote like $WCL ) > 0 OR (SELECT COUNT(*) FROM CHSC_QUOTEMANUFACTURER sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.MFGQuote like $WCL) > 0 ) ");
		addTextField("FixtureType","(SELECT COUNT(*) FROM CHSC_QUOTELINE line  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.Type like $WCL ) > 0");
		
		// For date ranges the second argument is the condition holding $C and the third is the
		// column it applies to. The plain ranges pass "$C" alone against a column of the quote.
		addDateRange("Update Date","$C","$T.UpdateDate");
		addDateRange("Create Date", "$C", "$T.CreateDate");
		addTextField("ExternalCode", "(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.ExternalProjectNubmer like $L ) > 0 ");
		
		addDateRange("Bid Date", "$C","$T.BidDate");
		addDateRange("Expiration Date", "$C","$T.ExpirationDate");
		addYNField("Blank Bid Date","$T.BidDate IS NULL");
		addDateRange("RA Date", "$C","$T.RADate");
		// The column here belongs to the subquery alias sp, so $C sits inside the
		// CHSC_PROJECTBIDPACKAGE subquery matched on ParentDBID, ParentID and ParentSubID. The
		// quote matches when some package row satisfies the range.
		addDateRange("Completion Date", "((SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND $C) > 0)","sp.CompletionDate");
		addDateRange("Start Date", "((SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND $C) > 0)","sp.StartDate");
		
		addYNField("Spec Registration","$T.SpecRegistration = 'Y'");
		addYNField("National Account","$T.NationalAccount = 'Y'");
		addYNField("Specified","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.SpecifiedProject = 'Y' ) > 0 ");
		addYNField("Important","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.ImportantProject = 'Y' ) > 0 ");
		addYNField("Bid Board","$T.BidBoard = 'Y'");

		addYNField("Daily Quote","$T.QuoteType = 'D'");
		addYNField("(Simple) Quote","$T.QuoteType = 'P'");
		addYNField("Project Bid","$T.QuoteType = 'B'");

		// A quote counts as locked when LockedBy holds any non-empty text or QuoteLocked is 'Y'.
		addYNField("Locked","($T.LockedBy > '' OR $T.QuoteLocked = 'Y')");
		addTextField("Notes","$T.QuoteNotes like $L");
		addTextField("InternalNotes","$T.InternalNotes like $L");
		// The date column here is an expression: the earliest BidDate among CHSC_QUOTE rows that
		// share the quote's ParentID, ParentDBID and ParentSubID, so every quote in that group is
		// tested against the same date.
		addDateRange("Original Bid Date"
					," ($C) "
					,"(SELECT min(m.BidDate)   FROM CHSC_QUOTE m   WHERE quote.ParentID = m.ParentID   AND quote.ParentDBID = m.ParentDBID   AND quote.ParentSubID = m.ParentSubID)");
		// HasSubmittal and NoSubmittal run the same subquery with > 0 and = 0, so exactly one of
		// them holds for any quote. HasOrder and NoOrder at the end follow the same pattern over
		// CHSC_PO.
		addYNField("HasSubmittal","((SELECT COUNT(*) FROM CHSC_SUBMITTAL sub  WHERE $T.DBID = sub.ParentDBID  AND $T.QuoteID = sub.ParentID ) > 0)");
		addYNField("NoSubmittal","((SELECT COUNT(*) FROM CHSC_SUBMITTAL sub  WHERE $T.DBID = sub.ParentDBID  AND $T.QuoteID = sub.ParentID ) = 0)");
		addYNField("PriorApproval","((SELECT COUNT(*) FROM CHSC_SUBMITTAL sub  WHERE $T.DBID = sub.ParentDBID  AND $T.QuoteID = sub.ParentID  AND ForPriorApproval = 'Y' ) > 0)");
		addDateRange("Submitted On","((SELECT COUNT(*) FROM CHSC_SUBMITTAL sub  WHERE $T.DBID = sub.ParentDBID  AND $T.QuoteID = sub.ParentID  AND $C ) > 0)"," sub.SubmitedOn");

		addTextField("AttDescription","((SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS sp  WHERE sp.DBID = $T.DBID  AND sp.QUOTEID = $T.QUOTEID  AND sp.Description like $WCL) > 0  OR (SELECT COUNT(*)  FROM CHSC_PROJECT_Attachments sp    WHERE sp.DBID = quote.ParentDBID    AND sp.ProjectID = quote.ParentID    AND sp.PackageID = quote.ParentSubID   AND sp.Description like $WCL) > 0 )");
		addTextField("AttNote","((SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS sp  WHERE sp.DBID = $T.DBID  AND sp.QUOTEID = $T.QUOTEID  AND sp.Note like $L) > 0  or (SELECT COUNT(*)  FROM CHSC_PROJECT_Attachments sp    WHERE sp.DBID = quote.ParentDBID    AND sp.ProjectID = quote.ParentID    AND sp.PackageID = quote.ParentSubID   AND sp.Note like $L) > 0 )");
		// AttColor and AttCategory compare a trimmed three-character slice of the project
		// attachment TagKey, starting at the seventh and the fourth character (SQL SUBSTRING
		// counts from 1), against $V. The quote-attachment half of each condition still tests Note
		// against $L.
		addAttachmentColor("AttColor","((SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS sp  WHERE sp.DBID = $T.DBID  AND sp.QUOTEID = $T.QUOTEID  AND sp.Note like $L) > 0  or (SELECT COUNT(*)  FROM CHSC_PROJECT_Attachments sp    WHERE sp.DBID = quote.ParentDBID    AND sp.ProjectID = quote.ParentID    AND sp.PackageID = quote.ParentSubID   AND TRIM(SUBSTRING(sp.TagKey,7,3)) = $V) > 0 )");
		addAttachmentCategory("AttCategory","((SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS sp  WHERE sp.DBID = $T.DBID  AND sp.QUOTEID = $T.QUOTEID  AND sp.Note like $L) > 0  or (SELECT COUNT(*)  FROM CHSC_PROJECT_Attachments sp    WHERE sp.DBID = quote.ParentDBID    AND sp.ProjectID = quote.ParentID    AND sp.PackageID = quote.ParentSubID   AND TRIM(SUBSTRING(sp.TagKey,4,3)) = $V) > 0 )");

		// The direct-customer role is read once, when the panel is built, and quoted with
		// DBObject.quote before it is spliced into the SQL. Contacts in that role, and contacts
		// whose DistributorID is not greater than a blank, are not counted. NoSpecifier tests the
		// same count for = 0.
		addYNField("HasSpecifier","(SELECT COUNT(*) FROM CHSC_QUOTECONTACT sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.Role <> " + DBObject.quote(Specialization.getApplication().getDirectCustomer()) + " AND sp.DistributorID > ' ' ) > 0");
		addYNField("NoSpecifier","(SELECT COUNT(*) FROM CHSC_QUOTECONTACT sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.Role <> " + DBObject.quote(Specialization.getApplication().getDirectCustomer()) + " AND sp.DistributorID > ' ' ) = 0");
		// UnknownSpecifier counts contacts whose DistributorID has no CHSC_DISTRIBUTORS row after
		// the outer join but which carry a non-blank FreeFormDescription.
		addYNField("UnknownSpecifier","(SELECT COUNT(*) FROM CHSC_QUOTECONTACT sp LEFT OUTER JOIN CHSC_DISTRIBUTORS d  ON sp.DistributorID = d.DistributorID  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND d.DistributorID IS NULL AND FreeFormDescription > ' ' ) > 0");
		
		addQuoteStatusField("Quote Status","$T.Status IN $A");
		addProjectRankField("Rank","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.ProjectRank IN $A ) > 0 ");
		addVerticalMarketField("Vertical Market","$T.VERTICALMARKET IN $A");
		
		addProductTypeField("Mfg Product Type","(SELECT COUNT(*) FROM CHSC_QUOTELINE line, CHSC_MANUFACTURERS m  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.ManufacturerID = m.ManufacturerID  AND (m.ProductType IN $A)) > 0");
		
		// Active requires both a matching bid package and its project to have Active = 'Y'.
		// Inactive below joins its two tests with OR, so it is enough for either the package or
		// the project to be flagged '', ' ' or 'N'.
		addYNField("Active","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.Active = 'Y' ) > 0  AND (SELECT COUNT(*) FROM CHSC_PROJECT sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.Active = 'Y' ) > 0 ");
		addYNField("Inactive","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.Active IN ('', ' ', 'N', NULL) ) > 0  OR (SELECT COUNT(*) FROM CHSC_PROJECT sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.Active IN ('', ' ', 'N', NULL) ) > 0 ");

		addCustomerField("LowGC","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.GCDistributorID IN $A ) > 0 ");
		addCustomerField("LowEC","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.ECDistributorID IN $A ) > 0 ");
		addCustomerField("LowDistributor","(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.LowDistributorID IN $A ) > 0 ");
		addUserField("AssignedFollowUp","(SELECT COUNT(*) FROM CHSC_ProjectBidFollowup sp  WHERE sp.DBID = $T.ParentDBID  AND sp.ProjectID = $T.ParentID  AND sp.PackageID = $T.ParentSubID  AND sp.FollowedUserID IN $A ) > 0 ");
		
		addUserField("Quoter","$T.QuoterUserID IN $A");
		addManufacturerField("Manufacturer","(SELECT COUNT(*) FROM CHSC_QUOTELINE line  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.ManufacturerID IN $A) > 0");
		// Parent Manufacturer also matches lines whose manufacturer's ParentCompany is in the
		// list, so choosing a parent company reaches its child manufacturers. Parent Customer does
		// the same through CHSC_DISTRIBUTORS.
		addParentManufacturerField("Parent Manufacturer","(SELECT COUNT(*) FROM CHSC_QUOTELINE line, CHSC_MANUFACTURERS m  WHERE $T.DBID = line.DBID  AND $T.QuoteID = line.QuoteID  AND line.ManufacturerID = m.ManufacturerID  AND (line.ManufacturerID IN $A OR m.ParentCompany IN $A)) > 0");
		addCustomerField("Customer","( $T.DistributorID IN $A OR (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID IN $A) > 0 ) ");
		addParentCustomerField("Parent Customer","( $T.DistributorID IN $A OR (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID = d.DistributorID  AND (sp.DistributorID IN $A OR d.ParentCompany IN $A)) > 0 ) ");
		// Winning Customer matches when the quote's own DistributorID is in the list, or when a
		// CHSC_QUOTEDISTRIBUTOR row in the list has status 'W'.
		addCustomerField("Winning Customer","( $T.DistributorID IN $A OR (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID IN $A AND sp.status = 'W') > 0 ) ");
		addRepresentativeField("Representative","( $T.DistributorID IN $ARep OR (SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID IN $ARep) > 0 ) ");
		addCompetitionField("Competition", " (SELECT COUNT(*) FROM CHSC_QUOTE sp WHERE sp.DBID = $T.DBID AND sp.QuoteID = $T.QuoteID AND sp.LostTo IN $A) > 0");

		addCustomerField("Contractor","(SELECT COUNT(*) FROM CHSC_QuoteDistributorSupplyer sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID2 IN $A) > 0");
		addCustomerField("Specifiers","(SELECT COUNT(*) FROM CHSC_QuoteContact sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DISTRIBUTORID IN $A ) > 0 ");
		addCustomerField("Influences","(SELECT COUNT(*) FROM CHSC_QuoteContact sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DISTRIBUTORID IN $A AND sp.Influence > 0  ) > 0 ");

		addUserField("Customer Assigned To2","(SELECT COUNT(*) FROM CHSC_QuoteContact sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.ResposibleUserID IN $A ) > 0 ");		
		// Contractor Assigned To maps the chosen users to distributors through SalesUserID in
		// CHSC_Distributors or CHSC_Distributors_AlternateRole. It then matches quotes that have a
		// supplier row whose DistributorID2 is one of those distributors.
		addUserField("Contractor Assigned To","(SELECT COUNT(*)  FROM CHSC_QuoteDistributorSupplyer sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND (sp.DistributorID2 IN (   SELECT DistributorID    FROM CHSC_Distributors d   WHERE SalesUserID IN $A ) OR    sp.DistributorID2 IN (   SELECT DistributorID    FROM CHSC_Distributors_AlternateRole d   WHERE SalesUserID IN $A ))) > 0");
		
		// CSR matches the quote's own CSRUserID, or the CSRUserID of a CHSC_PO row whose DBID and
		// POID equal the quote's PARENTDBID and PARENTID.
		addUserField("CSR"," ($T.CSRUserID IN $A  OR (SELECT COUNT(*) FROM CHSC_PO po  WHERE po.DBID = $T.PARENTDBID  AND po.POID = $T.PARENTID  AND po.CSRUserID IN $A) > 0 )");
		
		addAccountField("Sales Account","(SELECT COUNT(*) FROM CHSC_QUOTESPLIT sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.AccountID IN $A) > 0");
		addYNField("No Sales Accounts","(SELECT COUNT(*) FROM CHSC_QUOTESPLIT sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID) = 0");
		// COALESCE turns a quote with no split rows into a sum of 0, which also matches. Example:
		// splits of 60 and 30 sum to 90 and match, while 60 and 40 sum to 100 and do not.
		addYNField("Sales Accounts Not 100%","COALESCE((SELECT SUM(PercentOfCommission) FROM CHSC_QUOTESPLIT sp  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID),0) <> 100");
		addSearchKeys("Search Keys", 2);
		addUserField("Customer Assigned To","(SELECT COUNT(*) FROM CHSC_QUOTEDISTRIBUTOR sp, CHSC_DISTRIBUTORS d  WHERE sp.DBID = $T.DBID  AND sp.QuoteID = $T.QuoteID  AND sp.DistributorID = d.DistributorID  AND d.SalesUserID IN $A ) > 0 ");
		addYNField("HasOrder","((SELECT COUNT(*) FROM CHSC_PO po  WHERE $T.DBID = po.ParentDBID  AND $T.QuoteID = po.ParentID ) > 0)");
		addYNField("NoOrder","((SELECT COUNT(*) FROM CHSC_PO po  WHERE $T.DBID = po.ParentDBID  AND $T.QuoteID = po.ParentID ) = 0)");
	}
}
