/*
 * Names a join that adds CHSC_QUOTESPLIT rows matched on DBID and QuoteID to a query already
 * aliasing the quote as q.
 */
package ingen.oasis.projects.awi.backlog.joins;

import ingen.oasis.projects.awi.backlog.IJoinTable;

public class SalesAccounts implements IJoinTable {
    public String getName() {
        return "SalesAccounts";
    }
    public String getJoinSQL(){
        return
                " JOIN CHSC_QUOTESPLIT qs " +
                " ON q.DBID = qs.DBID " +
                " AND q.QuoteID = qs.QuoteID ";
    }

}
