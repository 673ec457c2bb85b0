/*
 * Backs the customer pages of the project editor, answering the page's keyed value reads and
 * writes for the customer chosen by the page URI. getSelectedCustomer resolves that URI to a
 * distributor record, and getSelectedCustomerQC uses the distributor's ID to fetch the matching
 * quote customer from the project model's quote. Both results are cached in fields and shared by
 * getValue and setValue. Save and Cancel send the user back to the customers list for the current
 * phase, while other keys and actions fall through to the parent source.
 */
package ingen.oasis.projects.awi.editor.customers;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings("deprecation")
public class CustomerSource extends ProjectEditorSource {

    /**
     * Distributor resolved from the page URI. It stays null until a lookup succeeds, so while the
     * result is null the lookup runs again on each call.
     */
    CHSC_DISTRIBUTORS dist;
    /**
     * Quote customer for the selected distributor, fetched once and then reused by every keyed
     * read and write on this source.
     */
    IQuoteCustomer qc;

    /**
     * Resolves the page URI's transaction of DBO type "customer" and casts it to a distributor;
     * exceptions from the lookup or the cast reach the caller.
     */
    public CHSC_DISTRIBUTORS getSelectedCustomer() throws Exception {
        if (dist == null) {
            URIToObject uri = new URIToObject(getURI());
            dist = (CHSC_DISTRIBUTORS) uri.getTransactionByDboType(getContext(), "customer");
        }
        return dist;
    }

