// Stand-in for the platform class ingen.oasis.orders.dc.FreightType, written from its callers.
package ingen.oasis.orders.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.DBLogin;
import istad.chs.shipments.CHSC_FREIGHT_TYPE;
import istad.util.Debug;

/**
 * A choice of the freight types on file (CHSC_FREIGHT_TYPE), with a blank entry for none; the
 * column holds the freight type's name.
 */
public class FreightType extends LabeledComboBox
{
	public FreightType(String strCaption, String strFieldName)
	{
		try
		{
			CHSC_FREIGHT_TYPE[] types = CHSC_FREIGHT_TYPE.getAll(DBLogin.getAnyConnection());
			String[] astr = new String[types == null ? 0 : types.length];
			for (int n = 0; n < astr.length; n++)
				astr[n] = types[n].getFreightType() == null ? "" : types[n].getFreightType().toString();
			setModel("", astr);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
		setup(strCaption, strFieldName);
	}
}
