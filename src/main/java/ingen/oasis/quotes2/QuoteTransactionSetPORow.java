/*
 * Presents one purchase-order line as a transaction-set row tied to a quote line and the IQTSPO
 * that owns it. The constructor gets vendor shipments from the owner when the line was not split.
 * It then scans every line of the same PO and builds a nested row for each line whose split UID
 * equals this line's UID, so the whole split tree is built when the row is created. Most getters
 * read straight from the PO line, and each implemented getter ending in Old returns the same
 * current value as its plain counterpart. Invoices and the build attribute view are fetched on
 * first use and cached. Manufacturer data is looked up through the shared manufacturer factory on
 * every call.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetPORow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class QuoteTransactionSetPORow implements IQuoteTransactionSetPORow {

    /**
     * Passed to the manufacturer factory on each lookup and handed unchanged to every split row
     * built in the constructor.
     */
    UserContext context;
    /**
     * Source of vendor shipments and invoices; every split row shares the same instance.
     */
    IQTSPO qtspo;
    /**
     * Shared by this row and all its split rows, so lookups keyed by its UID return the same
     * vendor records for a parent row and its children.
     */
    QUOTELINE quoteline;
    /**
     * The PO line this row reads from. getLineUID tolerates null, but the constructor and nearly
     * every getter dereference it, so it must be non-null in practice.
     */
    CHSC_POLINE line;
    /**
     * Built on the first getBuildAttributeView call and reused afterwards.
     */
    BuildAttributeView bav = null;
    /**
     * Filled only by the constructor, and only for lines that were not split; for split lines it
     * stays null, and getShipments returns that null.
     */
    ArrayList<CHSC_SHIPMENTLINE> vShipments;
    /**
     * Cache for getInvoices; null until the first call.
     */
    ArrayList<CHSC_INVOICELINE> vInvoices;
    /**
     * Left null, not empty, when no PO line names this line as its split parent.
     */
    ArrayList<ITransactionSetRow> vSplits;
    private int nShipped;

    /**
     * Requires a non-null line, since wasSplit and getPO are called on it at once. The constructor
     * recurses through nested rows, so each level rescans every line of the PO. For example, on a
     * PO with lines A, B and C where B and C carry A's UID as their split UID, A's row gets two
     * split rows, and each of those scans all three lines again for its own children.
     */
    public QuoteTransactionSetPORow(
            UserContext context,
            IQTSPO qtspo,
            QUOTELINE quoteline,
            CHSC_POLINE line) {
        this.context = context;
        this.qtspo = qtspo;
        this.quoteline = quoteline;
        this.line = line;
        if (!line.wasSplit()) {
            // Keyed by the quote line's UID, not the PO line's, so the shipments belong to the
            // quote line as a whole.
            vShipments = qtspo.getVendorShipmentsForParentLine(quoteline.getLineUID());
        }
        CHSC_PO po = line.getPO();
        // collect the lines split off from this one, skipping line action 1
        for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
            CHSC_POLINE poline = po.getLine(nIndex);
            // Compares this line's UID with each line's split-parent UID, so a line that was split
            // from another row's line never appears here.
            if (poline.getSplitLineUID() == line.getLineUID()) {
                if (poline.getLineAction() != 1) {
                    if (vSplits == null) {
                        vSplits = new ArrayList<ITransactionSetRow>();
                    }
                    // The child shares context, owner and quote line with this row; only the PO
                    // line differs. Its own constructor collects grandchildren.
                    vSplits.add(new QuoteTransactionSetPORow(context, qtspo, quoteline, poline));
                }
            }
        }
    }

    public _CHSC_QUOTELINE getQuoteLine() {
        return quoteline;
    }

    public IQTSPO getQTSPO() {
        return qtspo;
    }

    @Override
    public int getLineUID() {
        // Returns -1 as a sentinel when no PO line is attached.
        return line == null ? -1 : line.getLineUID();
    }

    @Override
    public boolean beginLineChanges(boolean bPromoteToChange) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean contains(DBObject dbo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void endChanges() throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BigDecimal getBuyPrice(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getBuyPriceOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getCommission() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getCommissionOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getWarehouseCommission() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getWarehouseCommissionOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getCommissionPD() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getCommissionPDOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Connection getConnection() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public UserContext getContext() {
        return context;
    }

    @Override
    public CHSC_POLINE getCustomerPOLine() {
        return line;
    }

    @Override
    public String getDescription(
    ) {
        return line.getDescription();
    }

    @Override
    public String getDescriptionOld(
    ) {
        // Reads the same field as getDescription, so the old and new values never differ; the
        // other implemented Old getters behave the same way.
        return line.getDescription();
    }

    public int getEntrySystem() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Date getEstimatedDate() {
        return line.getEstimatedDate();
    }

    public String getFinish(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getFinishOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getHold(
    ) {
        // Hold is the quantity not yet released. For example, quantity 10 with 4 released gives 6.
        // Nothing clamps the result, so it goes negative if the released count is higher than the
        // quantity.
        return line.getQuantity() - line.getReleased();
    }

    public int getHoldOld() {
        return line.getQuantity() - line.getReleased();
    }

    @Override
    public String getINote(
    ) {
        return line.getLineINote();
    }

    public ArrayList<CHSC_INVOICELINE[]> getInvoicePairs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<CHSC_INVOICELINE> getInvoices() {
        // Fetched once and kept for this row. If the owner returns null, the fetch is repeated on
        // the next call. Each split row keeps its own copy of the same quote-line-keyed list.
        if (vInvoices == null) {
            vInvoices = qtspo.getVendorInvoicesForParentLine(quoteline.getLineUID());
        }
        return vInvoices;
    }

    public String getMFGQuote(
    ) {
        return line.getMFGQuote();
    }

    public String getMFGQuoteOld() {
        return line.getMFGQuote();
    }

    @Override
    public CHSC_MANUFACTURERS getManufacturer() {
        CHSC_MANUFACTURERS mfg = null;
        try {
            // A factory lookup runs on every call with no caching here. An SQLException is logged
            // and the method returns null, so callers must handle a missing manufacturer.
            mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
        } catch (SQLException ex) {
            Debug.log(ex);
        }
        return mfg;
    }

    @Override
    public String getManufacturerDisplayID(
    ) {
        CHSC_MANUFACTURERS mfg = null;
        try {
            mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
        } catch (SQLException ex) {
            Debug.log(ex);
        }
        // Null when the lookup failed or found no manufacturer.
        return mfg != null ? mfg.getDisplayID() : null;
    }

    @Override
    public String getManufacturerID(
    ) {
        return line.getManufacturerID();
    }

    public String getManufacturerIDOld(
    ) {
        return line.getManufacturerID();
    }

    public String getManufacturerName(
    ) {
        CHSC_MANUFACTURERS mfg = null;
        try {
            mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
        } catch (SQLException ex) {
            Debug.log(ex);
        }
        return mfg != null ? mfg.getManufacturerName() : null;
    }

    public BigDecimal getMargin(
    ) {
        // Margin here is read from the line's markup field.
        return line.getMarkup();
    }

    public BigDecimal getMarginOld() {
        return line.getMarkup();
    }

    public String getMessage() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BigDecimal getNetPrice(
    ) {
        return line.getNetPrice();
    }

    public BigDecimal getNetPriceOld(
    ) {
        return line.getNetPrice();
    }

    public BigDecimal getNetQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getNetQuantity(int nQuantity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getNote(
    ) {
        return line.getLineNote();
    }

    @Override
    public String getNoteOld() {
        return line.getLineNote();
    }

    @Override
    public BigDecimal getOverage(
    ) {
        return line.getOverage();
    }

    public BigDecimal getOverageOld() {
        return line.getOverage();
    }

    public BigDecimal getOveragePercent() {
        return line.getOveragePercent();
    }

    public BigDecimal getOveragePercentOld() {
        return line.getOveragePercent();
    }

    public ITransactionSetRow getParentRow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getPartNumber(
    ) {
        return line.getPartNumber();
    }

    @Override
    public String getPartNumberOld(
    ) {
        return line.getPartNumber();
    }

    public String getPartQuantity(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getQuantity(
    ) {
        return line.getQuantity();
    }

    @Override
    public int getQuantityOld() {
        return line.getQuantity();
    }

    public ArrayList<ITransactionSetRow> getRMAs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getRelNow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getRelNowOld() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getReleased(
    ) {
        return line.getReleased();
    }

    public int getReleasedOld() {
        return line.getReleased();
    }

    public BigDecimal getSellPrice(
    ) {
        return line.getSellPrice();
    }

    public BigDecimal getSellPriceOld() {
        return line.getSellPrice();
    }

    @Override
    public ArrayList<CHSC_SHIPMENTLINE> getShipments(
    ) {
        // Null for split lines, because the constructor never loads shipments for them.
        return vShipments;
    }

    public ArrayList<CHSC_SHIPMENTLINE> getShipments(CHSC_INVOICELINE inv) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<ITransactionSetRow> getSplits(
    ) {
        // Null when the line has no splits; callers must check for it before iterating.
        return vSplits;
    }

    public BigDecimal getStandardCarton() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getTotalCustomerInvoiceQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getTotalCustomerInvoiced() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getTotalShipmentQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getTotalVendorInvoiceQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BigDecimal getTotalVendorInvoiced() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ITransactionSet getTransactionSet() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getType(
    ) {
        return line.getFixtureType();
    }

    public String getTypeOld(
    ) {
        return line.getFixtureType();
    }

    @Override
    public String getUnitQuantity(
    ) {
        return line.getUnitQuantity();
    }

    public BigDecimal getUnitWeight() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public CHSC_INVOICELINE getVendorInvoice(CHSC_INVOICELINE inv) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getVoltage(
    ) {
        return line.getVoltage();
    }

    public String getVoltageOld(
    ) {
        return line.getVoltage();
    }

    public String getWLamp(
    ) {
        return line.getWLamp();
    }

    public String getWLampOld() {
        return line.getWLamp();
    }

    public boolean hasShipping() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isBOM() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isBlank(
    ) {
        return line.isBlank();
    }

    @Override
    public boolean isCancelled(
    ) {
        return line.isCancelled();
    }

    @Override
    public boolean isChange(
    ) {
        return line.isChange();
    }

    @Override
    public boolean isINote(
    ) {
        return line.isINote();
    }

    @Override
    public boolean isDrawings(
    ) {
        return line.isDrawings();
    }

    @Override
    public boolean isRebate(
    ) {
        return line.isRebate();
    }

    @Override
    public boolean isCharge(
    ) {
        return line.isCharge();
    }

    @Override
    public boolean isLot(
    ) {
        return line.isLot();
    }

    @Override
    public boolean isNote(
    ) {
        return line.isNote();
    }

    @Override
    public boolean isPart(
    ) {
        return line.isPart();
    }

    @Override
    public boolean isProfit(
    ) {
        // Profit is reported from the line's overage flag.
        return line.isOverage();
    }

    public boolean isShipable() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSplit(
    ) {
        return line.isSplit();
    }

    @Override
    public boolean isTransmitted(
    ) {
        // A line counts as transmitted when its PO was transmitted, or when the line was last
        // updated in a different revision than the PO's current one. For example, with PO revision
        // 3 and a line last updated in revision 2, this returns true even if the PO itself is not
        // marked transmitted.
        boolean bTransmitted = false;
        CHSC_POLINE lineCustomer = getCustomerPOLine();
        if (lineCustomer.getPO().isTransmitted() ||
                (lineCustomer.getLastUpdateRevision() !=
                lineCustomer.getPO().getRevision())) {
            bTransmitted = true;
        }
        return bTransmitted;
    }

    public boolean isValid() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean makeRebate(
    ) {
        // Returns false and leaves the line unchanged; makeDrawings and makeCharge do the same.
        return false;
    }

    @Override
    public boolean makeDrawings(
    ) {
        return false;
    }

    @Override
    public boolean makeCharge(
    ) {
        return false;
    }

    @Override
    public boolean makeINote(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean makeLot(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean makeNote(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean makeOverage(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public CHSC_SHIPMENTLINE newShipment() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ITransactionSetRow newSplit(
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean remove(
    ) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeShipment(CHSC_SHIPMENTLINE ship) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeSplit(
            ITransactionSetRow split
            ) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBuyPrice(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setWarehouseCommission(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCommission(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCommissionPD(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDescription(
            String value
    ) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setEstimatedDate(Date date) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setFinish(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setHold(int nQuantity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setINote(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMFGQuote(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setManufacturerDisplayID(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setManufacturerID(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMargin(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMessage(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setNetPrice(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNote(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setOverage(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setOveragePercent(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPartNumber(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setPartQuantity(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setQuantity(int nQuantity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setRelNow(int nQuantity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setReleased(int nQuantity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setSellPrice(BigDecimal bd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setShipable(boolean bShipable) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setStandardCarton(BigDecimal value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setType(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUnitQuantity(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUnitWeight(BigDecimal value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setVoltage(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setWLamp(String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public BuildAttributeView getBuildAttributeView() {
        // Created once with this row as its source, then reused on every later call.
        if (bav == null) {
            bav = new BuildAttributeView(this);
        }
        return bav;
    }

    public String getBuildAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setBuildAttributes(String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArrayList<CHSC_WHSE_PICKLINE> getPicks() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }
}
