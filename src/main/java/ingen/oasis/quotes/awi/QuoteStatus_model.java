/*
 * Supplies quote status names to a combo box and a multi-select browse control. bind loads every
 * status into the status array and the available list. The combo methods index that array after a
 * leading "*Any" entry at index 0, so status must be loaded before they are called. Selections
 * travel as a ';'-joined name string through getValues and setValues, and getSimilar offers
 * case-insensitive prefix matches. getStatusFilter is a static lookup from a name to a status id.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class QuoteStatus_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{

    UserContext             context ;
    /**
     * Filled by bind, or lazily by getSimilar. Combo index n maps to status[n - 1].
     */
    CHSC_QUOTE_STATUS[] status ;

    /************************************************************************************
     * Binds the model to controller
     * 
     * @throws Exception
     */
    @Override
    public void bind(IControlData cd, int nRow) throws Exception
    {
        super.bind(cd, nRow);

        this.context = cd.getContext();
        Connection conn = context.getAnyConnection();
        status = CHSC_QUOTE_STATUS.getAll(conn);
        for (CHSC_QUOTE_STATUS s : status) {
            addAvailable(s.getName());
        }
    }

    public int getItemCount()
    {
        // One extra slot for the "*Any" entry at index 0.
        return status.length + 1;
    }

    public String getItemStringValue(int n)
    {
        // With statuses Open and Won, index 0 gives "*Any", 1 gives "Open" and 2 gives "Won".
        if (n == 0)
            return "*Any";
        return (status[n - 1].getName());
    }
    
    /**
     * Returns -1 for a null name, an unknown name or a failed lookup; the exception is logged, not
     * thrown. The context is committed only after a lookup that did not throw.
     */
    public static int getStatusFilter(UserContext context, String str) {
        int n = -1;
        if (str != null) {
            try {
                CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), str);
                if (status != null) {
                    n = status.getQuoteStatusID();
                }
                context.commit();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }

        return n;
    }

    public Object getNativeValue(int n)
    {
        // Index 0 ("*Any") has no status, so its native value is null.
        if (n == 0)
            return null;
        return (status[n - 1].getValue());
    }

    public String getValues()
    {
        StringBuilder sb = new StringBuilder();
        // Selections Open and Won produce "Open;Won", the form setValues reads back.
        for (String strT : getSelectedList()) {
            if (sb.length() > 0)
                sb.append(";");
            sb.append(strT);
        }
        return sb.toString();
    }

    public void setValues(String s)
    {
        try {
            if (s != null) {
                // Each token is looked up by name. A token that throws, including a name getByName
                // does not find, ends the loop with earlier tokens already selected.
                for (String strT : NString.tokenize(s, ";")) {
                    CHSC_QUOTE_STATUS k = (CHSC_QUOTE_STATUS) CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), strT);
                    addSelected(k.getName());
                }
            }
        } catch (Exception e) {
            Debug.getInstance().log(e);
        }
    }
    
    @Override
    public String translateDisplayToCode(String cmb)
    {
        if (!NString.isBlank(cmb)) {
            try {
                CHSC_QUOTE_STATUS k = (CHSC_QUOTE_STATUS) CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), cmb);
                // An unknown name leaves k null and yields an empty code.
                if (k == null)
                    return "";
                // The code is the numeric status id as text; blank input, an unknown name or an
                // SQL error all give "".
                return String.valueOf(k.getQuoteStatusID());
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
                return "";
            }
            
        } else {
            return "";
        }
    }

    @Override
    public String getDialogTitle() {
        return "Select quote status ...";
    }

    @Override
    public List<String> getFilterList() {
        // No filter categories are offered; both filter lists come back empty.
        ArrayList<String> al = new ArrayList<>();
        return al;
    }
    @Override
    public List<String> getSelectedFilterList() {
        ArrayList<String> al = new ArrayList<>();
        
        return al;
    }

    @Override
    public List<IMultiSelectModelSelectable> getSimilar(List<String> asTokens, String strFind) {
        ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();
        // The transaction context is closed by try-with-resources when the lookup ends.
        try (UserContext context = getControlData().getContext().startTransaction();) {

            if (status == null) {
                status = CHSC_QUOTE_STATUS.getAll(context.getAnyConnection());
            }

            // '%' is removed and the text upper-cased, so "%op" matches "Open" by prefix.
            strFind = NString.removeChars(strFind.toUpperCase(), "%");

            for (CHSC_QUOTE_STATUS s : status) {
                // Statuses with a null name are never offered.
                if (s.getName() == null || !s.getName().toUpperCase().startsWith(strFind))
                    continue;

                al.add(new Selectable(s));
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return al;
    }

    /**
     * Wraps one status for the browse list. Value and headline are both the name, and there are no
     * detail lines.
     */
    public class Selectable implements IMultiSelectModelSelectable {

        CHSC_QUOTE_STATUS s;

        public Selectable(CHSC_QUOTE_STATUS s) {
            this.s = s;
        }

        @Override
        public String getValue() {
            return s.getName();
        }

        @Override
        public String getHeadline() {
            return s.getName();
        }

        @Override
        public String getLine1() {
            return null;
        }

        @Override
        public String getLine2() {
            return null;
        }

    }

}
