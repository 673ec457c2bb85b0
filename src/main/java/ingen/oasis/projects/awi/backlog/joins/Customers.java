/*
 * Names a join that adds CHSC_QuoteDistributor rows matched on DBID and QuoteID to a query already
 * aliasing the quote as q.
 */
package ingen.oasis.projects.awi.backlog.joins;

import ingen.oasis.projects.awi.backlog.IJoinTable;

public class Customers implements IJoinTable{
    public String getName() {
        return "Customers";
    }
    public String getJoinSQL(){
        return
                " JOIN CHSC_QuoteDistributor qd " +
                " ON q.DBID = qd.DBID " +
                " AND q.QuoteID = qd.QuoteID ";
    }

}
