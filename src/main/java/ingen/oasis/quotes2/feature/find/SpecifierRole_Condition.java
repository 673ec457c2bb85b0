/*
 * A find condition that wraps a SpecifierRole panel and turns its selections into SQL. The
 * condition's value is the panel's preferences XML, so setValue and getValue round-trip all four
 * selections. getQuery builds a correlated count subquery against quote contacts, and getVisual
 * builds a readable summary of the same filters. Both return null when every selector is empty.
 */
package ingen.oasis.quotes2.feature.find;

import ingen.oasis.core.find.Condition;

import istad.util.StringExtras;

import java.awt.FlowLayout;

@SuppressWarnings("serial")
public class SpecifierRole_Condition extends Condition {
    /**
     * Holds the selections; the query, the summary and the stored value are all read from it.
     */
    SpecifierRole cmp = new SpecifierRole();
    FlowLayout flowLayout1 = new FlowLayout();
    
    public void setCaption(String caption) {
    }
    
    public String getCaption() {
        return "Specifier Role";
    }
    
    public void setValue(String value) {
        this.cmp.setPreferences(value);
    }
    
    public String getValue() {
        return this.cmp.getPreferences();
    }

    /**
     * If jbInit fails, the stack trace is printed and construction continues, so the panel may not
     * be added.
     */
    public SpecifierRole_Condition() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestFocus() {
    }

    /**
     * Returns null when nothing is selected, so the condition adds no filter. Otherwise it counts
     * CHSC_QuoteContact rows tied to the outer row's DBID and QuoteID and requires a count above
     * zero. For example, with alias q and only roles chosen, it gives "(SELECT COUNT(*) ... WHERE
     * sp.DBID = q.DBID AND sp.QuoteID = q.QuoteID AND sp.Role IN (...) ) > 0".
     */
    public String getQuery(String strAlias) {
        String strQuery = null;
        
        String strRoles = this.cmp.getSelectedRoles();
        String strSpecifiers = this.cmp.getSelectedSpecifiers();
        String strCustomerAsgn = this.cmp.getSelectedCustomerAssignment();
        String strQuoteAsgn = this.cmp.getSelectedQuoteAssignment();
        
        if (StringExtras.isBlankNULL(strRoles) && 
            StringExtras.isBlankNULL(strSpecifiers) && 
            StringExtras.isBlankNULL(strCustomerAsgn) && 
            StringExtras.isBlankNULL(strQuoteAsgn)) {
        } else {
            strQuery =    "(SELECT COUNT(*) FROM CHSC_QuoteContact sp \n" + 
                          " WHERE sp.DBID = $T.DBID \n" + 
                          " AND sp.QuoteID = $T.QuoteID \n";
            if (!StringExtras.isBlankNULL(strRoles)) strQuery += " AND sp.Role IN (" + strRoles + ") \n";
            if (!StringExtras.isBlankNULL(strSpecifiers)) strQuery += " AND sp.DistributorID IN (" + strSpecifiers + ") \n";
            if (!StringExtras.isBlankNULL(strQuoteAsgn)) strQuery += " AND sp.ResposibleUserID IN (" + strQuoteAsgn + ") \n";
            // Customer assignment applies through the contact's distributor: there must be a
            // CHSC_DISTRIBUTORS row whose SalesUserID is in the list.
            if (!StringExtras.isBlankNULL(strCustomerAsgn)) strQuery += " AND \n" +
                                                    "(SELECT COUNT(*) " + 
                                                    " FROM CHSC_DISTRIBUTORS spcd \n" + 
                                                    " WHERE spcd.DistributorID = sp.DistributorID \n" + 
                                                    " AND spcd.SalesUserID IN (" + strCustomerAsgn + ") \n" + 
                                                    ") > 0 \n";
            // Closes the outer subquery; this must come after every optional filter.
            strQuery += " ) > 0 \n";
            // Runs last, so each $T placeholder becomes the caller's table alias.
            strQuery = StringExtras.replaceAll(strQuery, "$T", strAlias);
        }
        
        return strQuery;
    }

    /**
     * Lists only the non-empty filters. strCOND stays empty for the first one and becomes " AND "
     * after it, so the result never starts with AND.
     */
    public String getVisual() {
        String strQuery = null;
        
        String strRoles = this.cmp.getSelectedRoles();
        String strSpecifiers = this.cmp.getSelectedSpecifiers();
        String strCustomerAsgn = this.cmp.getSelectedCustomerAssignment();
        String strQuoteAsgn = this.cmp.getSelectedQuoteAssignment();
        
        if (!StringExtras.isBlankNULL(strRoles) || 
            !StringExtras.isBlankNULL(strSpecifiers) || 
            !StringExtras.isBlankNULL(strCustomerAsgn) || 
            !StringExtras.isBlankNULL(strQuoteAsgn)) {
            strQuery = "";
            String strCOND = "";
            if (!StringExtras.isBlankNULL(strRoles)) {
                strQuery += strCOND + " Role IN (" + strRoles + ")";
                strCOND = " AND ";
            }
            if (!StringExtras.isBlankNULL(strSpecifiers)) {
                strQuery += strCOND + " Specifier IN (" + strSpecifiers + ")";
                strCOND = " AND ";
            }
            if (!StringExtras.isBlankNULL(strQuoteAsgn)) {
                strQuery += strCOND + " ResposibleUserID IN (" + strQuoteAsgn + ")";
                strCOND = " AND ";
            }
            if (!StringExtras.isBlankNULL(strCustomerAsgn)) {
                strQuery += strCOND + " SalesUser IN (" + strCustomerAsgn + ")";
                strCOND = " AND ";
            }
        }
        
        return strQuery;
    }

    /**
     * Right-aligns the panel with no gaps and makes this condition transparent.
     */
    private void jbInit() throws Exception {
        setOpaque(false);
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        this.add(cmp, null);
    }

}
