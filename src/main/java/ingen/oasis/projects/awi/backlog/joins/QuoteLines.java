/*
 * Names a join that adds CHSC_QUOTELINE as l, matched on QuoteID, DBID and LineUID to a query
 * already aliasing the quote-line table as pl.
 */
package ingen.oasis.projects.awi.backlog.joins;

import ingen.oasis.projects.awi.backlog.IJoinTable;

public class QuoteLines implements IJoinTable {
    public String getName() {
        return "QuoteLines";
    }
    public String getJoinSQL(){
        return
                " JOIN CHSC_QUOTELINE l " +
                "  ON pl.QuoteID = l.QuoteID " +
                "  AND pl.DBID = l.DBID " +
                "  AND pl.LineUID = l.LineUID ";
    }

}
