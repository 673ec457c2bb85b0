/*
 * Provides a report text field whose value is the list of specifier customers on a quote
 * transaction set. Entries whose role equals the configured direct or indirect customer role are
 * dropped, as are those whose name appears in the CustomerName field's value. The field can split
 * report rows into one percentage split per specifier, weighted by sales influence. It also builds
 * a Swing filter panel that combines a distributor multi-selector with manual semicolon-separated
 * entries. Filter values are matched against a specifier's distributor ID or name, and saved
 * filters store distributors as their ID and reload them through the distributor factory.
 */
package ingen.oasis.quotes.awi.tile.winloss.ifields;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes.grp.CustomerName;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.Debug;
import norian.util.NString;

/**
 * Specifiers (Excluding the Account Owner and Indirect Customer)
 * Reporting Field
 */
public class Specifiers extends TextField {
    @Override
    public String getName() {
        return "Specifiers";
    }

    public String getDescription() {
        return "Specifier list not including direct and indirect customer";
    }

    public int getDefaultWidth() {
        return 150;
    }

    /**
     * Takes the qualified specifiers and keeps only those whose exact customer name is absent from
     * the CustomerName field's semicolon-split list. The result is the ArrayList that formatValue
     * joins with "; ".
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);
        ArrayList<ICustomerWithRole> nonDuplicated = new ArrayList<ICustomerWithRole>();
        List<String> customers = getCustomers(context, oSource) ;

        for(ICustomerWithRole specifier : alSpecifiers)
        {
            if(!customers.contains(specifier.getCustomerName()))
            {
                nonDuplicated.add(specifier);
            }
        }

        return nonDuplicated;
    }

    /**
     * The list returned excludes any reference to the current/direct and indirect customers.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception {
        // A row is resolved to its transaction set. Any other source leaves tset null, and the
        // method then returns null instead of an empty list.
        IQuoteTransactionSet tset = null;

        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList<ICustomerWithRole> vSpecifiers = tset.getSpecifiers();
            ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

            if (vSpecifiers != null) {
                // Both sides are upper-cased, and the specifier's role is also trimmed, so a
                // configured "Direct Customer" excludes a role of " direct customer ".
                String strIgnoreDirectCustomer =
                        Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
                String strIgnoreIndirectCustomer =
                        Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();


                for (ICustomerWithRole customer : vSpecifiers) {
                    String strCustomerRole = NString.trim(customer.getRole()).toUpperCase();

                    if (!StringExtras.isEqualNULL(strCustomerRole, strIgnoreDirectCustomer) &&
                            !StringExtras.isEqualNULL(strCustomerRole, strIgnoreIndirectCustomer)) {
                        // An entry needs a customer name or a free-form description, otherwise
                        // nothing could be shown or matched for it.
                        if (!StringExtras.isBlankNULL(customer.getCustomerName()) ||
                                !StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
                            // Duplicates are collapsed here, so only the first entry for a given
                            // distributor, name or description is kept.
                            if (!inList(alQualifiedSpecifiers, customer)) {
                                alQualifiedSpecifiers.add(customer);
                            }
                        }
                    }
                }
            }

            return alQualifiedSpecifiers;
        }

        return null;
    }

    /**
     * Returns true when any listed entry shares the distributor ID, the customer name or the
     * free-form description with compareCustomer. Each key is only compared when the listed
     * entry's value is non-blank, so two entries with blank IDs are never treated as equal through
     * the ID. Reaching the end of the loop means no match, which returns false.
     */
    public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException {
        boolean bInList = false;

        for (ICustomerWithRole customer : al) {
            if (!StringExtras.isBlankNULL(customer.getDistributorID())) {
                if (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) {
                    return true;
                }
            }
            if (!StringExtras.isBlankNULL(customer.getCustomerName())) {
                if (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) {
                    return true;
                }
            }
            if (!StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
                if (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())) {
                    return true;
                }
            }
        }
        return bInList;
    }

    /**
     * Creates one PercentageSplit per qualified specifier, with a percentage equal to that
     * specifier's influence divided by the total influence.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if (alSpecifiers != null) {
            // The total counts every named specifier, including the direct and indirect customer
            // roles that getSpecifiers dropped. The split percentages can therefore sum to less
            // than 1: influences 30, 20 and 50 (the last a direct customer) give splits of 0.3 and
            // 0.2.
            int nTotalInfluence = getTotalInfluence(context, oTransaction);

            // A total of zero or less skips the division and gives every specifier 0.0.
            if (nTotalInfluence > 0) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                    // Casting to double prevents integer division, which would turn 30/100 into 0
                    // instead of 0.3.
                    double db = ((double) nInfluence / (double) nTotalInfluence);
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            } else {
                for (ICustomerWithRole customer : alSpecifiers) {
                    double db = 0.0;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
        }

        // When there are no specifiers, or the source gave null, a single split with a null
        // customer and a percentage of 1 keeps the whole row.
        if (alISplits.isEmpty()) {
            // No specifiers
            double db = 1;
            PercentageSplit split = new PercentageSplit(this, null);
            split.setPercentage(db);
            alISplits.add(split);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];

        int nIndex = 0;

        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    /**
     * Sums the sales influence of every specifier that has a name or description. There is no role
     * filter and no deduplication, unlike getSpecifiers.
     */
    public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
        int nTotalInfluence = 0;
        IQuoteTransactionSet tset = null;

        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList<ICustomerWithRole> vSpecifiers = tset.getSpecifiers();

            if (vSpecifiers != null) {
                for (ICustomerWithRole customer : vSpecifiers) {
                    if (!(StringExtras.isBlankNULL(customer.getCustomerName()) &&
                            StringExtras.isBlankNULL(customer.getFreeFormDescription()))) {
                        nTotalInfluence += customer.getSalesInfluence();
                    }
                }
            }
        }
        return nTotalInfluence;
    }

    /**
     * Sums the influence of every entry that matches compareCustomer on the same three keys as
     * inList. Entries that inList merged into one specifier therefore add up: two entries named
     * "ABC" with influences 10 and 15 give 25.
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception {
        int nInfluence = 0;
        IQuoteTransactionSet tset = null;

        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList<ICustomerWithRole> vSpecifiers = tset.getSpecifiers();

            if (vSpecifiers != null) {
                for (ICustomerWithRole customer : vSpecifiers) {
                    if ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) ||
                            (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) ||
                            (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))) {
                        nInfluence += customer.getSalesInfluence();
                    }
                }
            }
        }

        return nInfluence;
    }

    /**
     * Takes the value coming in as a split or the value provided by the getValue() method if no splits.
     *
     * @param oValue       - The value provided by this field's getValue() method
     * @param split        - The incoming split
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // A split created by a field of the same name, such as those from getSplitList, supplies
        // its own value. Splits from any other field leave the unsplit value in place.
        IField splitField = split.getField();

        if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
            return split.getValue();
        } else {
            return oValue;
        }
    }

    public boolean canSplit() {
        return true;
    }

    /**
     * Accepts three value shapes: a list of specifiers is joined with "; ", a single specifier
     * gives its name, and a String is appended after any existing text.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String text = null;

        if (oValue != null && oValue instanceof ArrayList) {
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;

            if (!alSpecifiers.isEmpty()) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    if (text == null) {
                        text = "";
                    }
                    // The separator is only added once the text is non-blank, so ["ABC", "XYZ"]
                    // gives "ABC; XYZ", and a blank first name leaves no leading "; ".
                    if (!StringExtras.isBlankNULL(text))
                        text += "; ";
                    text += getCustomerName(context, customer);
                }
            }
        }

        if (oValue != null && oValue instanceof ICustomerWithRole) {
            ICustomerWithRole customer = (ICustomerWithRole) oValue;
            text = getCustomerName(context, customer);
        }
        if (oValue != null && oValue instanceof String) {
            if (text == null) {
                text = "";
            }
            if (!StringExtras.isBlankNULL(text))
                text += "; ";

            text += oValue;
        }

        // A null or blank result is returned as "", never as null.
        if (StringExtras.isBlankNULL(text))
            return "";

        return text;
    }

    /**
     * Falls back to the free-form description when the customer name is blank, and returns "" for
     * a null customer.
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception {
        String strName = "";

        if (customer != null) {
            strName = customer.getCustomerName();

            if (StringExtras.isBlankNULL(strName)) {
                strName = customer.getFreeFormDescription();
            }
        }

        return strName;
    }


    /**
     * Tries the factory lookups in a fixed order: by name, then by display ID, then by distributor
     * ID. The first non-null result wins, and a null input returns null without any lookup.
     */
    public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception {
        CHSC_DISTRIBUTORS dist = null;

        if (strVal != null) {
            dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);

            if (dist == null) {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);
            }

            if (dist == null) {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
            }
        }

        return dist;
    }

    public Object getExampleValue() {
        return "ABC Architecture; XYZ Engineering";
    }

    /**
     * The component order is relied on by getFilterList. The selector row must be child 0 of pnl
     * and the manual panel child 1, with the text field as the manual panel's third child.
     * Reordering or inserting components breaks those index-based casts.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Specifiers  ");
        pnlMS.add(multiSpec);

        JPanel pnlManual = new JPanel();

        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
        JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Restores a previous filter list: distributors are preselected by ID, and every other
        // entry is cast to String and appended to the text field, separated by ";".
        if ((al != null) && (!al.isEmpty())) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);

                    if (dist != null) {
                        multiSpec.addDistributor(dist.getDistributorID());
                    }
                } else {
                    if (!NString.blank(tf.getText())) {
                        tf.setText(tf.getText() + ";");
                    }
                    tf.setText(tf.getText() + (String) al.get(nIndex));
                }
            }
        }

        pnl.add(pnlMS);
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return pnl;
    }

    /**
     * Returns the selected distributors first, then each manual entry, trimmed and passed through
     * formatSortValue.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        JPanel pnlManual = (JPanel) pnl.getComponents()[1];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];

        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();

        for (int nIndex = 0; nIndex < dists.length; nIndex++) {
            CHSC_DISTRIBUTORS dist = dists[nIndex];
            al.add(dist);
        }

        String strManualEntries = tfManual.getText();
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

        for (String strManualEntry : arrManualEntries) {
            strManualEntry = strManualEntry.trim();
            al.add(formatSortValue(context, strManualEntry));
        }

        return al;
    }


    /**
     * Renders the filter as text, for example Specifiers IN ('ABC Architecture', 'XYZ*').
     * Distributors are shown by name and manual entries as typed, and an empty list falls back to
     * the superclass text.
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);

        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);

        } else {
            String text = "";

            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                String strEntry;

                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                    strEntry = dist.getDistributorName();

                } else {
                    strEntry = (String) al.get(nIndex);
                }
                if (!StringExtras.isBlankNULL(text)) {
                    text += ", ";
                }
                text += "'" + strEntry + "'";
            }
            return getName() + " IN (" + text + ")";
        }
    }

    /**
     * Reduces the value to one string: a String as is, or a specifier's distributor ID, with its
     * customer name used when the ID is blank. An SQLException while reading the name leaves the
     * blank ID in place.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if (oValue instanceof String) {
            strValue = (String) oValue;
        } else if (oValue instanceof ICustomerWithRole) {
            ICustomerWithRole cust = (ICustomerWithRole) oValue;
            strValue = cust.getDistributorID();

            if (NString.blank(strValue)) {
                try {
                    strValue = cust.getCustomerName();
                } catch (SQLException e) {
                }
            }
        }

        // Stops at the first matching filter entry, and an empty filter list gives false.
        // Distributor filter entries are compared through their distributor ID.
        while (!bMatchFound && nIndex < alValues.size()) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);

            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);

            } else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }

            // An entry containing an asterisk is handed to StringGlobbing.isMatch as a pattern.
            // Any other entry must equal the value through NString.equals.
            if (strFilterValue.contains("*")) {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
            nIndex++;
        }
        return bMatchFound;
    }

    /**
     * A saved string is first looked up as a distributor ID. If no distributor is found, it comes
     * back as a plain String, that is, a manual entry.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);

        if (dist == null) {
            return strVal;
        }
        return dist;
    }

    /**
     * Return a plain String instead of the interface to display a more saveable value
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        // This is the inverse of getSavedFilterValue: a distributor is saved as its ID, any other
        // non-null value as its String form, and null as "".
        if (oVal instanceof CHSC_DISTRIBUTORS) {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();

        } else if (oVal != null) {
            return String.valueOf(oVal);
        }
        return "";
    }

    public boolean evaluatesFilter() {
        return true;
    }

    public boolean evaluatesSplit() {
        return true;
    }

    /**
     * Computes the CustomerName field's formatted value for the same source and splits it on
     * semicolons into exact names. Any exception is logged and gives null.
     */
    private List<String> getCustomers(UserContext context, Object oSource)
    {
        try
        {
            CustomerName c = new CustomerName();

            Object o = c.getValue(context, oSource);
            String customerNames = c.formatValue(context, o);
            return NString.splitBySemiColonToList(customerNames);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }
}
