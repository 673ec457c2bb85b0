package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.util.StringExtras;

import norian.json.JObject;

public abstract class OrderColumnDefinition extends ColumnDefinition
{
	/**Get the view for the cell data.<br><br>
	 * IMPORTANT: Do NOT put HTML tags in the text, it will affect uniqueness!<br><br>
	 * 
	 * Additional Message elements are added based on the uniquness of the cell. The following elements should be added the message object as appropriate:
	 * <ul>
	 * <li>Override - If true, then the key does not matter. The call will be made (returns value IGNORED.)</li>
	 * <li>Collapsive  -  If true, the column will get pulled into the callback, if false the column will NOT is on the page</li>
	 * </ul>
	 * @param uc
	 * @param data
	 * @param row
	 * @param bHTML
	 */
	public abstract void getCellValue(UserContext uc, JObject data, ITransactionSetRow row, boolean bHTML);
	
	/**Get the cell data for shipments.*/
	public abstract void getCellValue(UserContext uc, JObject data, ITransactionSetRow row,  CHSC_SHIPMENTLINE shipment, boolean bHTML);

	/**
	 * Update the source value with an incoming value. If value is unchanged, leave as-is
	 * @param row
	 * @param strValue
	 */
	public abstract void setCellValue(ITransactionSetRow row, String strValue);
	
	/**
	 * Update the source value with an incoming value. If value is unchanged, leave as-is
	 * @param shipmentLine
	 * @param strValue
	 */
	public abstract void setCellValue(CHSC_SHIPMENTLINE shipmentLine, String strValue);
	
	public String getAlias(ingen.oasis.core.awi.tsview.api.ActionState act)
	{
		return null;
	}
	
	/**
	 * Returns "yellow" only for changed rows whose two values differ; null-equal values count as
	 * the same. Otherwise returns null, meaning no colour.
	 */
	protected String isDifferentColor(ITransactionSetRow row, String strValue1, String strValue2)
	{
		String strColor = null;
		
		if(row.isChange() && !StringExtras.isEqualNULL(strValue1, strValue2))
			strColor = "yellow";
		
		return strColor;
	}
	
	/**
	 * Integer form of the rule above.
	 */
	protected String isDifferentColor(ITransactionSetRow row, int nValue1, int nValue2)
	{
		String strColor = null;
		
		if(row.isChange() && nValue1 != nValue2)
			strColor = "yellow";
		
		return strColor;
	}
}