    public IQuoteCustomer getSelectedCustomerQC() throws Exception {
        // The quote customer is only sought once a distributor exists. With no distributor this
        // returns null, so keys that read through it end in getValue's catch and yield null.
        if (qc == null && getSelectedCustomer() != null) {
            qc = getProjectModel().getQuoteTS().getCustomer(getSelectedCustomer().getDistributorID());
        }
        return qc;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event or a null command is ignored rather than passed to the parent.
        if (e != null && e.getActionCommand() != null) {
            switch (e.getActionCommand()) {
                case "Save":
                    try {
                        // The phase save runs between the control registry's getValues and
                        // setValues calls. If any step throws, the exception is logged and
                        // setNextPage is skipped, so the user stays on the current page.
                        e.getEnvironment().getControlRegistry().getValues();
                        getProjectModel().getPhaseTS().save(getContext(), false);
                        e.getEnvironment().getControlRegistry().setValues();
                        URICreator uric = new URICreator(getProjectModel().getPhase());
                        e.getEnvironment().setNextPage("BidEditorCustomers:" + uric.getURI());
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;

                // Cancel saves nothing and goes straight back to the same customers list that Save
                // lands on.
                case "Cancel": {
                    URICreator uric = new URICreator(getProjectModel().getPhase());
                    e.getEnvironment().setNextPage("BidEditorCustomers:" + uric.getURI());
                }
                break;
                default:
                    // Any other command, including unknown ones, is handled by the parent source.
                    super.actionPerformed(e);
                    break;
            }
        }
    }

    /**
     * Maps a page key to a display value; the row index is only passed on to the parent. Any
     * exception is logged and null is returned, so a failed lookup shows as an empty value.
     */
    @Override
    public Object getValue(String key, int nRow) {
        Object value = null;
        try {
            switch (key) {
                case "Customers":
                    // A fresh table model is built on each read, so it reflects the quote's
                    // customer list at that moment.
                    value = new CustomerTableModel(getContext(), getProjectModel());
                    break;
                case "CustomerContractors":
                    // Contractors are looked up through the quote directly rather than through the
                    // cached quote customer; with no selected distributor the value stays null.
                    if (getSelectedCustomer() != null) {
                        value = new ContractorTableModel(getContext(), getProjectModel(),
                                getProjectModel().getQuoteTS().getCustomer(getSelectedCustomer().getDistributorID()));
                    }
                    break;
                case "QuotingMatrix":
                    value = getProjectModel().getQuotingMatrixModel();
                    break;
                case "CustomerIncludeLamps":
                    value = getSelectedCustomerQC().getIncludeLamps();
                    break;
                case "CustomerPriceLevel":
                    // Columns 1 to 3 map to level names and every other value maps to "Sell
                    // Price". For example, column 2 gives "Level 2" and column 0 gives "Sell
                    // Price"; setValue maps these strings back.
                    int n = getSelectedCustomerQC().getColumn();
                    switch (n) {
                        default:
                            value = "Sell Price";
                            break;
                        case 1:
                            value = "Level 1";
                            break;
                        case 2:
                            value = "Level 2";
                            break;
                        case 3:
                            value = "Level 3";
                            break;
                    }
                    break;
                case "CustomerStatus":
                    // Win/loss code 1 means won and -1 means lost; any other code is undecided and
                    // shown as "-".
                    switch (getSelectedCustomerQC().getWinLoss()) {
                        default:
                            value = "-";
                            break;
                        case 1:
                            value = "WIN";
                            // A win is reported by the winning company's name. Each listed
                            // customer with a positive code overwrites the value, so the last such
                            // entry is shown, and "WIN" remains only if none is marked.
                            for (IQuoteCustomerCustomer qcc : getSelectedCustomerQC().getCustomerList()) {
                                if (qcc.getWinLoss() > 0) {
                                    value = qcc.getCompanyName();
                                }
                            }
                            break;
                        case -1:
                            value = "Lost";
                            break;
                    }
                    break;
                case "CustomerMarkup":
                    value = getSelectedCustomerQC().getMarkup();
                    break;
                case "CustomerLotPrice":
                    value = getSelectedCustomerQC().getLotPrice();
                    break;

                default:
                    value = super.getValue(key, nRow);
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    /**
     * Passes the name through NString.removeChars with the comma and newline characters, so names
     * can sit in the comma-separated list built below. setValue applies the same call before
     * comparing names.
     */
    String cleanName(String strName) {
        strName = NString.removeChars(strName, ",\n");
        return strName;
    }

    /**
     * Builds the choices for the status field: the fixed entries "-", "WIN" and "Lost", followed
     * by each customer's cleaned company name, joined by NString.commaConcat. These are the
     * strings setValue accepts for "CustomerStatus".
     */
    public String getCustomerStatusListString() throws Exception {
        String strList = "-,WIN,Lost";
        for (IQuoteCustomerCustomer qcc : getSelectedCustomerQC().getCustomerList()) {
            String strName = qcc.getCompanyName();
            strName = cleanName(strName);
            strList = NString.commaConcat(strList, strName);
        }
        return strList;
    }

    @Override
    public void setValue(String key, int nRow, Object value) {
        try {
            // Writes are accepted only while the project model has a project transaction;
            // otherwise every key is ignored, including those meant for the parent. Exceptions are
            // logged and the write is dropped.
            if (getProjectModel().getProjectTS() != null) {
                switch (key) {
                    case "CustomerIncludeLamps":
                        getSelectedCustomerQC().setIncludeLamps(convertToBoolean(value));
                        break;
                    case "CustomerPriceLevel":
                        // Any string other than the three level names stores column 0, which
                        // getValue shows as "Sell Price".
                        switch ((String) value) {
                            default:
                                getSelectedCustomerQC().setColumn(0);
                                break;
                            case "Level 1":
                                getSelectedCustomerQC().setColumn(1);
                                break;
                            case "Level 2":
                                getSelectedCustomerQC().setColumn(2);
                                break;
                            case "Level 3":
                                getSelectedCustomerQC().setColumn(3);
                                break;
                        }
                        break;
                    case "CustomerStatus":
                        // The fixed codes set only the quote customer's own status. Any other
                        // string is treated as a company name.
                        switch ((String) value) {
                            default:
                                // When a cleaned company name equals the chosen value, the quote
                                // customer and that entry are marked won (1) and every other entry
                                // is marked lost (-1). If no name matches, nothing changes.
                                for (IQuoteCustomerCustomer qcc : getSelectedCustomerQC().getCustomerList()) {
                                    if (NString.equals(cleanName(qcc.getCompanyName()), (String) value)) {
                                        getSelectedCustomerQC().setWinLoss(1);
                                        qcc.setWinLoss(1);
                                        for (IQuoteCustomerCustomer qccLost : getSelectedCustomerQC().getCustomerList()) {
                                            // Entries are compared by identity, so only the
                                            // matched entry object itself escapes being marked
                                            // lost.
                                            if (qccLost != qcc) {
                                                qccLost.setWinLoss(-1);
                                            }
                                        }
                                    }
                                }
                                break;
                            case "-":
                                getSelectedCustomerQC().setWinLoss(0);
                                break;
                            case "WIN":
                                getSelectedCustomerQC().setWinLoss(1);
                                break;
                            case "Lost":
                                getSelectedCustomerQC().setWinLoss(-1);
                                break;
                        }
                        break;
                    case "CustomerMarkup":
                        getSelectedCustomerQC().setMarkup(convertToBD(value));
                        break;
                    case "CustomerLotPrice":
                        getSelectedCustomerQC().setLotPrice(convertToBD(value));
                        break;

                    default:
                        super.setValue(key, nRow, value);
                        break;

                }

            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
