/*
 * Builds and runs one SQL query that lists each quote line with positive quantity and sales
 * credit, together with its quote, part number and manufacturer. It exposes the result as a
 * SQLTableModel. Filters are added first, then createModel runs the query once and caches it.
 * getModel and getTotal read the cached model and fail if called before createModel.
 */
package ingen.oasis.projects.awi.backlog.quotes;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.sql.SQLTableModel;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.util.NString;

public class BacklogQuoteLineModel {
    /**
     * Filters are combined with AND in the order they were added.
     */
    List<IDBWhere> alWhere = new ArrayList<>();
    SQLTableModel model;
    public void addWhere(IDBWhere w){
        alWhere.add(w);
    }

    String getQuery(UserContext context) throws SQLException {
        Quote.getInstance(context.getAnyConnection());
        // Each non-blank filter is appended with AND, and blank ones are skipped. For example,
        // filters "A", "" and "B" give " WHERE pl.PATQuantity > 0 AND pl.PATSalesCredit > 0 AND A
        // AND B".
        String strFilter = " WHERE pl.PATQuantity > 0 AND pl.PATSalesCredit > 0";
        for (IDBWhere w:alWhere){
            String strF = w.getFilter(context);
            if (!NString.blank(strF)){
                strFilter  += " AND ";
                strFilter += strF;
            }
        }
        // This model never asks filters for getJoinTable, so a filter can only reference the
        // aliases pq, pl, q and l.
        String strQuery = "SELECT q.DBID DBID, q.QuoteID QuoteID, q.Project Project, q.BidDate BidDate, " +
                "(pl.PATQuantity * pl.PATSalesCredit) Total, pl.PATQuantity Quantity, pl.PATSalesCredit Price, " +
                "l.PartNumber, pl.PATSeries Series, l.ManufacturerID " +
                "FROM PAT_QRP pq\n" +
                "JOIN PAT_QRP_LINE pl\n" +
                "  ON pq.QuoteID = pl.QuoteID\n" +
                "  AND pq.DBID = pl.DBID\n" +
                "JOIN CHSC_QUOTE q\n" +
                "  ON pq.QuoteID = q.QuoteID\n" +
                "  AND pq.DBID = q.DBID\n" +
                "JOIN CHSC_QUOTELINE l\n" +
                "  ON pq.QuoteID = l.QuoteID\n" +
                "  AND pq.DBID = l.DBID\n" +
                "  AND pl.LineUID = l.LineUID\n" +
                strFilter +
                " ORDER BY q.DBID, q.QuoteID, q.Project ";
        return strQuery;
    }

    /**
     * Once a model exists, later calls return it unchanged, so filters added after the first call
     * have no effect.
     */
    public TableModel createModel(UserContext context) throws SQLException {
        if (model == null) {
            String strQuery = getQuery(context);
            System.out.println(strQuery);
            long nStart = System.currentTimeMillis();
            model = new SQLTableModel(context.getAnyConnection(), strQuery);
            long nEnd = System.currentTimeMillis();
            System.out.println("Time: " + (nEnd - nStart));
            // Columns are looked up by their SQL aliases, so renaming an alias in the query
            // silently drops its editor.
            setColumnClass("QuoteID", NumberEditor.class);
            setColumnClass("BidDate", DateEditor.class);
            setColumnClass("Quantity", NumberEditor.class);
            setColumnClass("Price", CurrencyEditor.class);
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
     * Sums column 4, the Total alias (DBID, QuoteID, Project, BidDate, Total). The sum starts from
     * null, so with no rows the result is null.
     */
    public BigDecimal getTotal(){
        BigDecimal bd = null;
        for (int nRow = 0; nRow < model.getRowCount();nRow++){
            BigDecimal bdT = (BigDecimal)model.getValueAt(nRow, 4);
            bd = BDMath.add(bd, bdT);
        }
        return bd;
    }



}
