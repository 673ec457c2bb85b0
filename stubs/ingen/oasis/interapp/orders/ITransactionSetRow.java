// Stand-in for the platform interface ingen.oasis.interapp.orders.ITransactionSetRow, written from its callers.
package ingen.oasis.interapp.orders;

import ingen.oasis.interapp.quotes.BuildAttributeView;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import java.math.BigDecimal;
import java.util.ArrayList;

/** One line of an order (a PO line), as the order and BOM screens use it. */
public interface ITransactionSetRow {
	boolean beginLineChanges(boolean bPromoteToChange);
	BuildAttributeView getBuildAttributeView();
	BigDecimal getBuyPrice();
	CHSC_POLINE getCustomerPOLine();
	String getDescription();
	String getDescriptionOld();
	String getINote();
	ArrayList<CHSC_INVOICELINE> getInvoices();
	int getLineUID();
	CHSC_MANUFACTURERS getManufacturer();
	String getManufacturerDisplayID();
	String getManufacturerID();
	BigDecimal getNetPrice();
	String getNote();
	String getNoteOld();
	BigDecimal getOverage();
	String getPartNumber();
	String getPartNumberOld();
	int getQuantity();
	int getQuantityOld();
	int getReleased();
	ArrayList<CHSC_SHIPMENTLINE> getShipments();
	ArrayList<ITransactionSetRow> getSplits();
	ITransactionSet getTransactionSet();
	String getType();
	String getUnitQuantity();
	boolean isBlank();
	boolean isCancelled();
	boolean isChange();
	boolean isCharge();
	boolean isDrawings();
	boolean isINote();
	boolean isLot();
	boolean isNote();
	boolean isPart();
	boolean isProfit();
	boolean isRebate();
	boolean isSplit();
	boolean isTransmitted();
	boolean makeCharge();
	boolean makeDrawings();
	boolean makeINote();
	boolean makeLot();
	boolean makeNote();
	boolean makeOverage();
	boolean makeRebate();
	void setDescription(String value);
	void setINote(String str);
	void setManufacturerDisplayID(String str);
	void setNote(String str);
	void setPartNumber(String str);
	void setQuantity(int nQuantity);
	void setType(String str);
}
