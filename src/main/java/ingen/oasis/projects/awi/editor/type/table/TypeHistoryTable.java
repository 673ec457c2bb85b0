/*
 * Read-only Swing table model that flattens an OptionList into one row per quote line, walking
 * kits in order and each kit's item list in order. Row count and cell lookup both walk the whole
 * list again on every call, so results follow the list's current contents without any cached
 * index. There are four fixed columns: the quantity code label, the formatted quantity, the
 * manufacturer ID and the part number.
 */
package ingen.oasis.projects.awi.editor.type.table;

import ingen.oasis.quotes2.editor.feature.auto.KitOrAssembly;
import ingen.oasis.quotes2.editor.feature.auto.OptionList;
import ingen.oasis.quotes2.editor.feature.auto.QuoteLine;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public		class		TypeHistoryTable implements TableModel {
	/**
	 * Formats the quantity column values.
	 */
	Styles						styles = Styles.getInstance();

	/*
		Lists every line of each kit in the option list, one row per line
	 */
	public	static final int COL_CODE = 0;
	public	static final int COL_QTY = 1;
	/**
	 * COL_MFG and COL_PART are also read by UpdateQuoteTypeHistory to widen those columns.
	 */
	public	static final int COL_MFG = 2;
	public	static final int COL_PART = 3;
	/**
	 * getColumnName and getValueAt handle only indexes 0 to 3, so a larger count yields empty
	 * names and null values.
	 */
	public	int				nCols = 4;
	UserContext				context;
	OptionList				ol;
		
	public		TypeHistoryTable(UserContext context, OptionList ol) {
		this.context = context;
		this.ol = ol;
	}
	
	@Override
	public int getRowCount() {
		int		nRowCount = 0;
		
		for (KitOrAssembly kit : ol.getKits()) {
			for ( QuoteLine line : kit.getItemList() ) {
				nRowCount++;
			}
		}
		
		return	nRowCount;
	}

	@Override
	public int getColumnCount() {
		return	nCols;
	}

	@Override
	public String getColumnName(int nCol) {
		// These names become the JSON cell keys in UpdateQuoteTypeHistory; an unknown index gives
		// an empty name.
		switch (nCol) {
			case COL_CODE:
				return "Code";
			case COL_QTY:
				return "QuantityCode";
			case COL_MFG:
				return "MFG";				
			case COL_PART:
				return "PartNumber";
		}

		return "";
	}

	@Override
	public Class<?> getColumnClass(int nCol) {
		// Returns editor classes, with TextEditor for any index outside the four columns.
		switch (nCol) {
			case COL_CODE:
				return	TextEditor.class;
				
			case COL_QTY:
				return	NumberEditor.class;

			case COL_MFG:
				return	TextEditor.class;

			case COL_PART:
				return	TextEditor.class;
		}

		return	TextEditor.class;
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol) {
		return	false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		int	nRowCount = 0;
		
		for (KitOrAssembly kit : ol.getKits()) {
			for ( QuoteLine line : kit.getItemList() ) {
				if (nRowCount == nRow) {
					switch (nCol) {
						case COL_CODE:
							return	getQuantityCodeName( line.getQuantityCode() );
						case COL_QTY:
							return	styles.NFormat( line.getQuantity() );
						case COL_MFG:
							return	line.getManufacturerID();
						case COL_PART:
							return	line.getPartNumber();
					}
				}
				nRowCount++;
			}
		}
				
		return	null;
	}

	/**
	 * Writes are ignored, since isCellEditable reports every cell as read-only.
	 */
	@Override
	public void setValueAt(Object value, int nRowIndex, int nColIndex) {
		
	}
	
	Vector	vListeners = new Vector();
	
	@Override
	public void addTableModelListener(TableModelListener l) {
		vListeners.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		vListeners.remove(l);
	}
		
	/**
	 * Maps a one-character quantity code to its label, for example "K" to "KIT". A null or
	 * unmapped code returns null, which addCell skips, so the Code cell keeps its empty value.
	 */
	public		String		getQuantityCodeName(String strCode) {
		String		strRC = null;
		
		if (strCode != null) {
			switch (strCode) {
			case "N":
				strRC = "NOTE";
				break;
			case "D":
				strRC = "ADDER";
				break;
			case "B":
				strRC = "Blank";
				break;
			case "P":
				strRC = "Break";
				break;
			case "Z":
				strRC = "LOT";
				break;
			case "2":
				strRC = "Drawings";
				break;
			case "3":
				strRC = "REBATE";
				break;
			case "4":
				strRC = "CHARGE";
				break;
			case "5":
				strRC = "ALTERNATE";
				break;
			case "R":
				strRC = "REP";
				break;
			case "F":
				strRC = "Freight";
				break;
			case "9":
				strRC = "TAX";
				break;
			case "E":
				strRC = "CQ";
				break;
			case "M":
				strRC = "Misc";
				break;
			case "I":
				strRC = "Int Note";
				break;
			case "V":
				strRC = "OVERAGE";
				break;
			case "Y":
				strRC = "OT";
				break;
			case "T":
				strRC = "SUB";
				break;
			case "X":
				strRC = "No Quote";
				break;
			case "K":
				strRC = "KIT";
				break;
			case "C":
				strRC = "Component";
				break;
			case "L":
				strRC = "Lamp";
				break;
			case "A":
				strRC = "Acc";
				break;
			case "O":
				strRC = "Option";
				break;
			case "W":
				strRC = "Win Option";
				break;
			case "H":
				strRC = "Pending Option";
				break;
			case "6":
				strRC = "Abandoned Option";
				break;
			case "7":
				strRC = "Lost Option";
				break;
			}
		}
		
		return	strRC;
	}

}
