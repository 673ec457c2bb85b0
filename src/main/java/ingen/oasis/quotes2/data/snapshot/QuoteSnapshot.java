/*
 * Builds, stores and reloads a frozen copy of a quote: header, header totals, customers,
 * specifiers, line items, sales accounts and manufacturer totals. A snapshot can be made from a
 * live transaction set, which gathers each part from the quote and the database. It can also be
 * made from a stored CHSC_QUOTE_SNAPSHOT record or an XML tree, where parse rebuilds every part
 * from the layout getXMLNode writes. The save methods turn that tree into text bytes on a snapshot
 * record. Customers, sales accounts and manufacturers are kept in maps, so their XML order follows
 * hash order rather than insertion order.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTESPLIT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/** *******************************************************************
 * Quote Snapshot Information
 * <pre>
 * Contents: For a given quote:
 *              a) Header information
 *              b) Total information
 *              c) Customer information
 *              d) Specifier information
 *              e) Line Item information
 *              f) Sales Account information
 *              g) Manufacturer information
 * </pre>
 */
public class QuoteSnapshot
   {
   /**
    * Action codes for the strAction value, which both save methods write as the record's print
    * action.
    */
   public static final String ACTION_INIT    = "INIT";
   public static final String ACTION_STATUS_CHANGE = "StatusChange";
   public static final String ACTION_RFQ     = "RFQ";
   public static final String ACTION_SPEC_REGISTRATION = "SpecRegistration";
   public static final String ACTION_SEND_CUSTOMER = "CustomerCopy";

   String strDBID = null;
   int nQuoteID = -1;

   /**
    * Stays 0 until a record is loaded or a save assigns the stored record's ID.
    */
   int nSnapshotID = 0;
   
   Date dateSnapshot = null;
   String strAction = null;
   String strUserID = null;

   CHSC_QUOTE_SNAPSHOT qs = null;

   Header header = null;
   Totals tHeader = null;

   /**
    * Keyed by distributor ID, so a later customer with the same ID replaces the earlier one.
    */
   HashMap<String, Customer> hmCustomer = new HashMap<String, Customer>();
   ArrayList<Specifier> alSpecifier = new ArrayList<Specifier>();
   ArrayList<Line> alLines = new ArrayList<Line>();
   HashMap<String, SalesAccount> hmSalesAccount = new HashMap<String, SalesAccount>();
   /**
    * Keyed by the manufacturer ID, a colon and the resell flag as text, e.g. "M1:true" and
    * "M1:false" for the two halves of one manufacturer.
    */
   HashMap<String, Manufacturer> hmManufacturer = new HashMap<String, Manufacturer>();

   public QuoteSnapshot(CHSC_QUOTE_SNAPSHOT qs) throws Exception
      {
      this.qs = qs;

      strDBID    = qs.getDBID();
      nQuoteID   = qs.getQuoteID();
      nSnapshotID = qs.getSnapshotID();
      
      dateSnapshot = qs.getSnapshotDate();
      strAction    = qs.getPrintAction();
      strUserID    = qs.getPrintingUserID();

      // A record with no snapshot bytes leaves header and tHeader null and the collections empty,
      // while getXMLNode needs both header values to be set.
      if (qs.getSnapshot() != null)
         {
         // The bytes are decoded with the platform default charset, the same one save uses to
         // encode them, so both must run with the same default.
         String strXML = new String(qs.getSnapshot());
         IXMLNode n = DocReader.getInstance().parse(strXML, false);
         parse(n);
         }
      }

   public QuoteSnapshot(UserContext context, IQuoteTransactionSet qts, String strAction) throws Exception
      {
      strDBID  = qts.getQuote().getDBID();
      nQuoteID = qts.getQuote().getQuoteID();

      dateSnapshot = context.getDBTime();
      this.strAction  = strAction;
      strUserID  = context.getUserID();

      // Counts of the winning customer (win/loss marker 1)
      IQuoteCustomerCounts qcc = null;
      // If several customers carry marker 1, the last one's counts are used; if none does, null
      // counts are passed to Recalculate.
      for (IQuoteCustomer qc : qts.getCustomerList())
         if (qc.getWinLoss() == 1)
            qcc = qc.getCounts();


      header = new Header(qts.getQuote());

      // Quote header totals from Recalculate
      Recalculate recalc = new Recalculate((QUOTE)qts.getQuote());
      recalc.setContext(context);

      int nOpts = 31;
      recalc.setOptions(nOpts);
      recalc.setScanAll(false);

      recalc.setQuoteCustomerCounts(qcc);
      // The setters above configure recalc before scan, and tHeader is built from recalc only
      // after scan has run.
      recalc.scan();
      tHeader = new Totals(recalc);

      // Manufacturer totals split by resell/non-resell
      for (IQuoteManufacturer qm : qts.getManufacturerList())
         {
         // Entries with the same ID and resell flag merge into one entry through add. For example,
         // two managers keyed M1:false give one entry whose totals have the second added to the
         // first, while M1:true stays separate.
         String strKey = qm.getManufacturerID() + ":" + qm.isResell();
         Manufacturer m = hmManufacturer.get(strKey);
         if (m == null)
            hmManufacturer.put(strKey, new Manufacturer(qm));
         else
            m.add(qm);
         }


      for (IQuoteCustomer qc : qts.getCustomerList())
         {
         hmCustomer.put(qc.getDistributorID(), new Customer(qc));
         }

      // Specifiers come from the quote contacts in the database rather than from the transaction
      // set, and blank ones are dropped.
      CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), strDBID, nQuoteID);
      for (CHSC_QUOTECONTACT qc : qcs)
         {
         Specifier spec = new Specifier(qc);
         if (!spec.isBlank())
            alSpecifier.add(spec);
         }

      for (IQuoteTransactionSetRow qtsr : qts.getRows())
         {
         Line line = new Line(qtsr);
         if (!line.isBlank())
            alLines.add(line);
         }

      // Sales accounts come from the quote's commission splits; when an account ID repeats, only
      // the last split is kept.
      CHSC_QUOTESPLIT[] qss = CHSC_QUOTESPLIT.getAllForQuote(context, strDBID, nQuoteID);
      for (CHSC_QUOTESPLIT qs : qss)
         {
         hmSalesAccount.put(qs.getAccountID(), new SalesAccount(qs));
         }

      }
      
   public QuoteSnapshot(IXMLNode nRoot)
      {
      parse(nRoot);
      }

   public CHSC_QUOTE_SNAPSHOT getSnapshotRecord()
      {
      return qs;
      }

   public void setSnapshotDate(Date date)
      {
      dateSnapshot = date;
      }

   //Internal common parse 
   final void parse(IXMLNode nRoot)
      {
      // Shared by the record and XML constructors. A missing or childless section is skipped and
      // leaves its collection empty, while Header and Totals are read without such a check.
      header = new Header(nRoot.getNodeAtPath("Header"));
      tHeader = new Totals(nRoot.getNodeAtPath("Totals"));

      IXMLNode nCustomers = nRoot.getNodeAtPath("Customers");
      if (nCustomers != null && nCustomers.getChildren() != null)
         for (IXMLNode nCustomer : nCustomers.getChildren())
            {
            Customer c = new Customer(nCustomer);
            hmCustomer.put(c.getDistributorID(), c);
            }

      IXMLNode nSpecifiers = nRoot.getNodeAtPath("Specifiers");
      if (nSpecifiers != null && nSpecifiers.getChildren() != null)
         for (IXMLNode nSpecifier : nSpecifiers.getChildren())
            {
            Specifier c = new Specifier(nSpecifier);
            alSpecifier.add(c);
            }
            
      IXMLNode nLines = nRoot.getNodeAtPath("Lines");
      if (nLines != null && nLines.getChildren() != null)
         for (IXMLNode nLine : nLines.getChildren())
            {
            Line c = new Line(nLine);
            alLines.add(c);
            }
      
      IXMLNode nSalesAccounts = nRoot.getNodeAtPath("SalesAccounts");
      if (nSalesAccounts != null && nSalesAccounts.getChildren() != null)
         for (IXMLNode nSalesAccount : nSalesAccounts.getChildren())
            {
            SalesAccount c = new SalesAccount(nSalesAccount);
            hmSalesAccount.put(c.getAccountID(), c);
            }

      IXMLNode nManufacturers = nRoot.getNodeAtPath("Manufacturers");
      if (nManufacturers != null && nManufacturers.getChildren() != null)
         for (IXMLNode nManufacturer : nManufacturers.getChildren())
            {
            Manufacturer c = new Manufacturer(nManufacturer);
            // The key is rebuilt in the same form the transaction-set constructor uses, so the
            // direct lookup in getManufacturer finds loaded entries.
            hmManufacturer.put(c.getManufacturerID() + ":" + c.isResell(), c);
            }
      }

   public IXMLNode getXMLNode()
      {
      IXMLNode nRoot = new XMLNode();
      nRoot.setNodeName("QuoteSnapshot");
      // parse does not read Release back.
      nRoot.setAttribute("Release", DBLogin.getRelease());

      // header and tHeader must already be set, by the transaction-set constructor or by parse,
      // before this is called.
      header.addXMLNode(nRoot);
      tHeader.addXMLNode(nRoot);

      IXMLNode nCustomers = nRoot.addNew();
      nCustomers.setNodeName("Customers");
      for (Customer c : hmCustomer.values())
         c.addXMLNode(nCustomers);

      IXMLNode nSpecifiers = nRoot.addNew();
      nSpecifiers.setNodeName("Specifiers");
      for (Specifier c : alSpecifier)
         c.addXMLNode(nSpecifiers);

      IXMLNode nLines = nRoot.addNew();
      nLines.setNodeName("Lines");
      for (Line c : alLines)
         c.addXMLNode(nLines);

      IXMLNode nSalesAccounts = nRoot.addNew();
      nSalesAccounts.setNodeName("SalesAccounts");
      for (SalesAccount c : hmSalesAccount.values())
         c.addXMLNode(nSalesAccounts);

      IXMLNode nManufacturers = nRoot.addNew();
      nManufacturers.setNodeName("Manufacturers");
      for (Manufacturer c : hmManufacturer.values())
         c.addXMLNode(nManufacturers);

      return nRoot;
      }

   /**
    * Always creates a new snapshot record for the quote, ignoring any record this snapshot was
    * loaded from, and stores the saved record's ID in nSnapshotID.
    */
   public void save(UserContext context, IQuoteTransactionSet qts) throws Exception
      {
      CHSC_QUOTE_SNAPSHOT sd = new CHSC_QUOTE_SNAPSHOT(context.getAnyConnection(), qts.getQuote());

      sd.setSnapshotDate(dateSnapshot);
      sd.setPrintAction(strAction);
      sd.setPrintingUserID(strUserID);

      IXMLNode n = getXMLNode();
      String str = DocWriter.getInstance().getString(n);
      sd.setSnapshot(str.getBytes());
      sd.save(context.getAnyConnection());
      
      nSnapshotID = sd.getSnapshotID();
      }
   /**
    * Updates the record this snapshot was loaded from. Otherwise it creates a record for strDBID
    * and nQuoteID and keeps it in qs, so later calls save to that same record.
    */
   public void save(UserContext context) throws Exception
      {
      if (qs == null)
         {
         qs = new CHSC_QUOTE_SNAPSHOT(context.getAnyConnection(), strDBID, nQuoteID);
         }
      if (qs != null)
         {
         qs.setSnapshotDate(dateSnapshot);
         qs.setPrintAction(strAction);
         qs.setPrintingUserID(strUserID);

         IXMLNode n = getXMLNode();
         String str = DocWriter.getInstance().getString(n);
         qs.setSnapshot(str.getBytes());
         qs.save(context.getAnyConnection());
         
         nSnapshotID = qs.getSnapshotID();
         }
      }

   public String getDBID() { return strDBID; }
   public int getQuoteID() { return nQuoteID; }
   public int getSnapshotID() { return nSnapshotID; }
   public Date getSnapshotDate() { return dateSnapshot; }
   public String getAction() { return strAction; }
   public String getUserID() { return strUserID; }

   public Header getHeader() { return header; }
   public Totals getHeaderTotals() { return tHeader; }
   public ArrayList<Line> getLines() { return alLines; }
   /**
    * Customers, sales accounts and manufacturers are returned as new lists in hash order.
    * Specifiers and lines are returned as the live lists, so changing those lists changes the
    * snapshot.
    */
   public ArrayList<Customer> getCustomer()
      {
      ArrayList<Customer> al = new ArrayList<Customer>();
      for (Customer c : hmCustomer.values())
         al.add(c);
      return al;
      }

   public ArrayList<Specifier> getSpecifier() { return alSpecifier; }

   public ArrayList<SalesAccount> getSalesAccount()
      {
      ArrayList<SalesAccount> al = new ArrayList<SalesAccount>();
      for (SalesAccount c : hmSalesAccount.values())
         al.add(c);
      return al;
      }

   public ArrayList<Manufacturer> getManufacturer()
      {
      ArrayList<Manufacturer> al = new ArrayList<Manufacturer>();
      for (Manufacturer c : hmManufacturer.values())
         al.add(c);
      return al;
      }
   /**
    * Returns the entry whose ID and resell flag both match; failing that, the first match on ID
    * where either flag equals bResell.
    */
   public Manufacturer getManufacturer(String str, boolean bResell)
      {
      Manufacturer m = hmManufacturer.get(str + ":" + bResell);
      if (m != null)
         return m;

      // The fallback scans in hash order, so when several entries match, which one is returned
      // does not depend on insertion order. A bResell of true also matches a resell-only entry
      // whose resell flag is false.
      for (Manufacturer c : hmManufacturer.values())
         {
         if (NString.equals(c.getManufacturerID(), str) &&
             (bResell == c.isResellOnly() || bResell == c.isResell()))
            {
            m = c;
            break;
            }
         }
      return m;
      }
   
   }
