/*
 * Draws BOM table column headers with one shared label. The label's font is scaled by the row
 * factory's zoom. Headers containing "Formula" get an icon. The "Sell Price" and "Level 1" to
 * "Level 3" headers are prefixed with the quote's custom names when those are set. The quote is
 * read from the BOM on every call, so a renamed level appears on the next header repaint.
 */
package ingen.oasis.quotes2.bom.hdr;

import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.rows.Row_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.Icon;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the headers in an appealing manner
 */
public class TableHeaderRenderer implements TableCellRenderer {
	 // Custom cell renderer component
	 JLabel lbl = new JLabel();
	 /**
	  * Static, so the icon is loaded once and shared by all renderer instances.
	  */
	 static ImageIcon icon;
    BOM bom;
    QUOTE quote;

	 public TableHeaderRenderer(BOM bom) {
        this.bom = bom;
		 if (icon == null) {
			 // Only the first constructed renderer loads the icon; later ones reuse it.
			 icon = Icon.get("NumberPercent.gif");
		 }
		 
		 // Apply border
		 lbl.setBorder(BorderFactory.createEtchedBorder());
		 
		 // Align 
		 lbl.setHorizontalAlignment(SwingConstants.CENTER);		 
	 }
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Get the zoom
		int nZoom = Row_Factory.getInstance().getZoom();
		// Zoom is a percentage, so 150 gives 1.5 and a 12 * 1.5 = 18 point font.
		double dZoom = nZoom / 100.0;
		
	    lbl.setFont(lbl.getFont().deriveFont((float) (12 * dZoom)));

		// The label is reused for every column, so the icon from a previous "Formula" header must
		// be cleared first.
		lbl.setIcon(null);
        quote = (QUOTE) (bom.getData().getTransactionSet().getQuote());
		
		// No value
		if (value == null) {
			lbl.setText("");
		}
		else {
			String str = value.toString();
			if (str.indexOf("Formula") >= 0) {
				lbl.setIcon(icon);
				lbl.setText(str.replaceAll("Formula", ""));
				
				// Setup to paint the image properly
				lbl.setPreferredSize(new Dimension(10, 10));
			}			
			else if (str.equals("Sell Price")) {
				// A blank or null sell name leaves "Sell Price" as it is; a name such as "Retail"
				// gives "Sell: Retail".
				if (!StringExtras.isBlankNULL(quote.getSellName())) {
					str = "Sell: " + quote.getSellName();
				}
			}
			else if (str.equals("Level 1")) {
				if (!StringExtras.isBlankNULL(quote.getLevel1Name())) {
					str = "L1: " + quote.getLevel1Name();
				}
			}
			else if (str.equals("Level 2")) {
				if (!StringExtras.isBlankNULL(quote.getLevel2Name())) {
					str = "L2: " + quote.getLevel2Name();
				}
			}
			else if (str.equals("Level 3")) {
				// Same pattern as the other levels: "Level 3" with a level name "Bulk" becomes
				// "L3: Bulk".
				if (!StringExtras.isBlankNULL(quote.getLevel3Name())) {
					str = "L3: " + quote.getLevel3Name();
				}
			}
			// Preferred size is reset to null here so the label computes its own size from text
			// and icon; the null-value branch does not reset it.
			lbl.setText(str);
			
			// Restore 
			lbl.setPreferredSize(null);
		}
		
		// Return label
		return(lbl);
	}
}
