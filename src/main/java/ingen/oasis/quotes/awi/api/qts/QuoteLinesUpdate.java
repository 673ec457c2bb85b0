/*
 * Applies the quote-line part of an update request to the quote transaction set held by QuoteData,
 * then reports which line fields changed. process reads the "QuoteLine" array, or "QuoteLines"
 * when that is absent; each entry picks a row by action and LineUID, and the fields it carries are
 * copied onto that row. Every field it writes, plus "LineUID" for deletions, is recorded in
 * hsQuoteLines. getInstruction then turns that set into a QuoteLines instruction so the response
 * can echo the affected fields. It is meant to be called after process.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Keeps the quote being edited and the set of line field names changed so far; the set only grows,
 * so a second process call on the same instance adds to the first call's names.
 */
public class QuoteLinesUpdate extends UpdateInstruction {
    QuoteData qd;
    /**
     * Names of the line fields written or affected; it is empty until process records a change and
     * drives both the return value of process and the instruction's field list.
     */
    HashSet<String> hsQuoteLines = new HashSet<>();

    public QuoteLinesUpdate(QuoteData qd) {
        this.qd = qd;
    }

    /**
     * Returns true only when at least one field was written or a row deleted; an entry that merely
     * names an existing LineUID, with no field keys, changes nothing and yields false.
     */
    public boolean process(JObject jRequest, JObject jResponse)  throws Exception{
        JArray jaUpdate = jRequest.getArrayForKey("QuoteLine");
        // Accepts either spelling of the array key; when both are absent the loop is skipped and
        // the method returns false unless earlier calls recorded names.
        if (jaUpdate == null)
            jaUpdate = jRequest.getArrayForKey("QuoteLines");
        if (jaUpdate != null) {
            for (int nLine = 0; nLine < jaUpdate.getSize(); nLine++) {
                JObject joLine = jaUpdate.getObject(nLine);
                IQuoteTransactionSetRow row = null;
                // A missing action means "update"; any action other than update, add or delete
                // matches no case, leaves row null, and the entry is ignored without a message.
                String strAction = joLine.getStringForKey("action", "update");
                int nLineUID = joLine.getIntegerForKey("LineUID");
                switch (strAction) {
                    case "update":
                        row = qd.getQuoteTS().getRowByLineUID(nLineUID);
                        if (row == null) {
                            super.addMessage(jResponse,"Line UID " + nLineUID + " not found for line update");
                        }
                        break;
                    // Example: rows [A, B, blank, blank] give row index 3, then index 2, then stop
                    // at non-blank B, so index 2 is reused; an empty list or a non-blank last row
                    // leaves row null.
                    case "add":
                        // reuse the earliest of the trailing blank rows, if any
                        for (int nRow = qd.getQuoteTS().getRows().size() - 1; nRow >= 0; nRow--) {
                            if (!qd.getQuoteTS().getRows().get(nRow).isBlank())
                                break;
                            row = qd.getQuoteTS().getRows().get(nRow);
                        }
                        // No trailing blank row was found, so a new row is appended; adding alone
                        // records nothing, only the fields that follow do.
                        if (row == null)
                            row = qd.getQuoteTS().addRow();
                        break;
                    case "delete":
                        row = qd.getQuoteTS().getRowByLineUID(nLineUID);
                        if (row == null) {
                            super.addMessage(jResponse,"Line UID " + nLineUID + " not found for line delete");
                        } else {
                            qd.getQuoteTS().removeRow(row);
                            // Records "LineUID" so a delete with no field changes still makes
                            // process return true.
                            hsQuoteLines.add("LineUID");
                            // Cleared so the deleted row does not receive the entry's field values
                            // below.
                            row = null;
                        }
                        break;
                }
                // Walks QuoteLines.QUOTE_LINE_LIST rather than the entry's keys, so only listed
                // fields that also have a case below are applied, in list order; other keys in the
                // entry are ignored.
                if (row != null) {
                    for (String strKey : QuoteLines.QUOTE_LINE_LIST) {
                        if (joLine.hasKey(strKey)) {
                            switch (strKey) {
                                case "Code":
                                    row.setCode(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Quantity":
                                    row.setQuantity(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Type":
                                    row.setType(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "ManufacturerID":
                                    row.setManufacturerID(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                // The request's "Catalog" value is stored as the row's part
                                // number.
                                case "Catalog":
                                    row.setPartNumber(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Description":
                                    row.setDescription(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Note":
                                    row.setLineNote(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "INote":
                                    row.setLineINote(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Cost":
                                    row.setCost(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Sell":
                                    row.setSell(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                // Commission fields are passed as text to the WithPD setters,
                                // unlike the price levels, which are read as BigDecimal.
                                case "SellCommission":
                                    row.setSellCommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level1":
                                    row.setLevel1(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level1Commission":
                                    row.setLevel1CommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level2":
                                    row.setLevel2(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level2Commission":
                                    row.setLevel2CommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level3":
                                    row.setLevel3(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Level3Commission":
                                    row.setLevel3CommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "OBase":
                                    row.setOBase(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "OBaseCommission":
                                    row.setOBaseCommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "Base":
                                    row.setBase(joLine.getBigDecimalForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                                case "BaseCommission":
                                    row.setBaseCommissionWithPD(joLine.getStringForKey(strKey));
                                    hsQuoteLines.add(strKey);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // True when any line field changed in this or an earlier process call on this instance.
        return !hsQuoteLines.isEmpty();
    }

    /**
     * Always adds "LineUID" so the echoed lines can be matched to rows; the set ignores the
     * duplicate if a delete already added it.
     */
    public Instruction getInstruction() {
        hsQuoteLines.add("LineUID");
        return new QuoteLines(hsQuoteLines);
    }

}
