/*
 * Builds a JSON stock-status table for one part of one manufacturer on a quote. The quote comes
 * from the DBID and QuoteID query parameters. The part number and manufacturer come from the
 * request, or from the matching quote row when a RowID is given. The manufacturer's Specialization
 * then processes an MFGStockStatusContext, and locally stocked manufacturers also get on-hand
 * counts from local warehouses. The reply holds a three-column "layout" and "lines" with one entry
 * per warehouse of each request, or a "No inventory found" line, plus an "Error" key when a step
 * fails.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.StockStatusManufacturers;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;
import istad.print.Styles;
import istad.swing.jtable.ColorableEditorWarning;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class UpdateStockStatusOne implements IProcessAPI
{
	/**
	 * Shared by every call; used only to format the quantity column.
	 */
	static final Styles styles = Styles.getInstance();

	/**
	 * Checks run in order (quote, part number, manufacturer), and the first failing one sets
	 * "Error" and skips the table; a missing row sets "Error" but still carries on with the
	 * request's own values.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo = new JObject();

		String strDBID = Internet.url_decode(ctx.getQueryStringParsed().getValue("DBID"));
		int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));

		String strRowID = jRequest.getStringForKey("RowID");
		// Stays -1 when RowID is blank, which makes the row lookup below be skipped.
		int nRowID = -1;
		if (!NString.blank(strRowID))
		{
			// The first underscore-separated segment, minus its first character, is the line UID;
			// for example "R42_3" gives "R42" and then 42.
			String[] strs = NString.splitBy(strRowID, '_');
			nRowID = norian.math.Integer.parse(strs[0].substring(1));
		}

		String strPartNumber = jRequest.getStringForKey("PartNumber");

		CHSC_MANUFACTURERS mfg = null;
		String strManufacturerName = jRequest.getStringForKey("ManufacturerID");
		if (!NString.blank(strManufacturerName))
		{
			GenericControlData cd = new GenericControlData();
			cd.setContext(ctx.getUserContext());


			// Picks the manufacturer whose item string equals the requested name; there is no
			// break, so with duplicates the last match wins, and with no match mfg stays null.
			StockStatusManufacturers stockMFGs = new StockStatusManufacturers();
			stockMFGs.bind(cd, -1);
			for (int nMfg = 0; nMfg < stockMFGs.getItemCount(); nMfg++)
			{
				String strMfgVal = stockMFGs.getItemStringValue(nMfg);
				if (NString.equals(strManufacturerName, strMfgVal))
				{
					mfg = (CHSC_MANUFACTURERS) stockMFGs.getNativeValue(nMfg);
				}
			}
		}

		QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
		if (quote != null)
		{
			// A found row overrides both the manufacturer and the part number taken from the
			// request.
			if (nRowID != -1)
			{
				IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), quote);
				IQuoteTransactionSetRow row = set.getRowByLineUID(nRowID);
				if (row != null)
				{
					mfg = row.getManufacturer();
					strManufacturerName = row.getManufacturer().toString();
					strPartNumber = row.getPartNumber();

				}
				else
				{
					jo.set("Error", "Could not get row: " + nRowID + " in: " + strDBID + ":" + nQuoteID);
				}
			}

			if (!NString.blank(strPartNumber))
			{
				if (mfg != null)
				{
					// The context is scoped to the user's assigned territory, and the single
					// request added next is what the Specialization and the local-stock step work
					// on.
					MFGStockStatusContext sc = new MFGStockStatusContext(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID());
					sc.addRequest(mfg.getManufacturerID(), strPartNumber);

					Specialization spec = Specialization.getManufacturerSpecialization(ctx.getUserContext(), mfg.getManufacturerID());
					spec.processRequest(sc);

					// If the manufacturer is stocked locally, add the local warehouse counts to each request
					if (mfg.isStockedLocally())
					{
						for (MFGStockStatusContext_Request r : sc.getRequests())
						{
							// Looks up every local inventory record for the request's manufacturer
							// and part, and adds one warehouse count per record.
							CHSC_WHSE_INVENTORY invs[] = CHSC_WHSE_INVENTORY.getPartInWarehouse(ctx.getUserContext().getAnyConnection(), null, r.getManufacturerID(), r.getPartNumber());
							for (CHSC_WHSE_INVENTORY inv : invs)
							{
								CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(ctx.getUserContext().getAnyConnection(), inv.getWarehouseID());
								r.addWarehouseCount(whse.getWarehouseID(), true, inv.getRealCountOnHand(ctx.getUserContext().getAnyConnection()));
							}
						}
					}

					// The index of each name also selects its value in the switch below: 0
					// quantity, 1 warehouse code, 2 warehouse name.
					String strColumns[] = { "Quantity", "Warehouse Code", "Warehouse Name / Location", };

					// Produces layout.rows[0] with "layout" (column names), "columns" (name and
					// width objects) and "type" holding "@preference".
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

					for (int nColumn = 0; nColumn < strColumns.length; nColumn++)
					{
						String columnName = strColumns[nColumn];
						// Every column is 250 wide except the name column (index 2), which is 300.
						int nWidth = 250;
						if (nColumn == 2)
						{
							nWidth = 300;
						}
						addColumn(jaRowLayout, jaRowColumns, columnName, nWidth);
					}

					JArray jaLines = new JArray();
					jo.set("lines", jaLines);

					// Used as each line's "ID" and raised only after a request with warehouses, so
					// all warehouse lines of one request share an ID, and a "No inventory found"
					// line shares its ID with the next request's lines.
					int nRow = 0;

					for (MFGStockStatusContext_Request r : sc.getRequests())
					{
						// A request with a null or empty warehouse list yields one placeholder
						// line instead of none.
						if (r.getWarehouses() == null || r.getWarehouses().isEmpty())
						{
							JObject joItem = new JObject();
							jaLines.add(joItem);

							joItem.set("ID", nRow);

							// Each line starts with an empty "Code" cell ahead of the three table
							// columns.
							addCell(joItem, "Code", "");

							for (int nColumn = 0; nColumn < strColumns.length; nColumn++)
							{
								String columnName = strColumns[nColumn];
								Object columnVal = "";

								// The placeholder text goes under "Warehouse Code"; the other two
								// cells are empty strings.
								if (nColumn == 1)
								{
									columnVal = "No inventory found";
								}

								addCell(joItem, columnName, columnVal);
							}
						}
						else
						{
							for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
							{
								JObject joItem = new JObject();
								jaLines.add(joItem);

								joItem.set("ID", nRow);

								addCell(joItem, "Code", "");

								for (int nColumn = 0; nColumn < strColumns.length; nColumn++)
								{
									Object columnVal = "";

									String columnName = strColumns[nColumn];
									switch (nColumn)
									{
										case 0:
											columnVal = styles.NFormat(w.getCount());
											break;

										case 1:
											columnVal = w.getWarehouseCode();
											break;

										case 2:

											// The manufacturer's own warehouse record is tried
											// first and the general warehouse record second; if
											// neither exists, the cell stays an empty string.
											CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().getManufacturerWarehouse(ctx.getUserContext().getAnyConnection(), mfg.getManufacturerID(), w.getWarehouseCode());
											if (mw != null)
											{
												columnVal = getWarehouseName(mw.getDescription(), mw.getShipCity(), mw.getShipState());
											}
											else
											{
												CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(ctx.getUserContext().getAnyConnection(), w.getWarehouseCode());
												if (whse != null)
												{
													columnVal = getWarehouseName(whse.getName(), whse.getMailCity(), whse.getMailState());
												}
											}
											break;
									}
									addCell(joItem, columnName, columnVal);
								}
							}
							nRow++;
						}
					}
				}
				else
				{
					jo.set("Error", "Please select a Manufacturer");
				}
			}
			else
			{
				jo.set("Error", "Please provide a Catalog Number");

			}
		}
		else
		{
			jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
		}

		// Echoed back on every path, errors included, so the client sees the row's values whenever
		// a row replaced the request's.
		jo.set("ManufacturerID", strManufacturerName);
		jo.set("PartNumber", strPartNumber);

		return jo;
	}

	/**
	 * Appends the city and state after two spaces, joining them with a comma when both are
	 * present; for example ("Main", "Austin", "TX") gives "Main  Austin, TX", and ("Main", "",
	 * "TX") gives "Main  TX".
	 */
	public String getWarehouseName(String strName, String strCity, String strState)
	{
		String strWarehouse = strName;
		if (!NString.blank(strCity))
		{
			strWarehouse += "  " + strCity;
		}
		if (!NString.blank(strCity) && !NString.blank(strState))
		{
			strWarehouse += ", " + strState;
		}
		else if (!NString.blank(strState))
		{
			strWarehouse += "  " + strState;
		}
		return strWarehouse;
	}

	/**
	 * Wraps the value as {"value": ...} under the cell name; a ColorableEditorWarning contributes
	 * its value cast to BigDecimal, and values of any other type add no cell at all.
	 */
	void addCell(JObject joItem, String strCell, Object value)
	{
		if (value instanceof String)
		{
			JObject jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (String) value);
		}
		else if (value instanceof ColorableEditorWarning)
		{
			ColorableEditorWarning val = (ColorableEditorWarning) value;
			JObject jo = new JObject();
			joItem.set(strCell, jo);
			jo.set("value", (BigDecimal) val.getValue());
		}
	}

	/**
	 * Appends to both arrays together so that the name list and the name/width objects stay in the
	 * same column order.
	 */
	void addColumn(JArray jaRowLayout, JArray jaRowColumns, String strColumnName, int nWidth)
	{
		jaRowLayout.add(strColumnName);
		JObject jo = new JObject();
		jaRowColumns.add(jo);
		jo.set("name", strColumnName);
		jo.set("width", nWidth);
	}
}
