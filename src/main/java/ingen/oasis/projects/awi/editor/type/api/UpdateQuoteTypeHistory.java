/*
 * Answers a request for the part lines that have accompanied a fixture type on other recent
 * quotes. process loads the quote and its transaction set, then takes the type and a specifier
 * contact either from a quote line cell ID or from a specifier description. It queries the quotes
 * from the last year that share that type and the contact's distributor ID. evaluateQuote scans
 * each quote, alternating locateStartOfKit and makeKit to collect the matching kits into one
 * OptionList. That list is wrapped in a TypeHistoryTable, and its columns and rows are copied into
 * a JSON layout and lines array; lookup problems are reported under an Error key.
 */
package ingen.oasis.projects.awi.editor.type.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects.awi.editor.type.table.TypeHistoryTable;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.editor.feature.auto.KitOrAssembly;
import ingen.oasis.quotes2.editor.feature.auto.OptionList;
import ingen.oasis.quotes2.editor.feature.auto.QuoteLine;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.swing.jtable.ColorableEditorWarning;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public 	class 	UpdateQuoteTypeHistory implements IProcessAPI {
	/**
	 * Shared number formatter, used by getJSONForKit for quantities.
	 */
	Styles 					styles = Styles.getInstance();
/*
	fetch	a	list	of	similar	Type	no's	used	on	quotes	within	the	last	year
	Receives	a	quote	id	and	either	a	quote	line	cell	or	a	specifier,
	finds	the	matching	Type	and	specifier,	then	all	of	the kits	and	quote	lines	from	each
	matching	quote
	return	the	JSON
*/
	public	JObject		process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,	MimeMessage	mm) throws Exception {		
		JObject		jo = new JObject();
			
		String 				strDBID = ctx.getQueryStringParsed().getValue("DBID");
		int					nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
				
		String 				strRowID = jRequest.getStringForKey("CellID");
		String 				strType = jRequest.getStringForKey("Type");
		// When CellID is present, Type is replaced by the line's own type and SpecifierID is never
		// consulted; otherwise the request's Type is kept and SpecifierID selects the specifier.
		String 				strSpecifierID = jRequest.getStringForKey("SpecifierID");

		ICustomerWithRole	cust = null;

		QUOTE				q = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
		QuoteTransactionSet	qts = null;
				
		if (q == null) {
			jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
			return jo;
		}
		
		qts = (QuoteTransactionSet)QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), q);
			
		/*
			Find the specifier / distributor related to this line
		 */
		do {
			// The enclosing do/while(false) lets a missing line break out early; cust then stays
			// null, so the check after the loop sets Error again and returns.
			if ( !NString.blank(strRowID) ) {
				// The first '_'-separated piece of the cell ID, minus its first character, is the
				// line UID; for example "R42_MFG" gives 42.
				String[] 		strs =  NString.splitBy(strRowID, '_');
				int	 			nLineUID = norian.math.Integer.parse(strs[0].substring(1));
				QuoteTransactionSetRow		row = (QuoteTransactionSetRow)qts.getRowByLineUID(nLineUID);
				if (row == null) {
					jo.set("Error", "Line not found: " + strDBID + ":" + nQuoteID + ":" + nLineUID);
					break;				
				}
				strType = row.getType();
				
				/*
					Get all of the specifier information
				 */
				{
					// nInfluence holds the best sales influence seen so far, and a null dist means
					// no contact has been chosen yet.
					int					nInfluence = 0;
					CHSC_DISTRIBUTORS	dist = null;
					for (ICustomerWithRole c : qts.getSpecifiers()) {
						// A contact qualifies only if it has a distributor ID and a non-null role
						// containing neither DISTRIBUTOR nor CONTRACTOR, compared in upper case.
						if ( NString.blank(c.getDistributorID()) == false && c.getRole() != null && c.getRole().toUpperCase().contains("DISTRIBUTOR") == false && c.getRole().toUpperCase().contains("CONTRACTOR") == false ) { // Skip distributors and contractors
							// The comparison is strict, so on equal influence the earlier contact
							// in the list is kept.
							if (	(dist == null) || (c.getSalesInfluence() > nInfluence) ) { // Use iff first contact in list or greatest sales influence
								cust = c;
								dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(row.getTransactionSet().getContext(), c.getDistributorID());
								nInfluence = c.getSalesInfluence();
							}
						}
					}					
				}
			}
			else if ( NString.blank(strSpecifierID) == false ) {
				for (ICustomerWithRole c : qts.getSpecifiers()) {
					// The first specifier whose free-form description equals the requested ID
					// wins.
					if ( NString.equals( c.getFreeFormDescription(), strSpecifierID) ) { // Match the requested specifier
						cust = c;
						break;
					}
				}
			}
		} while (false);
			
		if (cust == null || NString.blank(strType)) {
			jo.set("Error", "Must have specifier and fixture type. The fixture type and first specifier is used to scan for similar types.");
			return jo;
		}
		
		jo.set("Type", strType);
		jo.set("SelectedSpecifier", cust.getFreeFormDescription());
			
		// The search is keyed on the chosen contact's distributor ID, not on the specifier itself.
		ResultSet	res = getQuoteListResultSet(ctx.getUserContext(), strType, cust.getDistributorID());
		OptionList	ol = new OptionList();
		try {
		// Each row is a distinct DBID and QuoteID pair; the requesting quote is included too when
		// it meets the query.
		while (res.next()) {
			String strD = res.getString(1);
			int	nID = res.getInt(2);
			
			evaluateQuote(ctx.getUserContext(), ol, strD, nID, strType);
		}
		
		}
		finally {
			// getQuoteListResultSet hands both the result set and its statement to the caller, so
			// both are closed here even if evaluation throws.
			Statement	stmt = res.getStatement();
			res.close();
			stmt.close();
		}
		ctx.getUserContext().commit();
		
		TableModel	table = new TypeHistoryTable(ctx.getUserContext(), ol);		
		
		// With no rows the reply carries only Type, SelectedSpecifier and this Error.
		if (table.getRowCount() > 0) {
			JObject	joLayout = new JObject();
			jo.set("layout", joLayout);
			JArray	jaRows = new JArray();
			joLayout.set("rows", jaRows);
					
			JObject	joRow = new JObject();
			jaRows.add(joRow);
			JArray	jaRowLayout = new JArray();
			joRow.set("layout", jaRowLayout);
			JArray	jaRowColumns = new JArray();
			joRow.set("columns", jaRowColumns);
			JArray	jaRowType = new	JArray();
			joRow.set("type", jaRowType);
			jaRowType.add("@preference");
									
			for (int nColumn = 0; nColumn < table.getColumnCount(); nColumn++) {
				String strColumnName = table.getColumnName(nColumn);
				int nWidth = 100;
				
				// MFG and part number columns are 250 wide; every other column is 100.
				if (nColumn == TypeHistoryTable.COL_MFG || nColumn == TypeHistoryTable.COL_PART) {
					nWidth = 250;
				}

				
				addColumn(jaRowLayout, jaRowColumns, strColumnName, nWidth);
			}
			
			JArray jaLines = new JArray();
			jo.set("lines", jaLines);
			
			for (int nRow = 0; nRow < table.getRowCount(); nRow++) {
				JObject	joItem = new JObject();
				jaLines.add(joItem);
				// ID is the zero-based row index in the table.
				joItem.set("ID", nRow);
				
				// The table's own Code column is written under the same key by the loop below.
				addCell(joItem, "Code", "");
				
				for (int nColumn = 0; nColumn < table.getColumnCount(); nColumn++) {
					String strColumnName = table.getColumnName(nColumn);
					// getValueAt walks the kits from the start for every cell, so building the
					// lines grows with the square of the row count.
					Object columnVal = table.getValueAt(nRow, nColumn);
					addCell(joItem, strColumnName, columnVal);
				}
			}
		}
		else {
			jo.set("Error", "Nothing to show");
		}
		
		return	jo;		
	}
	/**
	 * Every kit line gets a Code and QTY: "Kit" with an empty quantity, "Component" or "Lamp" with
	 * a formatted quantity, and empty strings otherwise. The checks run in that order, so a kit
	 * line is never labelled as a component.
	 */
	public		JObject			getJSONForKit(KitOrAssembly kit) {
		JObject		jKit = new JObject();
		JArray		jQuoteLines = new JArray();
		
		for (QuoteLine	ql : kit.getItemList() ) {
			JObject	jQuoteLine = new JObject();
			String	strCode = "";
			String strQTY = "";
			
			if (ql.isKit()) {
				strCode = "Kit";
			}
			else if (ql.isKitComponentOnly()) {
				strCode = "Component";
				strQTY = styles.NFormat( ql.getQuantity());
			}
			else if (ql.isLamp(true)) {
				strCode = "Lamp";
				strQTY = styles.NFormat( ql.getQuantity());
			}
			
			jQuoteLine.set("Code", strCode);
			jQuoteLine.set("QTY", strQTY);
			jQuoteLine.set("MFG", ql.getManufacturerID());
			jQuoteLine.set("PartNumber", ql.getPartNumber() );
			
			jQuoteLines.add(jQuoteLine);
		}
		
		jKit.set("QuoteLines", jQuoteLines);
		
		return	jKit;
	}
	
	/**
	 * The cutoff is one calendar year before the database time, and UpdateDate must be strictly
	 * later. DISTINCT collapses a quote that has several matching lines or contacts into one row.
	 */
	public	ResultSet	getQuoteListResultSet(UserContext	context, String strType, String strDistributorID) throws SQLException {
		Connection conn = context.getAnyConnection();
		
		Calendar	cal = Calendar.getInstance();
		cal.setTime(context.getDBTime());
		cal.add( Calendar.YEAR, -1 );
		Date		dateLastYear = cal.getTime();
		
		String		strQuery = 	" SELECT DISTINCT l.DBID, l.QuoteID " +
								" FROM CHSC_QUOTE q, CHSC_QUOTELINE l, CHSC_QuoteContact c " +
								"  WHERE q.DBID = l.DBID " +
								"  AND q.QuoteID = l.QuoteID " +
								"  AND q.DBID = c.DBID " +
								"  AND q.QuoteID = c.QuoteID " +
								"  AND l.Type = " + DBObject.quote(strType) + 
								" AND c.DistributorID = " + DBObject.quote(strDistributorID) + 
								" AND q.UpdateDate > " + DBObject.quote(conn, dateLastYear) + "";

		// The caller owns the returned result set and its statement and must close both.
		Statement	stmt = conn.createStatement();
		ResultSet	res;
		try {
			res = stmt.executeQuery(strQuery);
		}
		catch (SQLException e) {
			// The statement is closed here because on failure the caller never receives it.
			stmt.close();
			throw e;
		}

		return	res;
	}
	
	/**
	 * Only String and ColorableEditorWarning values are written; null or any other type leaves the
	 * cell key absent. A warning's value is cast to BigDecimal, so any other value type throws.
	 */
	void		addCell(JObject	joItem, String strCell, Object o) {
		if ( o instanceof String ) {
			JObject	jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (String)o);
		}
		else if (o instanceof ColorableEditorWarning) {
			ColorableEditorWarning	val = (ColorableEditorWarning)o;
			JObject	jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (BigDecimal)val.getValue());
		}
	}
	
	/**
	 * Keeps both arrays in step, so the same index holds a column's name and its name and width
	 * descriptor.
	 */
	void	addColumn(JArray jaRowLayout, JArray jaRowColumns, String strColumnName, int nWidth) {
		jaRowLayout.add(strColumnName);
		JObject	jo = new JObject();
		jaRowColumns.add(jo);
		jo.set("name", strColumnName);
		jo.set("width", nWidth);
	}
	
	/**
	 * The loop ends because makeKit always consumes at least one line, and locateStartOfKit then
	 * resumes from the line where the last kit stopped, returning -1 when no further match exists.
	 */
	void evaluateQuote(UserContext context, OptionList ol, String strDBID, int nQuoteID, String strType) throws SQLException {
		ArrayList<QuoteLine>	al = QuoteLine.getLinesForQuote(context.getAnyConnection(), strDBID, nQuoteID);

		int nLineNumber = locateStartOfKit(context, al, 0, strType);
		while (nLineNumber >= 0) {
			nLineNumber = makeKit(context, ol, al, nLineNumber);
			nLineNumber = locateStartOfKit(context, al, nLineNumber, strType);
		}
	}
	
	/**
	 * The first line is always taken; after it, component, lamp and accessory lines are added
	 * until the first other line. The return value is that line's index, or the list size. For
	 * example, Kit, Component, Lamp, Part starting at 0 adds three lines and returns 3.
	 */
	int makeKit(UserContext context, OptionList ol, ArrayList<QuoteLine> al, int nLine) {
		KitOrAssembly		koa = new KitOrAssembly();
		boolean				bFirst = true;

		while (nLine < al.size()) {
			QuoteLine ql = al.get(nLine);
			
			if (bFirst) {
				bFirst = false;
				koa.addLine(ql);
			}
			else {
				if (ql.isKitComponentOrLamp(true) || ql.isAcc()) {
					koa.addLine(ql);
				}
				else {
					break;
				}
			}
			
			nLine++;
		}

		if (koa.getItemList().size() >= 1) {
			ol.add(koa);
		}
		
		return	nLine;
	}
	
	/**
	 * Kit, courtesy quote and part lines become the candidate start whether or not their type
	 * matches. A component or lamp of the wanted type then returns the most recent candidate, or
	 * the starting index if none was seen. For example, with Kit T1 at 0 and Component T2 at 1,
	 * searching for T2 returns 0, so the whole kit is collected. -1 means no match.
	 */
	int		locateStartOfKit(UserContext context, ArrayList<QuoteLine> al, int nLine, String strType) {
		boolean			bMatches = false;

		for (int nIndex = nLine; nIndex < al.size(); nIndex++) {
			QuoteLine ql = al.get(nIndex);
							
			if (ql.isKit() || ql.isCourtesyQuote() || ql.isPart()) {
				nLine = nIndex;				
				if (NString.equals(strType, ql.getType())) { // Handle a kit built off a courtesy quote
					bMatches = true;
					break;
				}
			}
			else if (ql.isKitComponentOrLamp(true) || ql.isCourtesyQuote()) {
				if (NString.equals(strType, ql.getType())) {
					bMatches = true;
					break;					
				}
			}
		}
		
		if (bMatches == false) {
			nLine = -1;
		}
		
		return	nLine;
	}

}
