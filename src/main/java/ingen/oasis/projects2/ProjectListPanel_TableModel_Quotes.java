/*
 * Builds the read-only table model for a list of quotes, where each row is a DBObject and each
 * column either reads a named quote field or computes a value from related records. The
 * constructor calls init, which adds field columns by name and instances of the inner column
 * classes; the order of those add calls is the column order. The computed columns share the
 * model's getRowDBObject and getContext. Most of them check that the row is a CHSC_QUOTE, open a
 * transaction for that one cell, and commit only when DBLogin.isGUI(). Their exceptions are logged
 * and the cell falls back to null. The Phase columns share getPhase, which finds the bid package
 * from the quote's parent keys.
 */
package ingen.oasis.projects2;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

/**
 * A model built from a context and an array of row objects; the columns it exposes are fixed once
 * init has run in the constructor.
 */
public class ProjectListPanel_TableModel_Quotes extends ROTableModel
{

  /**
   * Gives the row's URI through URICreator. Unlike the other columns it has no CHSC_QUOTE check
   * and opens no transaction. init adds it only when DBLogin.isWEB().
   */
  public class DBOURIColumn extends DBOColumn {
    public DBOURIColumn() {
      super("uri", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow) {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);

      return new URICreator(dbo).getURI();
    }
  }

  /**
   * Turns the quote's stored status code into a display name through CHSC_QUOTE_STATUS.getByCode.
   * The cell stays null when the code matches no status, when the row is not a quote, or when the
   * lookup throws.
   */
  public class DBOQuoteStatusColumn extends DBOColumn
  {

