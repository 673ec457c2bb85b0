/*
 * Builds and runs a grouped SQL query that totals active quote lines per quote, status, line state
 * and project, and exposes the result as a SQLTableModel. Each filter contributes a WHERE
 * condition and may name a join table. The names are deduplicated and looked up in JoinRegistry,
 * and their SQL is spliced in before the WHERE clause. createModel runs the query once and caches
 * it. getModel and getTotal depend on that cache.
 */
package ingen.oasis.projects.awi.backlog.quotes;

import ingen.oasis.projects.awi.backlog.IDBWhere;
import ingen.oasis.projects.awi.backlog.IJoinTable;
import ingen.oasis.projects.awi.backlog.JoinRegistry;

import istad.chs.UserContext;
import istad.sql.SQLTableModel;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.table.TableModel;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.util.NString;

public class BacklogQuoteModel {
    List<IDBWhere> alWhere = new ArrayList<>();
    SQLTableModel model;
    public void addWhere(IDBWhere w){
        alWhere.add(w);
    }

    String getQuery(UserContext context) throws SQLException {
        Quote.getInstance(context.getAnyConnection());
        // A set, so several filters needing the same join, such as two that each name "Customers",
        // add that join only once. Iteration order is not fixed, so join order can vary between
        // runs.
        HashSet<String> hsJoins = new HashSet<>();
        String strFilter = " WHERE pl.PATQuantity > 0 AND pl.PATSalesCredit > 0";
        for (IDBWhere w:alWhere){
            String strF = w.getFilter(context);
            if (!NString.blank(strF)){
                strFilter  += " AND ";
                strFilter += strF;
            }
            if (w.getJoinTable() != null){
                hsJoins.add(w.getJoinTable());
            }
        }
        String strJoins = "";
        for (String str:hsJoins){
            // A name that the registry does not know adds no join, and any condition that uses its
            // alias then fails in SQL.
            IJoinTable j = JoinRegistry.getInstance().getJoin(str);
            if (j != null){
                strJoins += " " + j.getJoinSQL() + "\n";
            }
        }
        // One row per DBID, QuoteID, status name, line state and project. BidDate is the earliest,
        // Total sums quantity times sales credit, and Count sums the quantities.
        String strQuery = "SELECT q.DBID DBID, q.QuoteID QuoteID, q.Project Project, MIN(q.BidDate) BidDate, " +
                "s.Name Status, pl.LineState State, SUM(pl.PATQuantity * pl.PATSalesCredit) Total, " +
                "SUM(pl.PATQuantity) Count " +
                "FROM PAT_QRP pq\n" +
                "JOIN PAT_QRP_LINE pl\n" +
                "  ON pq.QuoteID = pl.QuoteID\n" +
                "  AND pq.DBID = pl.DBID\n" +
                "JOIN CHSC_QUOTE q\n" +
                "  ON pq.QuoteID = q.QuoteID\n" +
                "  AND pq.DBID = q.DBID\n" +
                " LEFT OUTER JOIN CHSC_QUOTE_STATUS s " +
                "  ON q.Status = s.QuoteStatusID " +
                strJoins +
                strFilter +
                " GROUP BY q.DBID, q.QuoteID, s.Name, pl.LineState, q.Project " +
                " ORDER BY s.Name, pl.LineState, q.Project ";
        return strQuery;
    }

    /**
     * Once a model exists, later calls return it unchanged, so filters added after the first call
     * are ignored.
     */
    public TableModel createModel(UserContext context) throws SQLException {
        if (model == null) {
            String strQuery = getQuery(context);
            System.out.println(strQuery);
            long nStart = System.currentTimeMillis();
            model = new SQLTableModel(context.getAnyConnection(), getQuery(context));
            long nEnd = System.currentTimeMillis();
            System.out.println("Time: " + (nEnd - nStart));
            setColumnClass("QuoteID", NumberEditor.class);
            setColumnClass("BidDate", DateEditor.class);
            setColumnClass("Count", NumberEditor.class);
            setColumnClass("Total", CurrencyEditor.class);
        }
        return model;
    }
    /**
     * A name with no matching column is ignored.
     */
    void setColumnClass(String strColumn, Class c){
        SQLTableModel.ColumnDefinition columnDefinition = model.getColumnDefinition(strColumn);
        if(columnDefinition != null){
            columnDefinition.setColumnClass(c);
        }
    }
    public TableModel getModel() {
        return model;
    }

    /**
     * Sums column 6, the Total alias (DBID, QuoteID, Project, BidDate, Status, State, Total). The
     * sum starts from null, so with no rows the result is null.
     */
    public BigDecimal getTotal(){
        BigDecimal bd = null;
        for (int nRow = 0; nRow < model.getRowCount();nRow++){
            BigDecimal bdT = (BigDecimal)model.getValueAt(nRow, 6);
            bd = BDMath.add(bd, bdT);
        }
        return bd;
    }



}
