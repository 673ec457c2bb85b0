/*
 * Builds table-view JSON of stock status for a quote's part, kit component or lamp, and accessory
 * rows, using the same row selection and quantity scaling as the whole-quote print. MFGStockStatus
 * supplies a TableModel, and "Merged" = "Y" is passed to it. The response's "layout" holds one row
 * describing the columns in order, and "lines" holds one object per table row keyed by column
 * name. addColumn and addCell build those two parts.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.math.BDMath;
import istad.swing.jtable.ColorableEditorWarning;
import istad.util.StringExtras;

import java.math.BigDecimal;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class UpdateStockStatus implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		
		// DBID is URL-decoded here, while the print handlers use it as received.
		String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
		int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
		boolean bMerged = NString.equals(jRequest.getStringForKey("Merged"), "Y");
		
		QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
		if (quote != null) {
			IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), quote);
			MFGStockStatusContext sc = new MFGStockStatusContext(set.getContext(), set.getQuote().getCreateTerritoryID());
			for (IQuoteTransactionSetRow tsrI : set.getRows()) {

				if ((tsrI.isPart() || tsrI.isKitComponentOrLamp(true) || tsrI.isAcc()) &&  !StringExtras.isBlankNULL(tsrI.getPartNumber()) && tsrI.getManufacturer() != null) {
					BigDecimal bd = tsrI.getQuantity();

					// A kit component's or accessory's quantity is scaled by its kit's quantity; 4
					// per kit in 5 kits requests 20.
					if ((tsrI.isKitComponentOrLamp(true) || tsrI.isAcc()) && tsrI.getKit() != null) {
						bd = BDMath.multiply(bd, tsrI.getKit().getQuantity());
					}

					sc.addRequest(bd, tsrI.getType(), tsrI.getManufacturerID(), tsrI.getPartNumber());
				}
			}
			
			TableModel table = MFGStockStatus.getInstance().getStockStatusTableModel(ctx.getUserContext(), sc, bMerged);
			// A null table leaves the response empty with no Error; a table with no rows reports
			// "Nothing to show".
			if (table != null) {
				if (table.getRowCount() > 0) {

					JObject joLayout = new JObject();
					jo.set("layout", joLayout);

					JArray jaRows = new JArray();
					joLayout.set("rows", jaRows);

					JObject joRow = new JObject();
					jaRows.add(joRow);

					JArray jaRowLayout = new JArray();
					joRow.set("layout", jaRowLayout);

					JArray jaRowColumns = new JArray();
					joRow.set("columns", jaRowColumns);

					JArray jaRowType = new JArray();
					joRow.set("type", jaRowType);
					jaRowType.add("@preference");


					for (int nColumn = 0 ; nColumn < table.getColumnCount(); nColumn++) {
						String columnName = table.getColumnName(nColumn);
						
						// Columns 0 and 1 are 100 wide, 2 and 3 are 250, and 4 onward are 350.
						int nWidth = 100;
						if (nColumn == 2 || nColumn == 3)
							nWidth = 250;
						else if (nColumn >= 4)
							nWidth = 350;

						addColumn(jaRowLayout, jaRowColumns, columnName, nWidth);
					}

					JArray jaLines = new JArray();
					jo.set("lines", jaLines);

					for (int nRow = 0; nRow < table.getRowCount(); nRow++) {
						JObject joItem = new JObject();
						jaLines.add(joItem);

						// ID is the table row index. An empty "Code" cell is added before the
						// table's own columns.
						joItem.set("ID", nRow);
						addCell(joItem, "Code", "");
						
						for (int nColumn = 0 ; nColumn < table.getColumnCount(); nColumn++) {
							String columnName = table.getColumnName(nColumn);
							Object columnVal = table.getValueAt(nRow, nColumn);
							addCell(joItem, columnName, columnVal);
						}

					}

				} else
					jo.set("Error", "Nothing to show");
			}
		} else
			jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
				
		return jo;
	}

	/**
	 * Strings are stored as-is and ColorableEditorWarning values are unwrapped to their
	 * BigDecimal. Any other value, null included, adds no cell, so that key is missing from the
	 * line.
	 */
	void addCell(JObject joItem, String strCell, Object value) {

		if (value instanceof String) {
			JObject jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (String)value);
		} else if (value instanceof ColorableEditorWarning) {
			ColorableEditorWarning val = (ColorableEditorWarning) value;
			JObject jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (BigDecimal)val.getValue());
		}

	}

	/**
	 * Appends the name to the row layout and a name-and-width entry to the columns, keeping both
	 * arrays in the same column order.
	 */
	void addColumn (JArray jaRowLayout, JArray jaRowColumns, String strColumnName, int nWidth) {

		jaRowLayout.add(strColumnName);

		JObject jo = new JObject();
		jaRowColumns.add(jo);

		jo.set("name", strColumnName);
		jo.set("width", nWidth);

	}
}
