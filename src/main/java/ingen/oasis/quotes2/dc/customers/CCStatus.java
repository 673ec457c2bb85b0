/*
 * Status combo box that maps the stored codes "W" and "L" to the win and lost entries and anything
 * blank to unknown; it only reads the record, since getValues writes nothing back.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.swing.dc.LabeledComboBox;

public class CCStatus extends LabeledComboBox {

    QuoteCustomerCustomerPanel qcp;

    static final String V_UNKNOWN = "";
    static final String V_WIN = "Win";
    static final String V_LOST = "Lost";

    static final int N_UNKNOWN = 0;
    static final int N_WIN = 1;
    static final int N_LOST = 2;

    public CCStatus(QuoteCustomerCustomerPanel qcp) {
        this.qcp = qcp;
        setup("Status","Status");
    }
    
    /**
     * Guards against re-entry if setSelectedIndex fires listeners that call setValues again.
     */
    boolean bInSet = false;
    @Override
    public void setValues() {
        if(dbo == null || strFieldName == null || bInSet) {
            return;
        }
        
        bInSet = true;
        String str = dbo.get(strFieldName);
        if(str == null || str.equals("")) {
            this.setSelectedIndex(N_UNKNOWN);
        }
        else if(str.equals("W")) {
            this.setSelectedIndex(N_WIN);
        }
        else if(str.equals("L")) {
            this.setSelectedIndex(N_LOST);
        }
        bInSet = false;
    }
    boolean bInAsk = false;
    
    @Override
    public void getValues() {
    }
}
