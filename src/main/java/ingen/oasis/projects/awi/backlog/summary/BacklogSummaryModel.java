/*
 * Builds a pivot summary of quote lines: one IDBColumn supplies the row dimension and another the
 * column dimension, and optional IDBWhere filters narrow the data. update runs one grouped SQL
 * query that sums quantity times sales credit, and quantity, for each row/column pair. It
 * translates each raw pair to display labels and stores the sums under a "row:column" key. The
 * collected labels then back a read-only Swing TableModel and the total helpers. update must run
 * before any of those, because the label arrays stay null until it does.
 */
package ingen.oasis.projects.awi.backlog.summary;

import ingen.oasis.projects.awi.backlog.IDBWhere;
import ingen.oasis.projects.awi.backlog.IJoinTable;
import ingen.oasis.projects.awi.backlog.JoinRegistry;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteLineState;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteStatus;

import istad.chs.UserContext;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;
import norian.util.NString;

public class BacklogSummaryModel
    implements TableModel {
  /**
   * Rows default to quote status and columns to line state; the setters replace these, and the
   * change takes effect at the next update.
   */
  IDBColumn vRows = new QuoteStatus();
  IDBColumn vColumns = new QuoteLineState();
  /**
   * Filters are joined with AND in the order they were added.
   */
  List<IDBWhere> alWhere = new ArrayList<IDBWhere>();
  /**
   * Keyed by translated row label, ":", translated column label; it is emptied and refilled by
   * each update.
   */
  HashMap<String, Value> hmData = new HashMap<String, Value>();
  /**
   * Distinct labels from the last update; their order sets the table's row and column order.
   */
  String[] astrColumns;
  String[] astrRows;

  public BacklogSummaryModel() {
  }

  public void addWhere(IDBWhere w) {
    alWhere.add(w);
  }

  public void setRowColumn(IDBColumn c) {
    vRows = c;
  }

  public void setColumnColumn(IDBColumn c) {
    vColumns = c;
  }

  /**
   * The row expression is selected first and the column expression second, so update reads them as
   * result columns 1 and 2, the price sum as 3 and the quantity sum as 4. The same two expressions
   * drive GROUP BY and ORDER BY.
   */
  String getQuery(UserContext context) throws SQLException {
    Quote.getInstance(context.getAnyConnection());

    //-- figure out which table joins we need ------------------------------------------------------
    HashSet<String> hsJoins = new HashSet<String>();

    // get columns to SELECT
    String strColumnsSQL = vColumns.getColumnSQL();
    // Join names go into a set, so a table needed by several columns or filters is joined only
    // once.
    if (vColumns.getJoinTable() != null) {
      hsJoins.add(vColumns.getJoinTable());
    }

    String strRowsSQL = vRows.getColumnSQL();
    if (vRows.getJoinTable() != null) {
      hsJoins.add(vRows.getJoinTable());
    }

    // get WHERE filters
    String strFilter = null;
    // For example, filters "a=1", blank, "b=2" give " WHERE a=1 AND b=2"; a blank filter adds no
    // condition but its join table is still collected.
    for (IDBWhere w : alWhere) {
      String strF = w.getFilter(context);
      if (!NString.blank(strF)) {
        if (strFilter == null) {
          strFilter = " WHERE ";
        }
        else {
          strFilter += " AND ";
        }
        strFilter += strF;
      }
      if (w.getJoinTable() != null) {
        hsJoins.add(w.getJoinTable());
      }
    }
    // With no non-blank filter, a single space keeps the joins and GROUP BY apart.
    if (strFilter == null) {
      strFilter = " ";
    }

    // build the JOINS
    String strJoins = "";
    // Names the registry returns no join for are left out of the query.
    for (String str : hsJoins) {
      IJoinTable j = JoinRegistry.getInstance().getJoin(str);
      if (j != null) {
        strJoins += " " + j.getJoinSQL() + "\n";
      }
    }

    // pq, pl and q are the aliases the column and filter SQL can rely on; other aliases, such as
    // qd or qs, come only from the joins named by getJoinTable.
    String strQuery = "SELECT "
        + strRowsSQL + ", "
        + strColumnsSQL + ", "
        + "SUM(pl.PATQuantity * pl.PATSalesCredit), "
        + "SUM(pl.PATQuantity)\n"
        + "FROM PAT_QRP pq\n"
        + "JOIN PAT_QRP_LINE pl\n"
        + "  ON pq.QuoteID = pl.QuoteID\n"
        + "  AND pq.DBID = pl.DBID\n"
        + "JOIN CHSC_QUOTE q\n"
        + "  ON pq.QuoteID = q.QuoteID\n"
        + "  AND pq.DBID = q.DBID\n"
        + strJoins
        + strFilter
        + " GROUP BY " + strRowsSQL + ", " + strColumnsSQL
        + " ORDER BY " + strRowsSQL + ", " + strColumnsSQL;
    return strQuery;
  }

  public void update(UserContext context) throws SQLException {
    HashSet<String> hsRows = new HashSet<String>();
    HashSet<String> hsColumns = new HashSet<String>();

    String strQuery = getQuery(context);
    // Cleared before reading, so cells from an earlier query don't survive.
    hmData.clear();

    System.out.println(strQuery);

    long nStart = System.currentTimeMillis();

    // The statement and result set are closed even if reading or a translate call throws; in that
    // case the map keeps whatever was added and the label arrays keep their earlier contents.
    try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery)) {
      while (rset.next()) {
        String strRowValue = NString.trim(rset.getString(1));
        String strColumnValue = NString.trim(rset.getString(2));
        Value v = new Value(rset.getBigDecimal(3), rset.getBigDecimal(4));
        strRowValue = vRows.translate(context, strRowValue);
        strColumnValue = vColumns.translate(context, strColumnValue);
        hsRows.add(strRowValue);
        hsColumns.add(strColumnValue);

        // Different raw values can translate to one label (for example two unknown distributor ids
        // both become "** Not Found **"), so a repeated key adds into the stored Value in place
        // instead of replacing it.
        String strKey = strRowValue + ":" + strColumnValue;
        Value vOld = hmData.get(strKey);
        if (vOld == null) {
          hmData.put(strKey, v);
        }
        else {
          vOld.add(v);
        }
      }
    }
    long nEnd = System.currentTimeMillis();

    System.out.println("Time: " + (nEnd - nStart));

    // The label arrays are rebuilt from the distinct labels seen in this query.
    astrRows = norian.util.HashSet.getAndSortKeys(hsRows);
    astrColumns = norian.util.HashSet.getAndSortKeys(hsColumns);
  }

  //-- TableModel interface: ---------------------------------------------------------------------
  @Override
  public void addTableModelListener(TableModelListener l) {
  }

  @Override
  public Class<?> getColumnClass(int nCol) {
    Class c;
    if (nCol == 0) {
      c = TextEditor.class;
    }
    else {
      c = CurrencyEditor.class;
    }
    return c;
  }

  @Override
  public int getColumnCount() {
    return astrColumns.length + 1;
  } // +1 for the rows

  @Override
  public String getColumnName(int nCol) {
    String str;
    if (nCol == 0) {
      str = vRows.getName();
    }
    else {
      str = astrColumns[nCol - 1]; // -1 to offset for stored column list
    }
    return str;
  }

  @Override
  public int getRowCount() {
    return astrRows.length;
  }

  /**
   * Column 0 holds the row label; other cells return only the summed price, or null when no line
   * had that pair.
   */
  @Override
  public Object getValueAt(int nRow, int nCol) {
    Object o = null;
    if (nCol == 0) {
      o = astrRows[nRow];
    }
    else {
      String strKey = astrRows[nRow] + ":" + astrColumns[nCol - 1];
      Value v = hmData.get(strKey);
      if (v != null) {
        o = v.getPrice();
      }
    }
    return o;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public void removeTableModelListener(TableModelListener l) {
  }

  @Override
  public void setValueAt(Object o, int i, int i1) {
  }

  /**
   * Sums one column over every row label; it returns a fresh Value with unset fields when no cell
   * matches.
   */
  public Value getColumnTotal(String strColumnValue) {
    Value vT = new Value();
    for (String strRowValue : astrRows) {
      String strKey = strRowValue + ":" + strColumnValue;
      Value v = hmData.get(strKey);
      if (v != null) {
        vT.add(v);
      }
    }
    return vT;
  }

  /**
   * Sums one row across every column label, the same way getColumnTotal sums a column.
   */
  public Value getRowTotal(String strRowValue) {
    Value vT = new Value();
    for (String strColumnValue : astrColumns) {
      String strKey = strRowValue + ":" + strColumnValue;
      Value v = hmData.get(strKey);
      if (v != null) {
        vT.add(v);
      }
    }
    return vT;
  }

  /**
   * Adds every stored cell that matches the current labels.
   */
  public Value getTotal() {
    Value vT = new Value();
    for (String strRowValue : astrRows) {
      for (String strColumnValue : astrColumns) {
        String strKey = strRowValue + ":" + strColumnValue;
        Value v = hmData.get(strKey);
        if (v != null) {
          vT.add(v);
        }
      } // columns
    } // rows
    return vT;
  }

}
