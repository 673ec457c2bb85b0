/*
 * Holds the commission representatives assigned to one quote and one manufacturer, reading and
 * writing them as CHSC_QUOTE_COMMISSIONOPPORTUNITY rows. getRepresentatives reads the rows once
 * and caches them as AssignedRepresentative objects in vRepresentatives. setRepresentatives
 * replaces that cache. saveReps writes the cache back inside a transaction by deleting the
 * existing rows and then inserting one row per entry. The cached list is the state the three
 * methods share.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.util.Debug;

public class TSRepresentatives {

    UserContext context;
    String strManufacturerID;
    QUOTE quote;

    /**
     * Null means the list was neither loaded nor set, and saveReps then does no database work at
     * all.
     */
    ArrayList<IAssignedRepresentative> vRepresentatives = null;

    public TSRepresentatives(UserContext context, QUOTE quote, String strManufacturerID) {
        this.context = context;
        this.quote = quote;
        this.strManufacturerID = strManufacturerID;
    }

    Connection getConnection() {
        return context.getAnyConnection();
    }

    public void saveReps() throws SQLException {

        // The delete and the inserts both go through the transaction context, and
        // try-with-resources closes that context when the block ends, on failure as well.
        try (UserContext contextT = this.context.startTransaction()) {

            if (vRepresentatives != null) {
                // The delete runs even when the list is empty, so saving an empty list clears
                // every row for this quote and manufacturer.
                String strQuery = " DELETE FROM CHSC_QUOTE_COMMISSIONOPPORTUNITY "
                 + " WHERE DBID = " + DBObject.quote(this.quote.getDBID())
                 + " AND QuoteID = " + this.quote.getQuoteID()
                 + " AND ManufacturerID = " + DBObject.quote(this.strManufacturerID);
                try (Statement stmt = contextT.getAnyConnection().createStatement()) {
                    stmt.execute(strQuery);
                }

                for (IAssignedRepresentative rep : vRepresentatives) {
                    CHSC_QUOTE_COMMISSIONOPPORTUNITY op
                     = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(this.quote.getDBID(),
                      this.quote.getQuoteID(),
                      this.strManufacturerID,
                      rep.getOpportunityID());

                    // Each entry becomes a new row keyed by DBID, quote ID, manufacturer and the
                    // entry's opportunity ID.
                    op.setOpportunityID(rep.getOpportunityID());
                    op.setSalesPercent(rep.getSalesPercent());
                    op.setCommissionPercent(rep.getCommissionPercent());
                    op.setOveragePercent(rep.getOveragePercent());
                    op.setThisAgency(rep.isThisAgency() ? "Y" : "N");
                    // The other-agency column is set only for representatives of another agency.
                    // For this agency it is left unset.
                    if (rep.isThisAgency() == false) {
                        op.setOtherAgency(rep.getRepresentativeID());
                    }
                    op.save(contextT.getAnyConnection());
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // An SQLException is rethrown as it is, and any other failure is wrapped, so callers
            // only ever see SQLException.
            throw (ex instanceof SQLException) ? (SQLException) ex : new SQLException(ex);
        }
    }

    public ArrayList<IAssignedRepresentative> getRepresentatives() throws SQLException {
        // Loads only on the first call. Later calls return the cached list, including a list given
        // to setRepresentatives.
        if (this.vRepresentatives == null) {
            try (UserContext contextT = this.context.startTransaction()) {
                CHSC_QUOTE_COMMISSIONOPPORTUNITY[] ops
                 = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(contextT.getAnyConnection(),
                  this.quote.getDBID(),
                  this.quote.getQuoteID(),
                  this.strManufacturerID);

                this.vRepresentatives = new ArrayList<>();
                for (CHSC_QUOTE_COMMISSIONOPPORTUNITY op : ops) {
                    AssignedRepresentative ar = new AssignedRepresentative();
                    ar.setOpportunityID(op.getOpportunityID());
                    ar.setSalesPercent(op.getSalesPercent());
                    ar.setCommissionPercent(op.getCommissionPercent());
                    ar.setOveragePercent(op.getOveragePercent());
                    ar.setThisAgency(op.isThisAgency());
                    if (op.isThisAgency() == false) {
                        ar.setRepresentativeID(op.getOtherAgency());
                    }
                    this.vRepresentatives.add(ar);
                }
            } catch (Exception ex) {
                // A failure is only logged. The method then returns null if the list was not yet
                // created, or the entries built before the failure.
                Debug.getInstance().log(ex);
            }
        }

        return this.vRepresentatives;
    }

    public void setRepresentatives(ArrayList<IAssignedRepresentative> v) throws SQLException {
        // Replaces the cache without touching the database; the new list is written only when
        // saveReps runs.
        this.vRepresentatives = v;
    }
}
