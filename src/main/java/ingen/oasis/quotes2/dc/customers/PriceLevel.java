/*
 * Offers four price levels in a combo box and stores the chosen index, "0" to "3", in the bound
 * record field.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.math.Intenger;
import istad.util.StringExtras;

public class PriceLevel extends LabeledComboBox {
	public PriceLevel() {
		setup("PriceLevel", "PriceLevel");
		String[] astr = { "Sell", "Level 1", "Level 2", "Level 3" };
		setModel(astr);
	}


	@Override
	public void setValues() {

		if (dbo != null && this.strFieldName != null) {
			String str = dbo.get(strFieldName);
			int n = Intenger.parse(str);
			// Any stored level outside 0 to 3 is shown as the first entry.
			if (n < 0 || n > 3)
				n = 0;
			this.setSelectedIndex(n);
		}
	}

	boolean bInAsk = false;

	@Override
	public void getValues() {

		if (getControlFactory() != null) {
			int nLevel = this.getSelectedIndex();

			String strOld = this.dbo.get(strFieldName);
			String strNew = "" + nLevel;
			
			// Writes and fires an action only on change. A selection of -1 differs from the stored
			// value and is written as "0".
			if (!StringExtras.isEqualNULL(strNew, strOld)) {
				if (nLevel < 0 || nLevel > 3)
					nLevel = 0;
				dbo.setByName(strFieldName, "" + nLevel);
				getControlFactory().fireAction(this, strFieldName);
			}
		}
	}
}
