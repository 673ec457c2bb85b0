// Stand-in for the platform class istad.swing.JComboBoxArrayModel, written from its callers.
package istad.swing;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model of an array, with a first entry (e.g. "" for none) ahead of the items.
 */
public class JComboBoxArrayModel extends DefaultComboBoxModel<Object>
{
	public JComboBoxArrayModel(String strFirst, Object[] items)
	{
		if (strFirst != null)
			addElement(strFirst);
		if (items != null)
			for (Object o : items)
				addElement(o);
	}
}
