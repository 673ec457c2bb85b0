/*
 * Builds a table from cube data and derives from it total tables grouped by a column's values and
 * tables filtered to one selected value. Building from a Cube adds one column per cube field, with
 * a definition code taken from Ifields, then copies the formatted cells of every cube table row by
 * row and finally calls compressCurrencyData("Sell"). getTotalTableForColumn splits each cell of
 * the chosen column on ";" and groups the rows by each trimmed part. Within each group it sums the
 * definition-1 columns as currency and the definition-4 columns as integers, and appends the
 * definition-0 columns as text. getTableForSelection keeps the rows whose cell equals the value,
 * either on its own or as one of its ";" parts.
 */
package ingen.oasis.quotes.awi.tile.winloss.tabledata;

import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.print.Styles;
import istad.util.Debug;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.math.BDMath;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class TableData extends ingen.oasis.core.awi.data.TableData {

	private Set<String> uniqueQuotes = new HashSet<>();

	public TableData() {
		super();
	}
	
	public TableData(IXMLNode xml) {
		super(xml);
	}
	
	public TableData(Cube cube) {
		super();
		setValues(cube);
	}

	/**
	 * Any exception is logged with Debug.log and not rethrown, so a failure leaves behind whatever
	 * columns and rows were already added.
	 */
	private void setValues(Cube cube) {
		try {
			addColumns(cube);
			addRowsFromCubeData(cube);
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}

	private void addColumns(Cube cube) {
		for (String columnNames : cube.getFields()) {
			addColumn(getColumnDefinition(columnNames), columnNames);
		}
	}

	private int getColumnDefinition(String columnName) {
		return Ifields.getColumnDefintionByIfieldName(columnName);
	}

	/**
	 * Rows from all cube tables go into one list, and cells are placed by position, so they line
	 * up with the columns from cube.getFields() only when each table keeps that field order.
	 */
	private void addRowsFromCubeData(Cube cube) throws Exception {
		for (Table tbl : cube.getAllTables()) {
			for (int nRow = 0; nRow < tbl.getRowCount(); nRow++) {
				TableData.Row row = addRow();
				for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++) {
					row.add(tbl.getValueFormatted(nRow, nCol));
				}
			}
		}
		compressCurrencyData("Sell");
	}
	
	/**
	 * This will return a TotalTable or null if the column is not found. These have total counts for each selection.
	 */
	@Override
	public TableData getTotalTableForColumn(String strColumnName) {
		TableData table = null;
		// An unknown column is logged, and the method then returns null.
		int nIndex = getColumnIndex(strColumnName);
		if (nIndex < 0)
			norian.util.Debug.getInstance().log("Unknown column: " + strColumnName);
		else {
			table = new TableData();
			table.addColumn(0, strColumnName);
			
			// Fixes the layout of the total table: index 0 holds the group value, then the
			// currency columns, then the number columns, then the text columns, each in source
			// order. The summing helpers depend on this, since they write currency totals from
			// index 1 and number totals after them; with 2 currency columns, the first number
			// total lands at index 3.
			List<Integer> currencyColumns = getTotableColumnsAndAddToTable(table);
			List<Integer> numberColumns = getNumberColumnsAndAddToTable(table);
			List<Integer> textColumns = getTextColumnsAndAddToTable(table);
			
			HashMap<String, ingen.oasis.core.awi.data.TableData.Row> hs = new HashMap<String, ingen.oasis.core.awi.data.TableData.Row>();
			
			// This order is needed because text values are appended after the total slots, and
			// addTextColumnsToRows expects each group row to have been created in the first pass
			// already.
			addCurrencyAndNumberColumnsToRows(nIndex, hs, currencyColumns, numberColumns);
			addTextColumnsToRows(nIndex, hs, textColumns);
			
			//Add the summed totals into the table
			addRowsToTable(hs, table);
		}
		return table;
	}

	public void addRowsToTable(HashMap<String, ingen.oasis.core.awi.data.TableData.Row> hs,
			ingen.oasis.core.awi.data.TableData table) {
		// Iterates over HashMap keys, so the group rows come out in no fixed order.
		for (String str : hs.keySet()) {
			table.getRows().add(hs.get(str));
		}
	}

	public void addCurrencyAndNumberColumnsToRows(int nIndex,
			HashMap<String, ingen.oasis.core.awi.data.TableData.Row> hs,
			List<Integer> currencyColumns, List<Integer> numberColumns) {
		for (ingen.oasis.core.awi.data.TableData.Row row : getRows()) {
			// A cell such as "A; B" adds the same source row to both the "A" and the "B" group.
			String strP = (String) row.get(nIndex);
			for (String str : NString.tokenize(strP, ";")) {
				str = str.trim();
				ingen.oasis.core.awi.data.TableData.Row rowT = hs.get(str);
				if (rowT == null) {
					rowT = new ingen.oasis.core.awi.data.TableData.Row(this);
					hs.put(str, rowT);
					rowT.add(str);
				} 
				
				totalCurrencyColumnsAndAddValuesToRow(currencyColumns, row, rowT);
				totalNumberColumnsAndAddValuesToRow(currencyColumns.size(), numberColumns, row, rowT);
			}
		}
	}
	
	public void addTextColumnsToRows(int nIndex,
			HashMap<String, ingen.oasis.core.awi.data.TableData.Row> hs, List<Integer> textColumns) {
		for (ingen.oasis.core.awi.data.TableData.Row row : getRows()) {
			String strP = (String) row.get(nIndex);
			NString.tokenize(strP, ";");
			for (String str : NString.tokenize(strP, ";")) {
				str = str.trim();
				ingen.oasis.core.awi.data.TableData.Row rowT = hs.get(str);
				// Text cells are appended once for each source row that feeds the group, so a
				// group built from 3 rows receives each text value 3 times.
				for (int g : textColumns) {
					String s = (String) row.get(g);
					rowT.add(s);
				}
			}
		}
	}
	
	private void totalCurrencyColumnsAndAddValuesToRow(List<Integer> currencyColumns,
			ingen.oasis.core.awi.data.TableData.Row row, ingen.oasis.core.awi.data.TableData.Row newRow) {
		for (int nTotalable = 0; nTotalable < currencyColumns.size(); nTotalable++) {
			int n = currencyColumns.get(nTotalable);
			Object oR = row.get(n);
			// An empty slot means this is the first contribution, and its raw text is copied as it
			// stands; each later one is parsed with BDMath.convert, added, and formatted again
			// with CFormat.
			Object oT = newRow.get(nTotalable + 1);
			if (oT == null)
				newRow.set(nTotalable + 1, oR);
			else {
				BigDecimal bd = BDMath.add(BDMath.convert((String) oR), BDMath.convert((String) oT));
				newRow.set(nTotalable + 1, Styles.getInstance().CFormat(bd));
			}
		}
	}
	
	private void totalNumberColumnsAndAddValuesToRow(int startingIndex, List<Integer> numberColumns,
			ingen.oasis.core.awi.data.TableData.Row row, ingen.oasis.core.awi.data.TableData.Row newRow) {
		for (int nTotalable = 0; nTotalable < numberColumns.size(); nTotalable++) {
			int n = numberColumns.get(nTotalable);
			Object oR = row.get(n);
			Object oT = newRow.get(nTotalable + 1 + startingIndex);
			if (oT == null) {
				newRow.set(nTotalable + 1 + startingIndex, oR);
			} else {
				// Parsing only happens from the second contribution on, and it throws
				// NumberFormatException on empty or non-integer text. For example, "3" followed by
				// "4" gives "7", and int overflow wraps around.
				int currentValue = Integer.parseInt((String) oR);
				int totalValue = Integer.parseInt((String) oT);
				totalValue = totalValue + currentValue;
				String totalCount = String.valueOf(totalValue);
				newRow.set(nTotalable + 1 + startingIndex, totalCount);
			}
		}
	}


	private List<Integer> getTotableColumnsAndAddToTable(ingen.oasis.core.awi.data.TableData table) {
		List<Integer> currencyTotable = new ArrayList<Integer>();
		for (int nCol = 0; nCol < getColumnCount(); nCol++) {
			// Casting the definition to Integer unboxes it, so a null definition throws
			// NullPointerException.
			switch ((Integer) getColumnDefinitions().get(nCol)) {
				case 1:
					currencyTotable.add(nCol);
					table.addColumn((Integer) getColumnDefinitions().get(nCol), (String) getColumnValues().get(nCol));
					break;
				default:
					break;
			}
		}
		return currencyTotable;
	}
	
	private List<Integer> getNumberColumnsAndAddToTable(ingen.oasis.core.awi.data.TableData table) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int nCol = 0; nCol < getColumnCount(); nCol++) {
			switch ((Integer) getColumnDefinitions().get(nCol)) {
				case 4:
					numbers.add(nCol);
					table.addColumn((Integer) getColumnDefinitions().get(nCol), (String) getColumnValues().get(nCol));
					break;
				default:
					break;
			}
		}
		return numbers;
	}
	
	private List<Integer> getTextColumnsAndAddToTable(ingen.oasis.core.awi.data.TableData table) {
		List<Integer> text = new ArrayList<Integer>();
		for (int nCol = 0; nCol < getColumnCount(); nCol++) {
			switch ((Integer) getColumnDefinitions().get(nCol)) {
				case 0:
					text.add(nCol);
					table.addColumn((Integer) getColumnDefinitions().get(nCol), (String) getColumnValues().get(nCol));
					break;
				default:
					break;
			}
		}
		return text;
	}
	
	@Override
	public ingen.oasis.core.awi.data.TableData getTableForSelection(String strColumnName,
			String strColumnValue) {
		// Stays null, and is returned as null, when the column is not found.
		ingen.oasis.core.awi.data.TableData table = null;
		int nIndex = super.getColumnIndex(strColumnName);
		if (nIndex >= 0) {
			table = new TableData();
			table.addToColumnValues(getColumnValues());
			table.addToColumnDefinitions(getColumnDefinitions());
			for (ingen.oasis.core.awi.data.TableData.Row row : getRows()) {
				String str = (String) row.get(nIndex);
				// Split values are trimmed before comparing, the same way getTotalTableForColumn
				// trims them.
				if (str.contains(";")) {
					for (String strS : NString.tokenize(str, ";")) {
						if (NString.equals(strS.trim(), strColumnValue)) {
							table.addRow(row);
							break;
						}
					}

				} else {
					// A cell without ";" is compared as it is, untrimmed, and a null cell throws
					// at the contains call above.
					if (NString.equals(str, strColumnValue))
						table.addRow(row);
				}
			}
		}
		return table;
	}
		
}
