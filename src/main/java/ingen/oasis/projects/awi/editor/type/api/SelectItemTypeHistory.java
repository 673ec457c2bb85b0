/*
 * Replaces a quote row with a line, or a whole kit, picked from past quotes. It finds the selected
 * row by its line UID and the specifier by its description. It then queries quotes updated within
 * a year that have lines of the requested type and a contact with that specifier's distributor,
 * and splits each quote's lines into kits inside an OptionList. NewCellID counts lines across all
 * kits in order. The chosen line, or every line of its kit when it is a kit, is inserted after the
 * selected row; that row is then removed, and the set is recalculated and saved.
 */
package ingen.oasis.projects.awi.editor.type.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.editor.feature.auto.KitOrAssembly;
import ingen.oasis.quotes2.editor.feature.auto.OptionList;
import ingen.oasis.quotes2.editor.feature.auto.QuoteLine;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SelectItemTypeHistory implements IProcessAPI {
  Styles styles = Styles.getInstance();

  @Override
  public JObject process(
      APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
      throws Exception {
    JObject jo = new JObject();

    String strDBID = ctx.getQueryStringParsed().getValue("DBID");
    int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));

    String strRowID = jRequest.getStringForKey("SelectedCellID");
    String strCellID = jRequest.getStringForKey("NewCellID");
    String strSpecifierID = jRequest.getStringForKey("SpecifierID");
    String strType = jRequest.getStringForKey("Type");

    QUOTE q = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
    // Stays null unless a specifier matches, in which case nothing is replaced and an empty object
    // is returned.
    ICustomerWithRole cust = null;
    if (q == null) {
      jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);
      return jo;
    }

    QuoteTransactionSet qts =
        (QuoteTransactionSet)
            QuoteTransactionSet_Factory.getInstance()
                .getTransactionSet(null, ctx.getUserContext(), q);

    if (!NString.blank(strRowID)) {
      String[] strs = NString.splitBy(strRowID, '_');
      // The line UID is the first underscore segment without its first character; "L17_2" gives
      // 17.
      int nLineUID = norian.math.Integer.parse(strs[0].substring(1));

      QuoteTransactionSetRow row = (QuoteTransactionSetRow) qts.getRowByLineUID(nLineUID);
      if (row == null) {
        jo.set("Error", "Line not found: " + strDBID + ":" + nQuoteID + ":" + nLineUID);
      } else {
        if (!NString.blank(strSpecifierID)) {
          for (ICustomerWithRole c : qts.getSpecifiers()) {
            // The first specifier whose free-form description equals SpecifierID is used.
            if (NString.equals(c.getFreeFormDescription(), strSpecifierID)) {
              cust = c;
              break;
            }
          }
        }

        if (!NString.blank(strCellID) && (cust != null)) {
          String[] strsCell = NString.splitBy(strCellID, '_');
          // Unlike the row ID, no prefix is stripped here: "5_x" gives 5.
          int nCellID = norian.math.Integer.parse(strsCell[0]);

          ResultSet res = getQuoteListResultSet(ctx.getUserContext(), strType, cust.getDistributorID());

          OptionList ol = new OptionList();

          try {
            // Column 1 is the DBID and column 2 the QuoteID, as selected by getQuoteListResultSet.
            while (res.next()) {
              String strD = res.getString(1);
              int nID = res.getInt(2);
              evaluateQuote(ctx.getUserContext(), ol, strD, nID, strType);
            }
          } finally {
            // Closes both the result set and its statement, which getQuoteListResultSet leaves
            // open for the caller.
            Statement stmt = res.getStatement();
            res.close();
            stmt.close();
          }
          ctx.getUserContext().commit();

          if (!ol.getKits().isEmpty()) {
            QuoteLine qLine = null;

            // The cell index is flat across kits; with kits of 3 and 2 lines, index 4 falls on the
            // second line of the second kit (indexes 3 and 4 belong to that kit).
            int nIndex = 0;
            boolean bFound = false;
            KitOrAssembly aKit = null;
            for (KitOrAssembly kit : ol.getKits()) {
              for (QuoteLine line : kit.getItemList()) {
                if (nIndex == nCellID) {
                  qLine = line;
                  aKit = kit;
                  bFound = true;
                  break;
                }
                nIndex++;
              }
              if (bFound) {
                break;
              }
            }

            // An index past the last line leaves qLine null, so nothing changes.
            if (qLine != null) {
              if (qLine.isKit() && (aKit != null)) {
                // Every new row is added after the same selected row, so walking the kit from its
                // last line to its first leaves the inserted rows in the kit's order.
                for (int nQdex = aKit.getItemList().size() - 1; nQdex >= 0; nQdex--) {
                  QuoteLine line = aKit.getItemList().get(nQdex);
                  IQuoteTransactionSetRow r = qts.addRowAfter(row);
                  r.setCode(line.getQuantityCode());

                  // Quantity is copied only for kit components, lamps and accessories; for other
                  // lines it is not set here.
                  if (line.isKitComponentOrLamp(true) || line.isAcc()) {
                    r.setQuantity(line.getQuantity());
                  }
                  r.setType(line.getType());
                  r.setManufacturerID(line.getManufacturerID());
                  r.setPartNumber(line.getPartNumber());
                  r.doValidatePart(null);

                  recalculate(r);
                }
                // The selected row is removed only after every kit row has been anchored to it.
                qts.removeRow(row);
                qts.save(ctx.getUserContext());

                return jo;
              }
              IQuoteTransactionSetRow r = qts.addRowAfter(row);
              r.setCode(qLine.getQuantityCode());

              if (qLine.isKitComponentOrLamp(true) || qLine.isAcc()) {
                r.setQuantity(qLine.getQuantity());
              }
              r.setType(qLine.getType());
              r.setManufacturerID(qLine.getManufacturerID());
              r.setPartNumber(qLine.getPartNumber());
              r.doValidatePart(null);
              qts.removeRow(row);

              recalculate(r);
              qts.save(ctx.getUserContext());
            }
            return jo;
          }
        }
      }
    } else {
      jo.set("Error", "Please select a row to replace");
    }

    return jo;
  }

  /**
   * Recalculates the new row's quote line, with its quote flagged as recalculating, and then the
   * whole transaction set; any exception is logged and swallowed, so the save that follows still
   * runs.
   */
  protected void recalculate(IQuoteTransactionSetRow row) {
    try {
      if (row.getQuoteLine() instanceof QUOTELINE) {
        QUOTELINE q = (QUOTELINE) row.getQuoteLine();
        q.getQuote().setRecalculating(true);
        q.recalculate();
        q.getQuote().setRecalculating(false);
      }
      ((QuoteTransactionSet) row.getTransactionSet()).recalculate();
    } catch (Exception ex) {
      Debug.log(ex);
    }
  }
  /**
   * Returns the DBID and QuoteID of quotes updated within the last year that have lines of the
   * given type and a contact with the given distributor.
   *
   * @throws SQLException
   */
  public ResultSet getQuoteListResultSet(UserContext context, String strType, String strDistributorID)
      throws SQLException {
    Connection conn = context.getAnyConnection();

    // Start from the database server's current time
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.setTime(context.getDBTime());

    // Roll back a year
    cal.add(java.util.Calendar.YEAR, -1);
    java.util.Date dateLastYear = cal.getTime();

    // DISTINCT keeps one result per quote even when several lines or contacts match; type,
    // distributor and date all go through DBObject.quote.
    String strQuery =
        " SELECT DISTINCT l.DBID, l.QuoteID "
            + " FROM CHSC_QUOTE q, CHSC_QUOTELINE l, CHSC_QuoteContact c "
            + "  WHERE q.DBID = l.DBID "
            + "  AND q.QuoteID = l.QuoteID "
            + "  AND q.DBID = c.DBID "
            + "  AND q.QuoteID = c.QuoteID "
            + "  AND l.Type = "
            + DBObject.quote(strType)
            + " AND c.DistributorID = "
            + DBObject.quote(strDistributorID)
            + " AND q.UpdateDate > "
            + DBObject.quote(conn, dateLastYear);

    // The caller must close this ResultSet and its statement.
    ResultSet res = conn.createStatement().executeQuery(strQuery);
    return res;
  }

  /**
   * Alternates between finding the next kit start that holds a line of the requested type and
   * building that kit, until locateStartOfKit returns -1.
   */
  void evaluateQuote(
      UserContext context, OptionList ol, String strDBID, int nQuoteID, String strType)
      throws SQLException {
    java.util.ArrayList<QuoteLine> al =
        QuoteLine.getLinesForQuote(context.getAnyConnection(), strDBID, nQuoteID);

    int nLineNumber = locateStartOfKit(context, al, 0, strType);

    while (nLineNumber >= 0) {
      // Make the kit
      nLineNumber = makeKit(context, ol, al, nLineNumber);
      nLineNumber = locateStartOfKit(context, al, nLineNumber, strType);
    }
  }

  /**
   * Always takes the first line, then keeps the consecutive kit components, lamps and accessories,
   * and stops at the first other line. It returns the index after the last line taken; for example
   * [kit, component, accessory, part] from 0 gives a three-line kit and returns 3.
   */
  int makeKit(UserContext context, OptionList ol, java.util.ArrayList<QuoteLine> al, int nLine) {
    KitOrAssembly koa = new KitOrAssembly();
    boolean bFirst = true;
    while (nLine < al.size()) {
      QuoteLine ql = al.get(nLine);
      if (bFirst) {
        bFirst = false;
        koa.addLine(ql);
      } else {
        if (ql.isKitComponentOrLamp(true) || ql.isAcc()) {
          koa.addLine(ql);
        } else {
          // Not part of the kit
          break;
        }
      }
      nLine++;
    }

    if (koa.getItemList().size() >= 1) {
      ol.add(koa);
    }
    return nLine;
  }

  /**
   * Returns the index of the last kit, courtesy-quote or part line at or after nLine that starts
   * the group containing the first line of strType, or -1. For example, with strType "A", a part
   * of type "B" at 0 and a component of type "A" at 1, the result is 0. A matching component seen
   * before any start line returns nLine unchanged.
   */
  int locateStartOfKit(
      UserContext context, java.util.ArrayList<QuoteLine> al, int nLine, String strType) {
    boolean bMatches = false;
    for (int nIndex = nLine; nIndex < al.size(); nIndex++) {
      QuoteLine ql = al.get(nIndex);

      if (ql.isKit() || ql.isCourtesyQuote() || ql.isPart()) {
        // A kit, courtesy quote or part can start a kit, so move the start line here.
        nLine = nIndex;
        if (NString.equals(strType, ql.getType())) {
          bMatches = true;
          break;
        }
      } else if (ql.isKitComponentOrLamp(true) || ql.isCourtesyQuote()) {
        // Part of a kit; a matching type counts without moving the start line.
        if (NString.equals(strType, ql.getType())) {
          bMatches = true;
          break;
        }
      }
    }
    // -1 tells evaluateQuote that this quote has no more matching kits.
    if (!bMatches) {
      nLine = -1;
    }
    return nLine;
  }
}
