/*
 * Loads a quote's transaction set from the request's DBID and QuoteID and serves an editor over
 * it: the constructor takes the quote lock for writable requests and, for read-only ones, clears
 * the set's lock flag when the lock manager does not grant one. getLines writes the visible rows,
 * users with updates, layout, dates and price totals into the response JSON. applyLineUpdates
 * pushes request edits into quote rows, their PO rows and shipment lines, and then calls
 * saveChanges, which pads trailing blank rows, saves dirty records and logs to the undo buffer.
 * The filter, undo buffer and rep column model are built on first use and cached. Signatures
 * gathered by addSignature are handed to the undo buffer on each save.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.UpdateRequest;
import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.global.LockManager;
import ingen.oasis.interapp.global.LockStatus;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.NetEarnings;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.HashSet;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ActionState extends ingen.oasis.core.awi.tsview.api.ActionState {
    /**
     * Null when the quote lookup failed; getLines, applyLineUpdates and getUserUpdateInformation
     * test for that, while saveChanges and the layout methods use it directly.
     */
    IQuoteTransactionSet qts;
    FilterMaterial fm;
    /**
     * Collected by addSignature and passed whole to the undo buffer's logUpdate in saveChanges.
     */
    List<String> alSignatures = new ArrayList<>();
    RepColumnModel rcm;
    UndoBuffer ub;

    public IQuoteTransactionSet getQuoteTransactionSet() {
        return qts;
    }

    public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception {
        super(ctx, jResponse, jRequest);
        // DBID arrives URL-encoded, so it is decoded before the lookup.
        String strDBID = Internet.url_decode(jRequest.getStringForKey("DBID"));
        int nQuoteID = jRequest.getIntegerForKey("QuoteID");
        Object oRequestor;
        // The read-only flag picks the requestor handed to the factory: the string "READ ONLY"
        // when it is set, otherwise null.
        if (jRequest.getBooleanForKey("read-only"))
            oRequestor = "READ ONLY";
        else
            oRequestor = null;
        this.qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(oRequestor, ctx.getUserContext(), strDBID, nQuoteID);
        // A missing quote only adds a Message to the response; no exception is thrown, and later
        // calls see qts as null.
        if (this.qts == null)
            jResponse.set("Message", "Quote not found: " + strDBID + ":" + nQuoteID);
        else if (!jRequest.getBooleanForKey("read-only")) {
            // For a writable request the lock is requested with true.
            LockManager.getInstance().requestLock(ctx.getUserContext(), (QUOTE) this.qts.getQuote(), true);
        } else {
            // For a read-only request the lock is requested with false. If no lock is granted
            // (null status or haveLock false) but the set still records this user as holding it,
            // the set's lock flag is cleared so that it agrees with the lock manager.
            LockStatus ls = LockManager.getInstance().requestLock(ctx.getUserContext(), (QUOTE) this.qts.getQuote(), false);
            if ((ls == null || !ls.haveLock()) && this.qts.haveLock(ctx.getUserContext()))
                this.qts.setLock(false);
        }
    }

    /**
     * rowKit is the nearest preceding kit as tracked by getLines. A kit component or lamp under a
     * kit whose hide-kit flag is set is hidden. Otherwise the row is hidden only if the material
     * filter rejects it.
     */
    boolean isHiddenComponent(IQuoteTransactionSetRow rowKit, IQuoteTransactionSetRow row) {
        boolean bHidden = false;
        if (rowKit != null && row.isKitComponentOrLamp(true)) {
            QUOTELINE lKit = (QUOTELINE) rowKit.getQuoteLine();
            bHidden = lKit.isHideKit();
        }
        if (!bHidden) {
            bHidden = getFilterMaterial().isFiltered(row);
        }
        return bHidden;
    }

    /**
     * Built from the quote on the first call and reused after that.
     */
    FilterMaterial getFilterMaterial() {
        if (this.fm == null)
            this.fm = new FilterMaterial(getQuoteTransactionSet());
        return this.fm;
    }

    public void addSignature(String strSignature) {
        this.alSignatures.add(strSignature);
    }

    /**
     * Lists the other users who have updates in the undo buffer, sorted by user ID, with their
     * colors and initials. The current user and unknown IDs are skipped. The update sequence is
     * always written, 0 when no quote was found.
     */
    public void getUserUpdateInformation() throws Exception {
        JArray jaUsers = new JArray();

        // The array is attached before it is filled, so "users" is present, possibly empty, even
        // when no quote was found.
        getResponseJSON().set("users", jaUsers);
        if (this.qts != null) {
            for (String strUserID : HashSet.getAndSortKeys(getUndoBuffer().getUpdateUsers())) {
                if (!strUserID.equals(getContext().getUserID())) {
                    CHSC_USERS user = CHSC_USERS.getUser(getContext(), strUserID);
                    if (user != null) {
                        UserColorRegistry.ColorSet set = UserColorRegistry.getInstance().getUserColorSet(user.getUserID());
                        JObject jUser = new JObject();
                        jaUsers.add(jUser);
                        jUser.set("UserID", strUserID);
                        jUser.set("Color", set.getBackgroundColor());
                        jUser.set("LetterColor", set.getTextColor());
                        jUser.set("FullName", user.getFullName());
                        String strInitials = user.getInitials();
                        // With no stored initials, they are built from the first letter of each
                        // non-blank trimmed name part. For example, first "Alpha", a blank middle
                        // name and last "Beta" give "AB".
                        if (NString.blank(strInitials)) {
                            strInitials = "";
                            String strFirstName = NString.trim(user.getFirstName());
                            if (strFirstName.length() > 0)
                                strInitials = strInitials + strFirstName.charAt(0);
                            String strMiddleName = NString.trim(user.getMiddleName());
                            if (strMiddleName.length() > 0)
                                strInitials = strInitials + strMiddleName.charAt(0);
                            String strLastName = NString.trim(user.getLastName());
                            if (strLastName.length() > 0)
                                strInitials = strInitials + strLastName.charAt(0);
                        }
                        jUser.set("Initials", strInitials);
                    }
                }
            }
        }
        getResponseJSON().set("update_sequence", this.qts != null ? getUndoBuffer().getUpdateSequence() : 0);
    }

    @Override
    public void getLines(boolean bIncludeAnnotations) throws Exception {

        if (this.qts != null)
        {
            // Every read happens inside one transaction context, and try-with-resources closes it.
            try (UserContext contextT = qts.getContext().startTransaction()) {
                qts.loadOrderData(1);
                ColumnRegistry colr = ColumnRegistry.getInstance(contextT);

                getResponseJSON().set("layout", getLayoutSettings());

                JArray aLines = new JArray();
                // Also writes "users" and "update_sequence" into the response.
                getUserUpdateInformation();
                // The undo buffer's update map is passed to every row's value rendering below.
                HashMap<String, String> hmSignatureColor = getUndoBuffer().getUpdateMap();

                getResponseJSON().set("lines", aLines);
                boolean bShowOption = true;

                IQuoteTransactionSetRow rowLastNonBlank = null;
                IQuoteTransactionSetRow rowFirstLastBlank = null;

                // Find the first row of the trailing run of blank rows
                for (IQuoteTransactionSetRow row : this.qts.getRows()) {
                    // A non-blank row clears the candidate. A blank row after a non-blank row
                    // starts a new candidate, and later blanks keep it. For rows N,B,N,B,B the
                    // candidate ends as the fourth row; if the last row is non-blank it ends as
                    // null.
                    if (row.isBlank()) {
                        if (rowLastNonBlank != null)
                            rowFirstLastBlank = null;
                        if (rowFirstLastBlank == null) {
                            rowLastNonBlank = null;
                            rowFirstLastBlank = row;
                        }
                    } else {
                        rowLastNonBlank = row;
                        rowFirstLastBlank = null;
                    }
                }

                // Holds the most recent kit row while the rows that follow are its components or
                // lamps, so isHiddenComponent can check that kit's hide flag.
                IQuoteTransactionSetRow rowLastKit = null;
                for (IQuoteTransactionSetRow row : this.qts.getRows()) {
                    // Each option row decides, through its hide-option flag, whether the rows
                    // after it are shown. Reaching the first trailing blank row turns showing back
                    // on, so the blank rows at the end stay visible even after a hidden option.
                    if (row.isOptionAny()) {
                        QUOTELINE line = (QUOTELINE) row.getQuoteLine();
                        bShowOption = !line.isHideOption();
                    } else if (row == rowFirstLastBlank) {
                        bShowOption = true;
                    }

                    // Option rows are emitted even when the options before them were hidden, but
                    // any row can still be dropped as a hidden component or by the filter.
                    if ((row.isOptionAny() || bShowOption) && !isHiddenComponent(rowLastKit, row)) {
                        JObject joLine = new JObject();
                        aLines.add(joLine);
                        // Row IDs take the form "Q" plus the line UID, so UID 42 gives "Q42".
                        // applyLineUpdates builds the same form and getRowIndexFromSignature
                        // parses it.
                        String strQuoteRowID = "Q" + row.getLineUID();
                        joLine.set("ID", strQuoteRowID);
                        colr.getRowValue(this, hmSignatureColor, joLine, row, bIncludeAnnotations);
                        // Empty in this class; an override can append extra entries to aLines
                        // after each emitted row.
                        processLineAdders(colr, row, strQuoteRowID, bIncludeAnnotations, aLines);
                    }
                    // A kit row becomes the current kit, and continue skips the reset below.
                    if (row.isKit()) {
                        rowLastKit = row; continue;
                    }
                    // Any row that is neither a kit nor a component or lamp ends the current kit's
                    // run.
                    if (!row.isKitComponentOrLamp(true))
                        rowLastKit = null;
                }
                JObject jDates = new JObject();
                getResponseJSON().set("dates", jDates);
                // Uses a 12-hour clock with an AM/PM marker; a missing date is sent as an empty
                // string.
                SimpleDateFormat sdfDefaultDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

                String strBidDate = "";
                String strExpireDate = "";
                String strRADate = "";
                if (qts.getQuote().getBidDate() != null)
                    strBidDate = sdfDefaultDateTime.format(qts.getQuote().getBidDate());
                if (qts.getQuote().getExpirationDate() != null)
                    strExpireDate = sdfDefaultDateTime.format(qts.getQuote().getExpirationDate());
                if (qts.getQuote().getRADate() != null)
                    strRADate = sdfDefaultDateTime.format(qts.getQuote().getRADate());
                jDates.set("BidDate", strBidDate);
                jDates.set("ExpireDate", strExpireDate);
                jDates.set("RADate", strRADate);
                JObject jTotals = new JObject();
                getResponseJSON().set("totals", jTotals);

                // Each totals entry is makeTotal for one column index, under the JSON key given
                // here.
                jTotals.set("book", makeTotal(this.qts.getTotals(), -5));
                jTotals.set("obase", makeTotal(this.qts.getTotals(), -4));
                jTotals.set("base", makeTotal(this.qts.getTotals(), -3));
                jTotals.set("sell", makeTotal(this.qts.getTotals(), 0));

                jTotals.set("level1", makeTotal(this.qts.getTotals(), 1));
                jTotals.set("level2", makeTotal(this.qts.getTotals(), 2));
                jTotals.set("level3", makeTotal(this.qts.getTotals(), 3));

                // A global preference of 1, 2 or 3 selects that level's key; any other value,
                // including the default 0, selects "sell".
                int nLevel = contextT.getGlobalPreferences(null).get("QUOTE_DEFAULT_LEVEL", 0);
                switch (nLevel) {
                    case 1:
                        jTotals.set("AssignedLevel", "level1");
                        break;
                    case 2:
                        jTotals.set("AssignedLevel", "level2");
                        break;
                    case 3:
                        jTotals.set("AssignedLevel", "level3");
                        break;
                    default:
                        jTotals.set("AssignedLevel", "sell");
                        break;
                }
            }

        }
    }

    /**
     * Cost is always the total sell price at column -6, whatever nColumn is. Resell is cost plus
     * that column's markup, and the resell company turns these into net earnings. Earnings are
     * commission plus overage split plus net profit. For example, cost 1000 and markup 200 give
     * resell 1200; if net profit is 150, commission 50 and split 0, earnings are 200.
     */
    JObject makeTotal(IQuoteTotals qt, int nColumn) throws Exception {
        JObject jTotal = new JObject();

        BigDecimal bdCost = qt.getTotalSellPrice(-6);
        BigDecimal bdMarkup = qt.getTotalMarkup(nColumn);
        BigDecimal bdTotalResellPrice = BDMath.add(bdCost, bdMarkup);
        NetEarnings ne = this.qts.getResellCompany().getNetFromProfitSell(bdMarkup, bdTotalResellPrice);
        BigDecimal bdEarnings = norian.math.BDMath.add(qt.getTotalCommission(nColumn), qt.getTotalOverageSplit(nColumn), ne.getNetProfit());
        jTotal.set("sell", styles.CFormat(qt.getTotalSellPrice(nColumn)));
        jTotal.set("cost", styles.CFormat(bdCost));
        jTotal.set("earnings", styles.CFormat(bdEarnings));
        jTotal.set("earnings-rate", styles.P2Format(bdEarnings, qt.getTotalSellPrice(nColumn)));
        jTotal.set("markup", styles.CFormat(ne.getNetProfit()));
        jTotal.set("overage-split", styles.CFormat(qt.getTotalOverageSplit(nColumn)));
        jTotal.set("commission", styles.CFormat(qt.getTotalCommission(nColumn)));

        return jTotal;
    }

    /**
     * A signature is underscore-separated, and its first piece is "Q" plus a line UID; "Q42_O7"
     * yields 42. The loop does not stop on a match, so the index of the last row with that UID is
     * returned, or -1 if there is none or the parsed ID is negative.
     */
    public int getRowIndexFromSignature(String strSignature) {
        int nIndex = -1;

        String[] astr = NString.splitBy(strSignature, '_');
        String strQuoteLineID = astr[0].substring(1);
        int nQuoteLineID = norian.math.Integer.parse(strQuoteLineID);
        if (nQuoteLineID >= 0) {
            int n = 0;
            for (IQuoteTransactionSetRow row : this.qts.getRows()) {
                if (row.getLineUID() == nQuoteLineID)
                    nIndex = n;
                n++;
            }
        }


        return nIndex;
    }

    @Override
    public void applyLineUpdates(boolean bAddUndoBackup) throws Exception {
        if (this.qts != null) {
            try (UserContext contextT = qts.getContext().startTransaction()) {
                qts.loadOrderData(1);
                // The starting row count is kept only for the debug log below.
                int nStartLines = this.qts.getRows().size();

                UpdateRequest upr = new UpdateRequest(getRequestJSON());
                ColumnRegistry colr = ColumnRegistry.getInstance(contextT);

                // Each quote row, each PO row under it and each shipment line under that gets an
                // ID built the same way getLines builds them, such as "Q42_O7_S3". Each ID is
                // offered to the column registry, which applies any request edits for that ID.
                if (upr.hasUpdates()) {
                    for (IQuoteTransactionSetRow row : qts.getRows()) {
                        String strQuoteRowID = "Q" + row.getLineUID();
                        colr.applyUpdate(this, getMessageJSON(), strQuoteRowID, row, upr);

                        if (row.getPORows() != null) {
                            for (ITransactionSetRow porow : row.getPORows()) {
                                String strPORowID = strQuoteRowID + "_O" + porow.getCustomerPOLine().getLineUID();
                                colr.applyUpdate(strPORowID, porow, upr);
                                if (porow.getShipments() != null) {
                                    for (CHSC_SHIPMENTLINE sl : porow.getShipments()) {
                                        String strShipRowID = strPORowID + "_S" + sl.getLineUID();
                                        colr.applyUpdate(strShipRowID, sl, upr);
                                    }
                                }
                            }

                        }
                    }
                }
                // Runs even when hasUpdates is false. Each new row ID from the request gets a
                // freshly appended row, which is then filled from the request under that ID.
                for (String strNew : upr.getNewRows()) {
                    IQuoteTransactionSetRow rowNew = this.qts.addRow();
                    colr.applyUpdate(this, getMessageJSON(), strNew, rowNew, upr);
                }

                // saveChanges opens its own transaction inside this one.
                saveChanges(bAddUndoBackup);
                int nEndLines = this.qts.getRows().size();
                // The difference also counts the blank rows that saveChanges may have added as
                // padding.
                Debug.getInstance().log("   quote applyLineUpdates(" + bAddUndoBackup + ") [" + this.qts.getQuote().getQuoteID() + "] start=" + nStartLines + " end=" + nEndLines + " diff=" + (nEndLines - nStartLines));

            }

        }
    }

    @Override
    public void saveChanges(boolean bAddUndoBackup) throws Exception {
        try (UserContext contextT = qts.getContext().startTransaction()) {
            // Points the set at this transaction so that the row additions and the save below run
            // in it.
            qts.setContext(contextT);
            // Dirty state is captured before padding, so the code can tell whether the padding
            // rows are the only change.
            boolean bChangedBeforeLinesAdded = this.qts.isDirty();

            // Keep at least three blank rows at the end of the quote
            ArrayList<IQuoteTransactionSetRow> alRows = this.qts.getRows();
            int nAdd = 0;
            // With fewer than three rows, three are added. Otherwise the number of blanks among
            // the last three rows decides the count; for example, ...,B,N,B adds 2 and ends with
            // N,B,B,B.
            if (alRows.size() < 3)
                nAdd = 3;
            else if (!alRows.get(alRows.size() - 1).isBlank())
                nAdd = 3;
            else if (!alRows.get(alRows.size() - 2).isBlank())
                nAdd = 2;
            else if (!alRows.get(alRows.size() - 3).isBlank())
                nAdd = 1;

            // Marks the quote with setDataVersion40 whenever padding rows are added.
            if (nAdd > 0) {
                ((QUOTE) this.qts.getQuote()).setDataVersion40();
                for (int nCount = 0; nCount < nAdd; nCount++)
                    this.qts.addRow();
            }
            boolean bDidSave = false;
            // When the quote was clean before padding, setbUpdateUserAndDateOnSave(false) is
            // called on the set before it saves.
            if (!bChangedBeforeLinesAdded)

                ((QuoteTransactionSet) this.qts).setbUpdateUserAndDateOnSave(false);
            // Added padding rows can make the set dirty here even when no edit was made.
            if (this.qts.isDirty()) {
                this.qts.save(contextT);
                bDidSave = true;
            }

            // An undo backup is requested only when the caller asked for one and a save actually
            // happened; the signatures are passed either way.
            getUndoBuffer().logUpdate(bAddUndoBackup && bDidSave, this.alSignatures);

            // PO and shipment records are saved on one connection from the transaction, after the
            // quote, and each only when it is dirty.
            if (this.qts.getPOData() != null) {
                Connection conn = contextT.getAnyConnection();
                for (IQTSPO qtspo : this.qts.getPOData()) {
                    if (qtspo.getPO().isDirty()) {
                        System.out.println("UPDATED PO!");
                        qtspo.getPO().save(conn);
                    }
                    for (CHSC_SHIPMENT s : qtspo.getShipments()) {
                        if (s.isDirty()) {
                            System.out.println("UPDATED SHIPMENT!");
                            s.save(conn);
                        }
                    }
                }
            }

        }
    }

    public JObject getLayoutSettings() throws Exception {
        IXMLNode n = getQuoteLayout();
        JObject jo = new JObject();
        jo.set("name", "BOM");
        JArray jaRows = new JArray();

        jo.set("rows", jaRows);
        JObject jaPreferences = new JObject();
        jaRows.add(jaPreferences);


        JArray jaTypes = new JArray();

        jaPreferences.set("type", jaTypes);
        jaTypes.add("@preference");
        JArray jaLayout = new JArray();

        jaPreferences.set("layout", jaLayout);
        // Names are converted with AliasColumnNames. For a distributor, only names found among the
        // registry's quote columns are kept, compared after trimming and upper-casing.
        if (n.getNodeAtPath("PROJECTIONMODEL").getChildren() != null) {
            ColumnRegistry colr = ColumnRegistry.getInstance(getContext());
            java.util.HashSet<String> hsQuoteColumnNames = new java.util.HashSet<>();
            if (Specialization.getApplication().isDistributor()) {
                for (String nCol : colr.getQuoteColumnNames())
                    hsQuoteColumnNames.add(nCol.trim().toUpperCase());
            }
            for (IXMLNode nCol : n.getNodeAtPath("PROJECTIONMODEL").getChildren()) {
                String strName = nCol.getNodeValue();

                strName = AliasColumnNames.getInstance().convert27to40(strName);
                if (Specialization.getApplication().isDistributor()) {
                    if (hsQuoteColumnNames.contains(strName.trim().toUpperCase()))
                        jaLayout.add(strName);
                    continue;
                }
                jaLayout.add(strName);
            }
        }

        JArray jaColumns = new JArray();

        jaPreferences.set("columns", jaColumns);
        // Width values are passed through as the text read from the XML.
        if (n.getNodeAtPath("COLUMNWIDTHS").getChildren() != null) {
            for (IXMLNode nCol : n.getNodeAtPath("COLUMNWIDTHS").getChildren()) {
                JObject jaCol = new JObject();
                jaColumns.add(jaCol);
                String strName = nCol.getNodeValueAtPath("NAME");
                strName = AliasColumnNames.getInstance().convert27to40(strName);

                jaCol.set("name", strName);
                jaCol.set("width", nCol.getNodeValueAtPath("VALUE"));
            }
        }

        return jo;
    }

    public IXMLNode getQuoteLayout() throws Exception {
        _CHSC_QUOTE q = this.qts.getQuote();
        // The stored layout is wrapped in a <P> root so that its separate top-level sections parse
        // as one document.
        IXMLNode n = DocReader.getInstance().parse("<P>" + q.getLayout() + "</P>", true);
        String strXML;
        // The fallback is taken when parsing fails or either section has no children.
        if (n == null || n.getChildren() == null || n.getNodeAtPath("PROJECTIONMODEL").getChildren() == null || n.getNodeAtPath("COLUMNWIDTHS").getChildren() == null) {

            // Fall back to the user's selected layout, then to the built-in default
            IArea userPreferences = getContext().getUserPreferences("ProjectEditorLayouts");
            Layouts layouts = Layouts.getInstance();
            String str = layouts.getLayoutXML(userPreferences, layouts.getSelectedLayoutName(userPreferences));
            // If the user's selected layout is blank, the built-in default is used. For a
            // distributor it leaves out the Base and OBase columns, both in the column list and in
            // the widths.
            if (norian.util.NString.isBlank(str)) {
                strXML = "<PROJECTIONMODEL>\n  <COL>Code</COL>\n  <COL>BQty</COL>\n  <COL>Type</COL>\n  <COL>MFG</COL>\n  <COL>Part</COL>\n  <COL>Note</COL>\n  <COL>Resell</COL>\n  <COL>Cost</COL>\n";


                if (!Specialization.getApplication().isDistributor()) {

                    strXML = strXML + "  <COL>Base</COL>\n  <COL>Base Comm</COL>\n  <COL>OBase</COL>\n  <COL>OBase Comm</COL>\n";

                }


                strXML = strXML + "  <COL>Sell Formula</COL>\n  <COL>MFG Quote</COL>\n  <COL>Sell Price</COL>\n  <COL>Sell Comm</COL>\n  <COL>L1 Formula</COL>\n  <COL>Level 1</COL>\n  <COL>L2 Formula</COL>\n  <COL>Level 2</COL>\n  <COL>%Overage</COL>\n  <COL>Int Note</COL>\n  <COL>Description</COL>\n</PROJECTIONMODEL>\n<COLUMNWIDTHS>\n  <COL>\n    <NAME>Code</NAME>\n    <VALUE>43</VALUE>\n  </COL>\n  <COL>\n    <NAME>BQty</NAME>\n    <VALUE>41</VALUE>\n  </COL>\n  <COL>\n    <NAME>Type</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>MFG</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Part</NAME>\n    <VALUE>400</VALUE>\n  </COL>\n  <COL>\n    <NAME>Note</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Resell</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Cost</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n";

                if (!Specialization.getApplication().isDistributor()) {

                    strXML = strXML + "  <COL>\n    <NAME>Base</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Base Comm</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>OBase</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>OBase Comm</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n";

                }


                strXML = strXML + "  <COL>\n    <NAME>Sell Formula</NAME>\n    <VALUE>22</VALUE>\n  </COL>\n  <COL>\n    <NAME>MFG Quote</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Sell Price</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Sell Comm</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>L1 Formula</NAME>\n    <VALUE>29</VALUE>\n  </COL>\n  <COL>\n    <NAME>Level 1</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>L2 Formula</NAME>\n    <VALUE>29</VALUE>\n  </COL>\n  <COL>\n    <NAME>Level 2</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>%Overage</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Int Note</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n  <COL>\n    <NAME>Description</NAME>\n    <VALUE>75</VALUE>\n  </COL>\n</COLUMNWIDTHS>";
            } else {
                strXML = str;
            }
            // Whichever text was chosen is wrapped and parsed the same way as the stored layout.
            n = DocReader.getInstance().parse("<P>" + strXML + "</P>", true);
        }

        return n;
    }

    /**
     * Created on first use and returns null when no quote was loaded.
     */
    public UndoBuffer getUndoBuffer() throws Exception {
        if (this.ub == null && this.qts != null)
            this.ub = new UndoBuffer(getContext(), this.qts);
        return this.ub;
    }

    public void processLineAdders(ColumnRegistry colr, IQuoteTransactionSetRow row, String strQuoteRowID, boolean bIncludeAnnotations, JArray aLines) throws Exception {
    }

    /**
     * Built from the quote on first use and cached.
     */
    public RepColumnModel getRepColumnModel() {
        if (this.rcm == null)
            this.rcm = new RepColumnModel(this.qts);
        return this.rcm;
    }
}
