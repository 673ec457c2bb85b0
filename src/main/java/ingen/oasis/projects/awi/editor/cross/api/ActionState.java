/*
 * Adds read-only crossover lines under a quote row: lines from other quotes that match either the
 * row's specified manufacturer and part number, or its type among quotes tied to the same
 * specifier distributors. processLineAdders builds up to two SQL queries and passes each to
 * addCrossovers. addCrossovers turns every result row into a JSON line whose cells come from
 * makeCell. The column order of both queries must match the order addCrossovers reads them in.
 */
package ingen.oasis.projects.awi.editor.cross.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects.awi.editor.bom.api.ColumnRegistry;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.specialization.Specialization;

import java.sql.ResultSet;
import java.sql.Statement;

import norian.json.JArray;
import norian.json.JObject;
import norian.sql.Quote;
import norian.util.NString;
import norian.web.widgets.Color;

public class ActionState extends ingen.oasis.projects.awi.editor.bom.api.ActionState {

	public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception {
		super(ctx, jResponse, jRequest);
	}

	@Override
	public void processLineAdders(ColumnRegistry colr, IQuoteTransactionSetRow row, String strQuoteRowID, boolean bIncludeAnnotations, JArray jaLines) throws Exception {
		// The transaction context is a try-with-resources resource, so it is closed on every exit,
		// including the early return below.
		try(UserContext contextT = getContext().startTransaction();){
			// Both specified fields must be non-blank, or the row gets no crossover lines at all;
			// this also skips the specifier query further down.
			if(NString.isBlank(row.getQuoteLine().getSpecdManufacturerID()) || NString.isBlank(row.getQuoteLine().getSpecdPartNumber())) {
				return;
			}
			// q supplies the LIKE keyword and string quoting for both queries, and starts the
			// linguistic compare on the transaction connection before any query runs.
			Quote q = Quote.getInstance(contextT.getAnyConnection());
			q.startLiguisticCompare(contextT.getAnyConnection());
			
			// Excludes the row's own quote and appends "%" to each specified value, so both act as
			// prefixes. The "> ''" tests drop lines with an empty manufacturer or part number.
			String strQuerySpecd = 
			" SELECT DISTINCT l.SPECIFIERSTATUS, l.SPECDPARTNUMBER, l.SPECDNOTES, l.ManufacturerID, l.PartNumber, q.Project " + 
			" FROM CHSC_QUOTE q, CHSC_QUOTELINE l " + 
			" WHERE q.DBID = l.DBID AND q.QuoteID = l.QuoteID " + 
			" AND q.QuoteID <> " + row.getTransactionSet().getQuote().getQuoteID() + 
			" AND l.SPECDMANUFACTURERID " + q.getLIKE()  + q.quote(row.getQuoteLine().getSpecdManufacturerID() + "%") + 
			" AND l.SPECDPARTNUMBER " + q.getLIKE() + q.quote(row.getQuoteLine().getSpecdPartNumber() + "%") + 
			" AND l.ManufacturerID > ''  AND l.PartNumber > ''  " + 
			" ORDER BY l.ManufacturerID, l.PartNumber " ;
			// Row IDs gain a query suffix; for row "17" this query yields "17-C1-1", "17-C1-2",
			// and so on.
			addCrossovers(jaLines, strQuerySpecd, strQuoteRowID + "-C1");
			
			// The specifier query runs only for rows with a type, since it matches other lines on
			// that type.
			if(!NString.isBlank(row.getType())) {
				String strSpecifierList = null;
				// Builds a comma-separated list of quoted distributor IDs, skipping blank IDs and
				// specifiers whose role equals the application's direct-customer role.
				for(ICustomerWithRole cwr : row.getTransactionSet().getSpecifiers()) {
					if(!NString.isBlank(cwr.getDistributorID()) && !NString.equals(cwr.getRole(), Specialization.getApplication().getDirectCustomer())) {
						if(strSpecifierList == null) {
							strSpecifierList = q.quote(cwr.getDistributorID());
						} else {
							strSpecifierList += "," + q.quote(cwr.getDistributorID());
						}
					}
				}
				// Null means no specifier qualified, so no IN clause is built and no query runs.
				if(strSpecifierList != null) {
					// The empty literal in the third column and the contact description in the
					// second keep the six-column shape that addCrossovers expects.
					String strQuerySpecifier = 
					" SELECT DISTINCT l.SPECIFIERSTATUS, qc.FREEFORMDESCRIPTION, '', l.MANUFACTURERID, l.PARTNUMBER, q.PROJECT\n" + 
					" FROM CHSC_QUOTE q, CHSC_QUOTELINE l, CHSC_QUOTECONTACT qc\n" + 
					" WHERE q.DBID = l.DBID\n" + 
					" AND q.QUOTEID = l.QUOTEID\n" + 
					" AND q.QuoteID <> " + row.getTransactionSet().getQuote().getQuoteID() + 
					" AND q.DBID = qc.DBID\n" + 
					" AND q.QUOTEID = qc.QUOTEID\n" + 
					" AND l.Type = " + q.quote(row.getType()) + 
					" AND l.ManufacturerID > ''  AND l.PartNumber > ''  " + 
					" AND qc.DISTRIBUTORID IN ("+strSpecifierList+")";
					
					addCrossovers(jaLines, strQuerySpecifier, strQuoteRowID + "-C2");
				}
			}
		}
	}
	