    public DBOQuoteStatusColumn()
    {
      super("Status", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        // try-with-resources closes the context after each cell, so every cell value is fetched in
        // its own short transaction.
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
          if(status != null)
          {
            o = status.getName();
          }
          // The connection is committed only when running as a GUI client; other modes skip this
          // commit.
          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Shows the full name of the quote's quoter user. This column commits the context on every call,
   * while the status column commits only in GUI mode.
   */
  public class DBOQuoterColumn extends DBOColumnThreaded
  {
    public DBOQuoterColumn()
    {
      super("Quoter", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          o = CHSC_USERS.getUserFullName(context, quote.getQuoterUserID());
          context.commit();
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Works the same way as the quoter column, but looks up the user in the quote's CSR user ID.
   */
  public class DBOCSRColumn extends DBOColumnThreaded
  {
    public DBOCSRColumn()
    {
      super("CSR", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          o = CHSC_USERS.getUserFullName(context, quote.getCSRUserID());
          context.commit();
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Template for columns that read one value straight off the quote. getValueAt does the type
   * check, opens the transaction and handles errors; subclasses only implement getValue.
   */
  public abstract class DBOQuoteColumn extends DBOColumnThreaded
  {
    public DBOQuoteColumn(String strCol, Class classCol)
    {
      super(strCol, classCol, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          // The quote is given this cell's new context before getValue runs, so each subclass
          // receives a quote that is already set to the current transaction.
          quote.setContext(context);
          o = getValue(quote);
          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }

    /**
     * Any exception thrown here reaches the catch in getValueAt, which logs it and returns null
     * for the cell.
     */
    abstract Object getValue(CHSC_QUOTE quote);
  }

  /**
   * The five Sell columns (Price, Comm, Over, Profit, Earn) differ only in which quote total they
   * return. All five pass the same argument, 18, so a change to one should usually be made to all
   * of them.
   */
  public class DBOSellPriceColumn extends DBOQuoteColumn
  {
    public DBOSellPriceColumn()
    {
      super("Sell Price", CurrencyEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getTotalPrice(18);
    }
  }

  public class DBOSellCommColumn extends DBOQuoteColumn
  {
    public DBOSellCommColumn()
    {
      super("Sell Comm", CurrencyEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getTotalCommission(18);
    }
  }

  public class DBOSellOverColumn extends DBOQuoteColumn
  {
    public DBOSellOverColumn()
    {
      super("Sell Over", CurrencyEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getTotalOverageSplit(18);
    }
  }

  public class DBOSellProfitColumn extends DBOQuoteColumn
  {
    public DBOSellProfitColumn()
    {
      super("Sell Profit", CurrencyEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getTotalMarkup(18);
    }

  }

  public class DBOSellEarnColumn extends DBOQuoteColumn
  {
    public DBOSellEarnColumn()
    {
      super("Sell Earn", CurrencyEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getTotalEarnings(18);
    }
  }

  /**
   * Shows the quote's full quote number, computed on the caller's thread.
   */
  public class DBOFullQuoteNumberColumn extends DBOQuoteColumn
  {
    public DBOFullQuoteNumberColumn()
    {
      super("QuoteNumber", TextEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      return quote.getFullQuoteNumber();
    }

    /**
     * Returns false, which takes this column out of the threaded fetch it would otherwise inherit
     * from DBOColumnThreaded.
     */
    @Override
    public boolean isUseThreads()
    {
      return false;
    }

  }

  public class DBOQuoteTypeColumn extends DBOQuoteColumn
  {
    public DBOQuoteTypeColumn()
    {
      super("QuoteType", TextEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote)
    {
      // The order of these checks decides the label when more than one flag is set. A quote that
      // is both daily and a project bid shows "Daily Quote". If none of the flags is set, the
      // label is "unknown".
      if(quote.isDailyQuote()){
        return "Daily Quote";
      }
      else if (quote.isProjectBid()){
        return "Project Bid";
      }
      else if (quote.isProjectQuote()){
        return "Quote";
      }
      else{
        return "unknown";
      }
    }

    @Override
    public boolean isUseThreads()
    {
      return false;
    }

  }

  /**
   * Lists each commission split of the quote as account ID, a slash, then the formatted percent of
   * commission. Entries are joined with ", " in the order getAllForQuote returns them, with no
   * sorting and no de-duplication. init adds this column only when the access check passes.
   */
  public class DBOQuoteAccounts extends DBOColumnThreaded
  {
    public DBOQuoteAccounts()
    {
      super("Accounts", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          CHSC_QUOTESPLIT[] splits = CHSC_QUOTESPLIT.getAllForQuote (context, quote.getDBID(), quote.getQuoteID());

          // The connection is committed here, right after the query and before the string is
          // built, and again at the end.
          if (DBLogin.isGUI())
          {
            context.commit();
          }

          // Starting from null means the first split gets no leading separator, and a quote with
          // no splits shows null. For splits A1 and B2 the value becomes "A1", then "A1/p1", then
          // "A1/p1, B2", then "A1/p1, B2/p2", where p1 and p2 are the formatted percents.
          String strAccounts = null;
          for(CHSC_QUOTESPLIT split : splits)
          {
            if(strAccounts == null)
            {
              strAccounts = split.getAccountID();
            }
            else
            {
              strAccounts = strAccounts + ", " + split.getAccountID();
            }
            strAccounts = strAccounts + "/" + Styles.getInstance().P2Format100(split.getPercentOfCommission());
          }

          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
          o = strAccounts;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Header "Agencies": the distinct, non-blank "other agency" values across the quote's commission
   * opportunities, comma-joined. The logic is the same as DBOReps, apart from the extra commit
   * that follows.
   */
  public class DBOQuoteReps extends DBOColumnThreaded
  {
    public DBOQuoteReps()
    {
      super("Agencies", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          CHSC_QUOTE_COMMISSIONOPPORTUNITY[] qcos = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(
            context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), null);
          // This commit runs in every mode, and the GUI-only commit near the end runs as well.
          context.getAnyConnection().commit();

          // The set removes repeated agencies, so opportunities with agencies B, A and B produce
          // two entries. Their order is the order returned by istad.util.HashSet.getAndSortKeys.
          HashSet<String> hs = new HashSet<>();
          for(CHSC_QUOTE_COMMISSIONOPPORTUNITY qco : qcos)
          {
            if(!NString.isBlank(qco.getOtherAgency()))
            {
              hs.add(qco.getOtherAgency());
            }
          }

          // This null-first join gives "" plus the item for the first entry and ", " before each
          // later one. If no agency is found, the cell stays null rather than an empty string.
          String strReps = null;
          for(String strItem : istad.util.HashSet.getAndSortKeys(hs))
          {
            if(strReps == null)
            {
              strReps = "";
            }
            else
            {
              strReps += ", ";
            }
            strReps += strItem;
          }


          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
          o = strReps;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Collects customer IDs. A daily quote contributes only its own distributor ID. Any other quote
   * contributes, for each quote distributor row, its distributor ID, or its representative ID when
   * the distributor ID is blank. Rows with both IDs blank add nothing. The IDs are de-duplicated
   * and joined as in the agencies column.
   */
  public class DBOCustomerID extends DBOColumnThreaded
  {
    public DBOCustomerID()
    {
      super("CustomerID", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          HashSet<String> hs = new HashSet<>();
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          // Daily quotes read the single distributor stored on the quote and skip the
          // getQuoteDistributors query entirely.
          if (quote.isDailyQuote() )
          {
            if(!NString.isBlank(quote.getDistributorID()))
            {
                hs.add(quote.getDistributorID());
            }
          } else {
            CHSC_QUOTEDISTRIBUTOR[] qcos = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context,quote);

            if (DBLogin.isGUI())
            {
              context.getAnyConnection().commit();
            }

            for (CHSC_QUOTEDISTRIBUTOR qd : qcos) {
              if(!NString.isBlank(qd.getDistributorID())) {
                  hs.add(qd.getDistributorID());
              } else if(!NString.isBlank(qd.getRepresentativeID())) {
                  hs.add(qd.getRepresentativeID());
              }
            }
          }

          String strCustomers = null;
          for(String strItem : istad.util.HashSet.getAndSortKeys(hs))
          {
            if(strCustomers == null)
            {
              strCustomers = "";
            }
            else
            {
              strCustomers += ", ";
            }
            strCustomers += strItem;
          }


          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
          o = strCustomers;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }
  /**
   * Same selection as DBOCustomerID, but each ID is turned into a name through the distributor or
   * representative factory, falling back to the raw ID when the name is blank. Rows with both IDs
   * blank add their free-form text instead.
   */
  public class DBOCustomers extends DBOColumnThreaded
  {
    public DBOCustomers()
    {
      super("Customers", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          HashSet<String> hs = new HashSet<>();
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          if (quote.isDailyQuote() )
          {
            if(!NString.isBlank(quote.getDistributorID()))
            {
              String strName = CHSC_DISTRIBUTORS_Factory.getInstance()
                .getDistributorName(context, quote.getDistributorID());
              if (!NString.isBlank(strName))
              {
                hs.add(strName);
              } else {
                hs.add(quote.getDistributorID());
              }
            }
          } else {
            CHSC_QUOTEDISTRIBUTOR[] qcos = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context,quote);

            if (DBLogin.isGUI())
            {
              context.getAnyConnection().commit();
            }

            // Because the set holds names rather than IDs, two rows that resolve to the same name
            // collapse into one entry.
            for (CHSC_QUOTEDISTRIBUTOR qd : qcos) {
              if(!NString.isBlank(qd.getDistributorID())) {
                String strName = CHSC_DISTRIBUTORS_Factory.getInstance()
                  .getDistributorName(context, qd.getDistributorID());
                if (!NString.isBlank(strName))
                {
                  hs.add(strName);
                } else {
                  hs.add(qd.getDistributorID());
                }
              } else if(!NString.isBlank(qd.getRepresentativeID())) {
                String strName = CHSC_REPRESENTATIVES_Factory.getInstance()
                  .getRepresentativeName(context, qd.getRepresentativeID());
                if (!NString.isBlank(strName))
                {
                  hs.add(strName);
                } else {
                  hs.add(qd.getRepresentativeID());
                }
              } else if(!NString.isBlank(qd.getFreeFormATT())) {
                hs.add(qd.getFreeFormATT());
              }
            }
          }

          String strCustomers = null;
          for(String strItem : istad.util.HashSet.getAndSortKeys(hs))
          {
            if(strCustomers == null)
            {
              strCustomers = "";
            }
            else
            {
              strCustomers += ", ";
            }
            strCustomers += strItem;
          }


          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
          o = strCustomers;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Base for the columns that show data from the quote's bid package. Subclasses only decide which
   * value to take from the package.
   */
  public class DBOPhaseColumn extends DBOColumnThreaded {

    public DBOPhaseColumn(String strName, Class classEditor) {
      super(strName, classEditor, "");
    }

    /**
     * Fetches the bid package keyed by the quote's parent DBID, parent ID and parent sub ID. It
     * returns null for non-quote rows, when nothing is found, or on error. Each call runs a new
     * query in its own transaction, so every call is a separate database round trip.
     */
    public CHSC_PROJECTBIDPACKAGE getPhase(int nRow) {
      CHSC_PROJECTBIDPACKAGE phase = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE) {
        CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

        try( UserContext context = getContext().startTransaction()) {
          phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(
            context.getAnyConnection(),
            quote.getParentDBID(),
            quote.getParentID(),
            quote.getParentSubID());
          if (DBLogin.isGUI()) {
            context.getAnyConnection().commit();
          }
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      }
      return phase;
    }
  }

  public class PhaseOwner extends DBOPhaseColumn {

    public PhaseOwner () {
      super("Owner", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getOwner();

    }
  }

  public class PhaseStartDate extends DBOPhaseColumn {

    public PhaseStartDate () {
      super("Start Date", DateEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getStartDate();

    }
  }
  //Bid date taken from the quotes of the quote's phase, rather than the quote's own bid date.
  public class OriginalBidDate extends DBOPhaseColumn {

    public OriginalBidDate () {
      super("Original Bid Date", DateEditor.class);
    }

    /**
     * Fetches the quotes matching this phase's DBID, project ID and package ID, then keeps the
     * earliest bid date. For bid dates Mar 5, Mar 1 and Mar 3 it starts with Mar 5 and ends with
     * Mar 1. getPhase is called four times here, so the package is fetched four times per cell.
     */
    @Override
    public Object getValueAt(int nRow) {

      CHSC_QUOTE quoteOldestBid = null;
      Date dateOriginalBidDate = null;
      CHSC_QUOTE[] quotes;
      int nIndex = 0;

      try{
        if (getPhase(nRow) != null){
          quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(getContext(),
            12,
            getPhase(nRow).getDBID(),
            getPhase(nRow).getProjectID(),
            getPhase(nRow).getPackageID());

          if (quotes != null && quotes.length >0)
          {
            // quotes[0] is the starting candidate. While its bid date is null, the loop below
            // never replaces it, so the result is whatever date the fallback loop leaves.
            quoteOldestBid = quotes[0];
            dateOriginalBidDate = quoteOldestBid.getBidDate();
            //The first quote has no bid date: fall back to the bid date of the last non-null quote.
            if (quoteOldestBid.getBidDate() == null){
              for (nIndex = 0; nIndex < quotes.length; nIndex ++){
                if (quotes[nIndex] != null){
                  dateOriginalBidDate = quotes[nIndex].getBidDate();
                }
              }
            }
            for (nIndex = 0; nIndex < quotes.length; nIndex++){
              //Keep the quote with the earliest bid date.
              if (quoteOldestBid.getBidDate() != null && quotes[nIndex].getBidDate() != null){
                if (quotes[nIndex].getBidDate().before(quoteOldestBid.getBidDate())){
                  quoteOldestBid = quotes[nIndex];
                  dateOriginalBidDate = quoteOldestBid.getBidDate();
                }
              }
            }
          }
        }
      }catch (Exception ex){
        Debug.getInstance().log(ex);
      }
      return (Object)dateOriginalBidDate;
    }
  }

  /**
   * Although init places it among the phase columns, this reads the bid board value from the quote
   * itself, not from the bid package.
   */
  public class OnBidBoard extends DBOColumn
  {
    public OnBidBoard()
    {
      super("Bid Board", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          o = quote.getBidBoard();

          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Shows the bid package's completion date, or null when no package is found.
   */
  public class PhaseCompletionDate extends DBOPhaseColumn {

    public PhaseCompletionDate () {
      super("Completion Date", DateEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getCompletionDate();

    }
  }

  /**
   * Shows the bid package's valuation with the currency editor, or null when no package is found.
   */
  public class PhaseValuation extends DBOPhaseColumn {

    public PhaseValuation () {
      super("Valuation", CurrencyEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getValuation();
    }
  }

  public class PhaseSpecifiedProject extends DBOPhaseColumn  {

    public PhaseSpecifiedProject () {
      super("Specified Project", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getSpecifiedProject();

    }
  }

  public class PhaseImportantProject extends DBOPhaseColumn  {

    public PhaseImportantProject () {
      super("Important Project", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getImportantProject();

    }
  }

  /**
   * Lists the quote's contacts that have a non-blank free-form description and whose role is
   * neither the direct-customer nor the indirect-customer role named by Specialization. Each is
   * shown as trimmed role, ": ", description. Entries come in query order with no de-duplication.
   * For role "Engineer " and description D1 the entry is "Engineer: D1". No commit is made in this
   * column.
   */
  public class DBOSpecifiers extends DBOColumnThreaded
  {
    public DBOSpecifiers()
    {
      super("Specifiers", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      DBObject dbo = getRowDBObject(nRow);
      Object o = null;
      if(dbo instanceof CHSC_QUOTE) {
        try( UserContext context = getContext().startTransaction()) {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());

          String strSpecifier = null;
          String strDistributorRole = Specialization.getApplication().getDirectCustomer();
          String strContractorRole = Specialization.getApplication().getIndirectCustomer();

          for (CHSC_QUOTECONTACT cnt : qcs) {
            if( !NString.isBlank(cnt.getFreeFormDescription()) &&
            (NString.compare(cnt.getRole(), strContractorRole) !=0) &&
            (NString.compare(cnt.getRole(), strDistributorRole) !=0)) {
              if(strSpecifier == null) {
                strSpecifier = NString.trim(cnt.getRole()) + ": " + cnt.getFreeFormDescription();
              } else {
                strSpecifier += ", " + NString.trim(cnt.getRole()) + ": " + cnt.getFreeFormDescription();
              }
            }
          }
          o = strSpecifier;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }

      }
    return o;
    }
  }

  /**
   * Uses the same contact query and format as DBOSpecifiers, but keeps only contacts whose role
   * equals the indirect-customer role. Every entry therefore starts with that role name.
   */
  public class DBOContractor extends DBOColumnThreaded {

    public DBOContractor() {
      super("Contractor", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow) {
      DBObject dbo = getRowDBObject(nRow);
      Object o = null;

      if(dbo instanceof CHSC_QUOTE) {
        try( UserContext context = getContext().startTransaction()) {
          CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
          CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());

          String strSpecifier = null;
          String strContractorRole = Specialization.getApplication().getIndirectCustomer();


          for (CHSC_QUOTECONTACT cnt : qcs) {
            if( !NString.isBlank(cnt.getFreeFormDescription()) &&
            (NString.compare(cnt.getRole(), strContractorRole)==0)) {
              if(strSpecifier == null) {
                strSpecifier = NString.trim(cnt.getRole()) + ": " + cnt.getFreeFormDescription();
              } else {
                strSpecifier += ", " + NString.trim(cnt.getRole()) + ": " + cnt.getFreeFormDescription();
              }
            }

          }
          o = strSpecifier;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }

      }
      return o;
    }

  }

  /**
   * Shows the package's external project number as returned by getExternalProjectNubmer.
   */
  public class PhaseExternalProjectNumber extends DBOPhaseColumn  {

    public PhaseExternalProjectNumber () {
      super("External Project Number", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {
      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
      return phase == null ? null : phase.getExternalProjectNubmer();
    }
  }

  /**
   * Shows the name of the package's project rank, wrapped in a ColorableEditorWarning whose
   * background comes from the rank's red, green and blue values. getPhase opens a context of its
   * own while this one is still open.
   */
  public class PhaseProjectRank extends DBOPhaseColumn  {

    public PhaseProjectRank () {
      super("Project Rank", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {
      Object o = null;
      try(UserContext context = getContext().startTransaction()) {
        CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);
        if(phase != null) {
          CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), phase.getProjectRank());
          if(rank != null) {
            // The plain name is stored before the coloured wrapper is built. If anything after
            // this point throws, the cell still shows the name, only without colour.
            o = rank.getName();

            ColorableEditorWarning cem = new ColorableEditorWarning();
            cem.setValue(o);
            cem.setRendererBG(new Color(rank.getColorR(), rank.getColorG(), rank.getColorB()));

            o = cem;
          }
        }
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
      return o;
    }
  }

  /**
   * Header "Contractor Assigned To": for each distributor-supplier row of the quote with a
   * non-blank second distributor ID, the distributor name, or the ID itself when the name is
   * blank. The values are de-duplicated and joined like the other list columns. The result is
   * returned from inside the try, so an error gives null.
   */
  public class DBOContractorColumn extends DBOColumn
  {
    public DBOContractorColumn()
    {
      super("Contractor Assigned To", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      CHSC_QUOTEDISTRIBUTORSUPPLYER[] dist=null;
      DBObject dbo = getRowDBObject(nRow);

      // An early return replaces the instanceof-wrapped block used by the other columns; non-quote
      // rows give null before any transaction is opened.
      if(!(dbo instanceof CHSC_QUOTE))
      {
        return null;
      }

      try( UserContext context = getContext().startTransaction())
      {
        CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
        dist = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());

        if (DBLogin.isGUI())
        {
          context.getAnyConnection().commit();
        }

        HashSet<String> hs = new HashSet<>();
        for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : dist)
        {
          if(!NString.isBlank(qd.getDistributorID2())) {
            String strName = CHSC_DISTRIBUTORS_Factory.getInstance()
              .getDistributorName(context, qd.getDistributorID2());
            if (!NString.isBlank(strName))
            {
              hs.add(strName);
            } else {
              hs.add(qd.getDistributorID2());
            }
          }
        }

        String strCustomers = null;
        for(String strItem : istad.util.HashSet.getAndSortKeys(hs))
        {
          if(strCustomers == null)
          {
            strCustomers = "";
          }
          else
          {
            strCustomers += ", ";
          }
          strCustomers += strItem;
        }

          if (DBLogin.isGUI())
          {
            context.commit();
          }
        return strCustomers;
      }
      catch(Exception ex)
      {
        Debug.getInstance().log(ex);
      }

      return null;
    }
  }

  /**
   * Shows the bid package's name, or null when no package is found.
   */
  public class PhaseName extends DBOPhaseColumn {

    public PhaseName() {
      super("Phase", TextEditor.class);
    }

    @Override
    public Object getValueAt(int nRow) {

      Object o = null;
      CHSC_PROJECTBIDPACKAGE phase = getPhase(nRow);

      if (phase != null) {
        o = phase.getPackageName();
      }
      return o;
    }
  }

  /**
   * One column per quote attachment key. Both the header and the property read from the quote are
   * "KEY_" followed by the key name.
   */
  public class TagColumn extends DBOColumn
  {
    /**
     * Must equal the name passed to super, because the header and the property lookup rely on the
     * same string. Both are built from the same expression.
     */
    String strKey;
    public TagColumn(CHSC_ATTACHMENT_KEYS key)
    {
      super("KEY_" + key.getKeyName(), TextEditor.class, "");
      strKey = "KEY_" + key.getKeyName();
    }

    @Override
    public Object getValueAt(int nRow)
    {
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          String strValue = quote.get(strKey);
          if (DBLogin.isGUI())
          {
            // No context is opened in this column, so the GUI-mode commit goes through DBLogin's
            // connection instead.
            DBLogin.getAnyConnection().commit();
          }
          return strValue;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return null;
    }
  }

  /**
   * Joins the project names of the aliases stored for the quote's DBID and parent ID, for example
   * "X, Y". It starts from "" rather than null, so a quote with no aliases shows an empty string.
   */
  public class DBOProjectAlias extends DBOColumn
  {
    public DBOProjectAlias()
    {
      super("Alias", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      Object o = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          String strVal = "";
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          CHSC_PROJECT_ALIAS[] pal = CHSC_PROJECT_ALIAS.getProjectAliasList(
              context.getAnyConnection(), quote.getDBID(), quote.getParentID());
          for(int i = 0; i < pal.length; i++)
          {
            strVal += pal[i].getProjectName();
            // The separator goes only between names; the last alias is checked by index, so the
            // string has no trailing ", ".
            if(i+1 < pal.length)
            {
              strVal += ", ";
            }
          }
          o = strVal;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
      return o;
    }
  }

  /**
   * Header "Representatives": the same agency list as DBOQuoteReps, but the value is returned from
   * inside the try, so any error leads to the null at the end.
   */
  public class DBOReps extends DBOColumn
  {
    public DBOReps()
    {
      super("Representatives", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        try( UserContext context = getContext().startTransaction())
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;

          CHSC_QUOTE_COMMISSIONOPPORTUNITY[] qcos = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), null);

          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }

          HashSet<String> hs = new HashSet<>();
          for(CHSC_QUOTE_COMMISSIONOPPORTUNITY qco : qcos)
          {
            if(!NString.isBlank(qco.getOtherAgency()))
            {
              hs.add(qco.getOtherAgency());
            }
          }

          String strReps = null;
          for(String strItem : istad.util.HashSet.getAndSortKeys(hs))
          {
            if(strReps == null)
            {
              strReps = "";
            }
            else
            {
              strReps += ", ";
            }
            strReps += strItem;
          }

          if (DBLogin.isGUI())
          {
            context.getAnyConnection().commit();
          }
          return strReps;
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }

      }
      return null;
    }
  }

  /**
   * Shows the quote's spec registration value. Null or blank becomes "N", and that also covers
   * non-quote rows and failed reads, so this cell is never empty.
   */
  public class DBOSpecRegistered extends DBOColumn
  {
    public DBOSpecRegistered()
    {
      super("Spec Registered", TextEditor.class, "");
    }

    @Override
    public Object getValueAt(int nRow)
    {
      String specRegistered = null;
      DBObject dbo = getRowDBObject(nRow);
      if(dbo instanceof CHSC_QUOTE)
      {
        CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
        try
        {
          if(quote != null)
          {
            specRegistered = quote.getSpecRegistration();

          }
        }
        catch(Exception ex)
        {
          Debug.getInstance().log(ex);
        }
      }
        if(NString.isBlank(specRegistered))
        {
          specRegistered = "N";
        }
      return specRegistered;
    }
  }

  /**
   * Latest creation date among the quote's attachments whose type is not "Tag". For a quote with a
   * project, the attachments of the bid package whose last bid carries this quote's number are
   * also counted. getPhase is not used here. With quote attachments from Jan 3 and Jan 9 and a
   * package attachment from Jan 12, the result is Jan 12.
   */
  public class LastAttachmentDate extends DBOPhaseColumn  {

    public LastAttachmentDate() {
      super("Last Attachment Date", DateEditor.class);
    }

    @Override
    public Object getValueAt(int nRow)
    {
        Date date = null;
        Date dateTemp = null;
        int i = 0;

      try
      {
        DBObject dbo = getRowDBObject(nRow);
        if(dbo instanceof CHSC_QUOTE)
        {
          CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
          ArrayList<IAttachment> attachments;
          if(quote != null)
          {
            attachments = quote.getAttachments(getContext());

            if(!attachments.isEmpty())
            {
              for(i = 0; i < attachments.size(); i++)
              {
                IAttachment attach = attachments.get(i);
                if(attach != null && !attach.getType().equals("Tag"))
                {

                  dateTemp = attach.getCreateDate();
                  if(date == null){
                    date = dateTemp;
                  }
                  else if(dateTemp.after(date)){
                    date = dateTemp;
                  }
                }
              }
            }
            // Package attachments are considered only when the quote names a project; otherwise
            // only the quote's own attachments count.
            if(!NString.isBlank(quote.getProject())){
              ArrayList<IAttachment> pAttachments = new ArrayList<>();
              CHSC_PROJECT project = CHSC_PROJECT.getProject(getContext(), quote.getDBID(), quote.getParentID());
              if (project != null){
                for (i=0;i<project.getBidCount();i++){
                  CHSC_PROJECTBIDPACKAGE bid = project.getBid(i);
                  if (bid != null){
                    // getLastBid is called twice with getContext(), once for the null check and
                    // once for the quote number comparison.
                    if (bid.getLastBid(getContext()) != null){
                      if (bid.getLastBid(getContext()).getQuoteNumber().equals(quote.getQuoteNumber()))
                      {
                        pAttachments = bid.getAttachments(getContext());
                        // Only the first package whose last bid matches the quote number is used;
                        // later packages are not examined.
                        break;
                      }
                    }
                  }
                }
                if(!pAttachments.isEmpty())
                {
                  for(i = 0; i < pAttachments.size(); i++)
                  {
                    IAttachment attach = pAttachments.get(i);
                    // contains relies on IAttachment equality, so an attachment that both the
                    // quote and the package return is counted only once.
                    if(attach != null && !attach.getType().equals("Tag") && !attachments.contains(attach))
                    {
                      attachments.add(attach);
                      dateTemp = attach.getCreateDate();
                      if(date == null){
                        date = dateTemp;
                      }
                      else if(dateTemp.after(date)){
                        date = dateTemp;
                      }
                    }
                  }
                }
              }
            }
          }

        }
      }
      catch(Exception ex)
      {
        Debug.getInstance().log(ex);
      }
        return (Object)date;
    }
  }

  /**
   * Latest snapshot date among the quote's snapshots, fetched with the model's own context. A
   * quote with no snapshots gives null.
   */
  public class LastSnapshotDate extends DBOPhaseColumn  {

    public LastSnapshotDate() {
      super("Last Snapshot Date", DateEditor.class);
    }

    @Override
    public Object getValueAt(int nRow)
    {
        Date date = null;
        Date dateTemp = null;

      DBObject dbo = getRowDBObject(nRow);
          if(dbo instanceof CHSC_QUOTE)
          {
            try{
              CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
              ArrayList<CHSC_QUOTE_SNAPSHOT> alSnapShot = CHSC_QUOTE_SNAPSHOT.getForQuote(getContext(),quote.getDBID(), quote.getQuoteID());

              for (int i = 0; i < alSnapShot.size(); i++){
                dateTemp = alSnapShot.get(i).getSnapshotDate();
                if(date == null){
                  date = dateTemp;
                }else if(dateTemp.after(date)){
                  date = dateTemp;
                }
              }
            }
            catch (Exception ex){
              Debug.getInstance().log(ex);
            }
          }
      return (Object)date;
    }
  }

  /**
   * The quote's parent ID, which is one of the keys getPhase uses to find the bid package.
   */
  public class DBOParentID extends DBOQuoteColumn {
    public DBOParentID() {
      super("ParentID", NumberEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote) {
      return quote.getParentID();
    }
  }

  /**
   * The quote's parent sub ID, the third key getPhase uses alongside the parent DBID and parent
   * ID.
   */
  public class DBOPhaseID extends DBOQuoteColumn {
    public DBOPhaseID() {
      super("PhaseID", NumberEditor.class);
    }

    @Override
    Object getValue(CHSC_QUOTE quote) {
      return quote.getParentSubID();
    }
  }

    /**
     * The context and rows go to ROTableModel first, because init calls getContext while it builds
     * the columns.
     */
    public ProjectListPanel_TableModel_Quotes(UserContext context, DBObject[] data)
    {
        super(context, data);

        init();
    }

    /**
     * The sequence of add calls here sets the column order. Moving a call moves that column in the
     * table.
     */
    void init()
    {
      addTextField("Project");
      addTextField("Location");
      addTextField("LocationState");
      addTextField("Bid", "BidName");
      addDateTimeField("BidDate");
      addDateTimeField("RADate");
      addTextField("BillName");
      addTextField("BillLine1");
      addTextField("BillLine2");
      addTextField("BillCity");
      addTextField("BillState");
      addTextField("BillZip");
      addTextField("BillCountry");
      addTextField("BillCounty");
      addDateTimeField("CreateDate");
      addTextField("CreateTerritoryID");
      addUserField("CreateUser");
      addTextField("DBID");
      addDateField("ExpirationDate");
      addTextField("File Code", "FiledAt");
      addDateField("File Date", "FiledOn");
      addTextField("InternalNotes");
      addTextField("LockedBy");
      addTextField("QuoteID");
      addTextField("QuoteLocked");
      addTextField("QuoteNotes");
      addTextField("QuoteYear");
      addTextField("Remarks");
      addTextField("ShipName");
      addTextField("ShipLine1");
      addTextField("ShipLine2");
      addTextField("ShipCity");
      addTextField("ShipState");
      addTextField("ShipZip");
      addTextField("ShipMark");
      addTextField("Specialization");
      addTextField("VerticalMarket");
      addTextField("BSID");

      // From here on the computed columns start, interleaved with plain field columns such as
      // UpdateDate below.
      addColumn(new DBOReps());
      addColumn(new DBOCustomerID());
      addColumn(new DBOSpecRegistered());
      addColumn(new DBOContractorColumn());
      addColumn(new DBOQuoteStatusColumn());
      addColumn(new DBOSellPriceColumn());
      addColumn(new DBOSellCommColumn());
      addColumn(new DBOSellOverColumn());
      addColumn(new DBOSellProfitColumn());
      addColumn(new DBOSellEarnColumn());
      addColumn(new DBOQuoterColumn());
      addColumn(new DBOCSRColumn());
      addColumn(new DBOSpecifiers());
      addColumn(new DBOContractor());
      addColumn(new DBOFullQuoteNumberColumn());
      addColumn(new DBOQuoteTypeColumn());
      // The URI column exists only in web mode, so column positions after this point differ
      // between web and other modes.
      if (DBLogin.isWEB()) {
        addColumn(new DBOURIColumn());
      }
      // If the access check throws, the error is logged and the Accounts column is left out, while
      // the columns after it are still added.
      try(UserContext context = getContext().startTransaction())
      {
        if (context.hasAccess(2097152, 16))
        {
          addColumn(new DBOQuoteAccounts());
        }
      }

      catch(Exception ex)

      {
        Debug.getInstance().log(ex);
      }
      addDateTimeField("UpdateDate");
      addUserField("UpdateUser");
      addColumn(new LastAttachmentDate());
      addColumn(new LastSnapshotDate());
      addColumn(new PhaseOwner());
      addColumn(new PhaseStartDate());
      addColumn(new OriginalBidDate());
      addColumn(new OnBidBoard());
      addColumn(new PhaseCompletionDate());
      addColumn(new PhaseValuation());
      addColumn(new PhaseSpecifiedProject());
      addColumn(new PhaseImportantProject());
      addColumn(new PhaseExternalProjectNumber());
      addColumn(new PhaseProjectRank());
      addColumn(new PhaseName());

      addColumn(new DBOQuoteReps());
      addColumn(new DBOCustomers());
      addColumn(new DBOProjectAlias());

      addColumn(new DBOParentID());
      addColumn(new DBOPhaseID());

      // Tag columns come last, one for each quote key read when the model is built. If the read
      // fails, the error is logged and init ends.
      try( UserContext context = getContext().startTransaction())
      {
        CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());
        for(CHSC_ATTACHMENT_KEYS key : keys)
        {
          addColumn(new TagColumn(key));
        }
      }
      catch(Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }

}
