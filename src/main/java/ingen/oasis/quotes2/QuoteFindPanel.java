package ingen.oasis.quotes2;

import ingen.oasis.core.FindPanel;
import ingen.oasis.core.find.Condition;
import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.core.find.LabeledDateRange;
import ingen.oasis.core.find.SelectManufacturer;
import ingen.oasis.core.find.SelectQuoteStatus;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.sql.Quote;

public class QuoteFindPanel extends FindPanel {

  public QuoteFindPanel() {
    // The configuration file name comes from the class name: QuoteFindPanel_Configuration.xml.
    super(QuoteFindPanel.class.getSimpleName()+"_Configuration.xml",new QuoteFindPanelComponents());
  }


  // PUBLIC METHODS.

  /**
  * Set focusing values for panel.
  */
  public void setManufacturer(String strMFG) {
    Condition cond = getCondition("Manufacturer");
    // Each setter looks up a condition by its label and does nothing if the condition is missing
    // or of another type.
    if (cond instanceof SelectManufacturer) {
      SelectManufacturer ldr = (SelectManufacturer) cond;
      ldr.addManufacturer(strMFG);
    }
  }

  /**
  * Set focusing values for panel.
  */
  public void setSpecRegistration(boolean b) {
    Condition cond = getCondition("Spec. Registration");
    if (cond instanceof LabeledCheckBox) {
      LabeledCheckBox ldr = (LabeledCheckBox) cond;
      ldr.setSelected(b);
    }
  }

  /**
  * Set focusing values for panel.
  */
  public void setActiveOnly(boolean b) {
    Condition cond = getCondition("Active");
    if (cond instanceof LabeledCheckBox) {
      LabeledCheckBox ldr = (LabeledCheckBox) cond;
      ldr.setSelected(b);
    }
  }

  /**
  * Set focusing values for panel.
  */
  public void setTimeframe(String strFrom, String strTo) {
    Condition cond = getCondition("BidDate");
    if (cond instanceof LabeledDateRange) {
      LabeledDateRange ldr = (LabeledDateRange) cond;
      ldr.setTimeframe(strFrom,strTo);
    }
  }

  public CHSC_QUOTE_STATUS[] getSelectedStatusCodes() {
    Condition cond = getCondition("QuoteStatus");
    if (cond instanceof SelectQuoteStatus) {
      SelectQuoteStatus ldr = (SelectQuoteStatus) cond;
      return ldr.getSelectedStatusCodes();
    }
    return null;
  }

  // OVERLOADS.
  public String getSelectList(UserContext context, String strAlias) {
    // Selects only the primary keys, made distinct because joins in the find query can return the
    // same quote more than once.
    return " DISTINCT "+strAlias+".DBID, "+strAlias+".QuoteID ";
  }

  /**
  * Executes query and returns array of DBObjects (which may be CHSC_QUOTE
  * or other type as defined by find query).  This query starts its work by looking up
  * the quotes (by primary keys) in the database and then loading them.
  */
  public DBObject[] doFind(UserContext context) throws SQLException {

    String strQuery = getQuery(context);
    Connection conn = context.getAnyConnection();
    Quote q = Quote.getInstance(conn);
    // Linguistic comparison is on only while the quotes load. It is not turned off again if the
    // load throws.
    q.startLiguisticCompare(conn);

    CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().loadObjectsFromIDs(context,strQuery);      // Load the quotes matching the search criteria.

    q.endLiguisticCompare(conn);

    // The loaded quotes are pruned before they are returned.
    return pruneQuotes(context,quotes);
  }


  /**
  * Provides query that locates Quote primary keys.
  */
  public String getQuery(UserContext context) throws SQLException {
    String str = getQuery(context,"CHSC_QUOTE","quote").getQuery();
    return str;
  }

  /**
  * Provides filter on security.
  */
  public String getSecurityFilter(UserContext context,String strCorrelation, String strConjunction,String strQuery) throws SQLException {
    return CHSC_QUOTE_Factory.getInstance().getSecurityFilter(context,strCorrelation,strConjunction,strQuery);
  }


  /**
  * Gets CHSC_QUOTE list.
  */
  public CHSC_QUOTE[] pruneQuotes(UserContext context,CHSC_QUOTE[] quotes) throws SQLException {

    ArrayList<DBObject> alDBO = prune(context,quotes);

    // Copies the pruned list into a typed array; each element must be a CHSC_QUOTE or a
    // ClassCastException is thrown.
    quotes = new CHSC_QUOTE[alDBO.size()];
    for (int nIndex=0;nIndex<quotes.length;nIndex++) {
      quotes[nIndex] = (CHSC_QUOTE) alDBO.get(nIndex);
    }

    return quotes;
  }


}
