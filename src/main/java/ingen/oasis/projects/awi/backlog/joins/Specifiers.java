/*
 * Names a join to CHSC_QuoteContact on the q alias's DBID and QuoteID that keeps only contacts
 * whose role is neither the application's direct nor its indirect customer role.
 */
package ingen.oasis.projects.awi.backlog.joins;

import ingen.oasis.projects.awi.backlog.IJoinTable;

import istad.chs.specialization.Specialization;

import norian.sql.Quote;

public class Specifiers implements IJoinTable {
    public String getName() {
        return "Specifiers";
    }
    public String getJoinSQL(){
        Quote q = Quote.getDefault();
        String str = " JOIN CHSC_QuoteContact qc " +
                " ON q.DBID = qc.DBID " +
                " AND q.QuoteID = qc.QuoteID ";

        // Leave out the direct and indirect customer roles
        str += " AND qc.Role <> " +  q.quote(Specialization.getApplication().getDirectCustomer());
        // The role checks sit in the ON clause of an inner JOIN, so a quote whose only contacts
        // hold customer roles is dropped from the result, and a quote with several other contacts
        // repeats once per contact.
        str += " AND qc.Role <> " + q.quote(Specialization.getApplication().getIndirectCustomer());
        return str;
    }

}
