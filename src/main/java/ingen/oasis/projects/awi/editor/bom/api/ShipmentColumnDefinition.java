/*
 * Abstract column type for shipment-line grids. Each subclass supplies how a cell is read into a
 * JSON object and how an edited string is written back to a shipment line, and getAlias returns
 * null by default.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import norian.json.JObject;

public abstract class ShipmentColumnDefinition extends ColumnDefinition {

   abstract public void getCellValue(UserContext context, JObject jo, ITransactionSetRow row, CHSC_SHIPMENTLINE line, boolean bEditable);
   abstract public void setCellValue(CHSC_SHIPMENTLINE line, String strValue);

   public String getAlias(ActionState act) {
      return null;
   }
}