	/**
	 * The line counter restarts at 1 on each call, so the C1 and C2 groups number their lines
	 * separately.
	 */
	void addCrossovers(JArray jaLines, String strQuery, String strQuoteRowID) throws Exception {
		int nCross = 1;
		try(Statement stmt = getContext().getAnyConnection().createStatement();
			ResultSet rset = stmt.executeQuery(strQuery);){
			while(rset.next()) {
				JObject joLine = new JObject();
				jaLines.add(joLine);
				
				int nCol = 1;
				int nSpecStat = rset.getInt(nCol++);
				String strSpecdPartNumber = rset.getString(nCol++);
				String strSpecNotes = rset.getString(nCol++);
				String strManufacturerID = rset.getString(nCol++);
				String strPartNumber = rset.getString(nCol++);
				String strProject = rset.getString(nCol++);
				
				// An unknown status code leaves the line without a "Spec Stat" cell; the other
				// cells are still set.
				CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(nSpecStat);
				if(stat != null) {
					JObject jo = new JObject();
					joLine.set("Spec Stat", jo);
					jo.set("value", stat.getDescription());
					
					Color color = new Color(stat.getFontColorR(), stat.getFontColorG(), stat.getFontColorB());
					jo.set("background", color.getStyleColor());
				}
	
				// Every crossover line is tagged "CROSS" and all its cells are read-only.
				joLine.set("Code",			makeCell("CROSS", false));
				joLine.set("Spec'd Catalog",	makeCell(strSpecdPartNumber, false));
				joLine.set("Spec Notes",	makeCell(strSpecNotes, false));
				
				joLine.set("Manufacturer",	makeCell(strManufacturerID, false));
				joLine.set("Catalog",		makeCell(strPartNumber, false));
				joLine.set("Description",	makeCell(strProject, false));
				joLine.set("ID", strQuoteRowID + "-" + nCross);
				nCross++;
			}
		}
		// The linguistic compare is ended after the results are read, on the connection from
		// getContext.
		Quote.getInstance(getContext().getAnyConnection()).endLiguisticCompare(getContext().getAnyConnection());
	}
	
	/**
	 * The editable flag is sent as "Y" or "N", not as a JSON boolean.
	 */
	JObject makeCell(String strValue, boolean bEditable) {
		JObject jo = new JObject();
		jo.set("value", strValue);
		jo.set("editable", bEditable ? "Y" : "N");
		return jo;
	}
}
