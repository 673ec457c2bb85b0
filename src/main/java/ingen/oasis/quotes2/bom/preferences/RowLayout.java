/*
 * Keeps the ordered list of RowLayoutColumn entries for one table and converts it to and from an
 * XML preferences string. getPreferences writes a PROJECTIONMODEL block that lists the visible
 * columns in order, then a COLUMNWIDTHS block with each visible column's width and frozen mark.
 * setPreferences wraps a stored string in a root element, parses it, and loadXML walks the tree to
 * apply each block. Columns must be registered with add before loading, because entries are
 * matched by name and unknown names are ignored. Widths move to and from a JTable scaled by the
 * Row_Factory zoom percentage, and listeners receive REBIND or DO_LAYOUT commands.
 */
package ingen.oasis.quotes2.bom.preferences;

import ingen.oasis.quotes2.bom.rows.Row_Factory;

import istad.swing.jtable.ProjectionModel;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RowLayout {
	/**
	 * Action commands that let a listener tell rebind() events from doLayout() events.
	 */
	public static final String REBIND = "rebind";
	public static final String DO_LAYOUT = "doLayout";

	/**
	 * The order of this list is the column order; loadColumns replaces it with a new, reordered
	 * vector.
	 */
	Vector<RowLayoutColumn> vAllColumns = new Vector<RowLayoutColumn>();

	protected void setColumns(Vector<RowLayoutColumn> vAll) {
		vAllColumns = vAll;
	}

	public boolean contains(String strName) {
		boolean bContains = false;
		for (RowLayoutColumn c : vAllColumns) {
			if (c.getName().equals(strName)) {
				bContains = true;
				break;
			}
		}
		return bContains;
	}

	/**
	 * The <R> wrapper lets the two sibling blocks parse as one document. Exceptions are logged and
	 * not rethrown, so a bad string keeps whatever had been applied before the failure.
	 */
	public void setPreferences(String str) {
		String strProfile = "<R>" + str + "</R>";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// no external entities in stored preferences
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setXIncludeAware(false);
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder builder = docFactory.newDocumentBuilder();
			Document document = builder.parse(new StringBufferInputStream(strProfile));
			NodeList list = document.getChildNodes();
			loadXML(list);
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}

	/**
	 * Any other element is searched recursively, which is how the <R> wrapper is passed through.
	 * Before a block is applied, every column's frozen or visible flag is cleared, so only the
	 * columns named in the string end up frozen or visible.
	 */
	void loadXML(NodeList list) {
		for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
			Node node = list.item(nIndex);
			if (node.getNodeName() != null) {
				if (node.getNodeName().equals("COLUMNWIDTHS")) {
					for (RowLayoutColumn rlc : vAllColumns) {
						rlc.setFrozen(false);
					}
					loadWidths(node);
				}
				else
				if (node.getNodeName().equals("PROJECTIONMODEL")) {
					for (RowLayoutColumn rlc : vAllColumns) {
						rlc.setVisible(false);
					}
					loadColumns(node);
				}
				else
					loadXML(node.getChildNodes());
			}
		}
	}

	/**
	 * Searches recursively down to COL elements. A COL with a name and a non-negative numeric
	 * VALUE sets the width, and FROZEN of Y marks the column frozen. For example, NAME A, VALUE
	 * 80, FROZEN Y sets A to width 80 and frozen. A missing or non-numeric VALUE leaves n at -1,
	 * so the whole entry is skipped, frozen mark included.
	 */
	void loadWidths(Node node) {
		if (node.getNodeName() != null && node.getNodeName().equals("COL")) {
			String strName = getNodeValue(node, "NAME");
			String strValue = getNodeValue(node, "VALUE");
			String strFrozen = getNodeValue(node, "FROZEN");
			int n = -1;
			
			try { n = Integer.parseInt(strValue); }catch(Exception e) {}
			
			if (strName != null && n >= 0) {
				RowLayoutColumn rlc = getColumnByName(strName);
				if (rlc != null) {
					rlc.setWidth(n);
					if (strFrozen != null && strFrozen.equals("Y")) {
						rlc.setFrozen(true);
					}
				}
			}
		} else {
			NodeList list = node.getChildNodes();
			for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
				loadWidths(list.item(nIndex));
			}
		}
	}

	void loadColumns(Node node) {
	    // Works on a copy, so removing matched columns leaves the live list untouched until the
	    // swap at the end.
	    Vector<RowLayoutColumn> vAll = (Vector)vAllColumns.clone();
		Vector<RowLayoutColumn> v = new Vector<RowLayoutColumn>();
		NodeList list = node.getChildNodes();

		if( StringExtras.isEqualNULL(list.item(0).getNodeName(), "PROJECTIONMODEL")) {
			loadColumns( list.item(0));	
		}
		else {
	
    		for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
    		    // The first child of each COL is the text node that holds the name; an empty COL
    		    // has none and is skipped.
    		    if( list.item(nIndex).getChildNodes().item(0) != null) {
        			String strName = list.item(nIndex).getChildNodes().item(0).getNodeValue();
        			if (strName != null) {
        				RowLayoutColumn rlc = getColumnByName(strName);
        				if (rlc != null) {
        					rlc.setVisible(true);
        					v.add(rlc);
        					vAll.remove(rlc);
        				}
        				else {
        				    int i = 10;
        				}
        			}
    		    }
    		}
		}
		
		// Columns named in the block come first, in the listed order. The rest keep their relative
		// order after them. For example, columns [A,B,C] with a block listing C then A become
		// [C,A,B], and B stays invisible.
		v.addAll(vAll);
		vAllColumns = v;
	}

	/**
	 * For a node find the value of a sub-node.
	 */
	String getNodeValue(Node node, String strName) {
		String strValue = null;
		NodeList list = node.getChildNodes();
		int nIndex = 0;
		while (nIndex < list.getLength()) {
			Node nodeChild = list.item(nIndex);
			String str = nodeChild.getNodeName();
			if (str != null && str.equals(strName)) {
				if (str.equals("#text")) {
					strValue = nodeChild.getNodeValue();
				} else {
					strValue = getNodeValue(nodeChild, "#text");
				}
				break;
			}
			nIndex++;
		}
		return strValue;
	}

	/**
	 * Only visible columns are written, in list order, so reloading the string restores both
	 * visibility and order.
	 */
	public String getPreferences() {
		StringBuffer sb = new StringBuffer();
		ArrayList<RowLayoutColumn> aV = new ArrayList<RowLayoutColumn>();
		for (RowLayoutColumn col : vAllColumns) {
			if (col.getVisible()) {
				aV.add(col);
			}
		}
		// write columns
		sb.append("<PROJECTIONMODEL>");
		for (RowLayoutColumn rlc : aV) {
			sb.append("<COL>");
			sb.append(rlc.getName());
			sb.append("</COL>");
		}
		sb.append("</PROJECTIONMODEL>");
		// write column widths
		sb.append("<COLUMNWIDTHS>");
		for (RowLayoutColumn rlc : aV) {
			sb.append("<COL>");
			sb.append("<NAME>");
			sb.append(rlc.getName());
			sb.append("</NAME>");
			sb.append("<VALUE>");
			sb.append("" + rlc.getWidth());
			sb.append("</VALUE>");
			if (rlc.getFrozen()) {
				sb.append("<FROZEN>Y</FROZEN>");
			}
			sb.append("</COL>");
		}
		sb.append("</COLUMNWIDTHS>");
		return sb.toString();
	}

	/**
	 * New columns go to the end of the list and start unfrozen.
	 */
	public void add(String strName, int nWidth, boolean bVisible) {
		vAllColumns.add(new RowLayoutColumn(this, strName, nWidth, bVisible, false));
	}

	public void removeAll() {
		vAllColumns.removeAllElements();
	}

	public RowLayoutColumn getColumnByName(String str) {
		RowLayoutColumn rlcReturn = null;
		for (RowLayoutColumn rlc : vAllColumns) {
			if (rlc.getName().equals(str)) {
				rlcReturn = rlc;
				break;
			}
		}
		return rlcReturn;
	}

	/**
	 * Returns the live vector, not a copy. loadColumns assigns a new vector, so a reference taken
	 * before setPreferences still points to the old list.
	 */
	public Vector<RowLayoutColumn> getAvailableColumns() {
		return vAllColumns;
	}

	/**
	 * Frozen columns are left out even when visible; getFrozenColumns reports them.
	 */
	public ArrayList<RowLayoutColumn> getVisibleColumns() {
		ArrayList<RowLayoutColumn> v = new ArrayList<RowLayoutColumn>();
		for (RowLayoutColumn col : vAllColumns) {
			if (col.getVisible() && !col.getFrozen()) {
				v.add(col);
			}
		}
		return v;
	}

	/**
	 * Uses the same visible-and-unfrozen filter as getVisibleColumns and passes the names to the
	 * model in list order.
	 */
	public void setVisibleColumns(ProjectionModel pm) {
		ArrayList<RowLayoutColumn> v = new ArrayList<RowLayoutColumn>();
		for (RowLayoutColumn col : vAllColumns) {
			if (col.getVisible() && !col.getFrozen()) {
				v.add(col);
			}
		}
		String strs[] = new String[v.size()];
		for (int nIndex = 0; nIndex < strs.length; nIndex++) {
			strs[nIndex] = v.get(nIndex).getName();
		}
		pm.setFields(strs);
	}

	/**
	 * Includes frozen columns whether or not they are visible.
	 */
	public ArrayList<RowLayoutColumn> getFrozenColumns() {
		ArrayList<RowLayoutColumn> v = new ArrayList<RowLayoutColumn>();
		for (RowLayoutColumn col : vAllColumns) {
			if (col.getFrozen()) {
				v.add(col);
			}
		}
		return v;
	}

	/**
	 * Stores widths without zoom: at zoom 150 a preferred width of 120 becomes (120*100)/150 = 80,
	 * with integer division truncating. Table columns with no registered name are ignored.
	 */
	public void getTableColumnWidths(JTable table) {
		for (int nIndex = 0; nIndex < table.getColumnCount(); nIndex++) {
			String strName = table.getColumnName(nIndex);
			int nWidth = table.getColumnModel().getColumn(nIndex).getPreferredWidth();
			nWidth = (nWidth * 100) / Row_Factory.getInstance().getZoom();
			RowLayoutColumn col = getColumnByName(strName);
			if (col != null) {
				col.setWidth(nWidth);
			}
		}
	}

	/**
	 * Reverses getTableColumnWidths: a stored width of 80 at zoom 150 becomes (int)(80*1.5) = 120.
	 */
	public void setTableColumnWidths(JTable table) {
		int nZoom = Row_Factory.getInstance().getZoom();
		double dZoom = nZoom / 100.0;
		for (int nIndex = 0; nIndex < table.getColumnCount(); nIndex++) {
			String strName = table.getColumnName(nIndex);
			table.getColumnModel().getColumn(nIndex).getPreferredWidth();
			RowLayoutColumn col = getColumnByName(strName);
			if (col != null) {
				table.getColumnModel().getColumn(nIndex).setPreferredWidth((int) ((double) col.getWidth() * dZoom));
			}
		}
	}

	ArrayList<ActionListener> vL = new ArrayList<ActionListener>();

	public void addActionListener(ActionListener l) {
		vL.add(l);
	}

	public void removeActionListener(ActionListener l) {
		vL.remove(l);
	}

	/**
	 * Sends the same event object to each listener in the order they were registered.
	 */
	public void doLayout() {
		ActionEvent e = new ActionEvent(this, -1, DO_LAYOUT);
		for (ActionListener l : vL) {
			l.actionPerformed(e);
		}
	}

	public void rebind() {
		ActionEvent e = new ActionEvent(this, -1, REBIND);
		for (ActionListener l : vL) {
			l.actionPerformed(e);
		}
	}
}
