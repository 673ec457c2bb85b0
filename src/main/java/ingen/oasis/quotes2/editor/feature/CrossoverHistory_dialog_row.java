/*
 * Holds one crossover history result, read by position from the current result-set row: spec'd
 * part, manufacturer, part, status code, project and quoter. The manufacturer ID is replaced by
 * its display form. The numeric status becomes its description, or "-" when getByCode finds no
 * match.
 */
package ingen.oasis.quotes2.editor.feature;

import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

public class CrossoverHistory_dialog_row {

    String strSpecdPart;
    String strMFG;
    String strPart;
    String strProject;
    String strQuoter;
    String strSpecStatus;

    CrossoverHistory_dialog_row(istad.chs.UserContext context, java.sql.ResultSet res) throws java.sql.SQLException {

        int n = 1;
        strSpecdPart = res.getString(n++);
        strMFG = res.getString(n++);
        strPart = res.getString(n++);
        // getInt returns 0 for a NULL status, and that 0 goes through the same lookup.
        int nStatus = res.getInt(n++);

        strProject = res.getString(n++);
       strQuoter = res.getString(n++);

        strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, strMFG);

        CHSC_QUOTE_SPECIFIER_STATUS status = CHSC_QUOTE_SPECIFIER_STATUS.getByCode( nStatus );
        if ( status != null ) {
            strSpecStatus = status.getDescription();
        } else {
            strSpecStatus = "-";
        }

    }

}
