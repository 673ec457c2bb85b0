/*
 * Wraps one QUOTE record and gives the rest of the application a working set built around it: row
 * wrappers for its lines, plus customers, manufacturers, representatives, sales splits, contacts,
 * purchase orders and submittals. Most of these collections are read from the database on first
 * request, each inside its own short transaction, and then cached in a field. Edits go to those
 * caches and to the quote's dirty flag. save writes the quote first, then replaces the child
 * tables of every collection that was loaded, and may store a status-change snapshot. Row edits,
 * recalculation and saving notify registered ActionListeners by event name through fireAction. The
 * option flags, derived from the quote status, choose which option filters the Recalculate totals
 * engine applies.
 */
package ingen.oasis.quotes2;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.global.LockManager;
import ingen.oasis.interapp.global.LockStatus;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.Recalculate;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public class QuoteTransactionSet implements IQuoteTransactionSet {   
   /**
    * Read once when the class loads, from the running application's specialization, and shared by
    * every instance.
    */
   static boolean bRep = Specialization.getApplication().isRep();
   static boolean bDistributor = Specialization.getApplication().isDistributor();
   static boolean bManufacturer = Specialization.getApplication().isManufacturer();
   
   /**
    * Used for the short transactions opened by the lazy loaders and for the connection save writes
    * through. setContext also passes a new context on to the quote and the phase set.
    */
   UserContext context;
   
   IPhaseTransactionSet phasets;
   QUOTE quote;
   LockStatus lockGlobal;
   
   /**
    * Status captured at construction and after each status-change snapshot. save compares it with
    * the current status to decide whether a new snapshot is due.
    */
   int nInitialQuoteStatusForSnapshot;
   
   /**
    * Cache of row wrappers, one per quote line, in line order. Methods that add, move or remove
    * lines set it to null so the next getRows rebuilds it from the quote.
    */
   ArrayList<IQuoteTransactionSetRow> vRows = null;

   /**
    * Stays null until getSalesAccounts runs, and save rewrites the split rows only when it is
    * non-null, so an unread list never clears stored splits.
    */
   ArrayList<ISalesAccountCredit> vSalesAccountCredit = null;
   
   /**
    * Loaded lazily by getSpecifiers. When non-null, save deletes and rewrites the quote's contact
    * rows from it.
    */
   ArrayList<ICustomerWithRole> vCustomerWithRole = null;


   /**
    * Keyed by manufacturer ID and filled once by preloadRepresentatives. save asks each entry to
    * write its own representatives.
    */
   HashMap<String, TSRepresentatives> hRepresentatives = null;
   
   ArrayList<IQuoteCustomer> vQuoteCustomer = null;
   /**
    * Customers removed through removeCustomer. save deletes them before it saves the remaining
    * customers.
    */
   ArrayList<IQuoteCustomer> vQuoteCustomerDelete = null;
      
   ArrayList<IQuoteManufacturer> vQuoteManufacturer = null;
   /**
    * Same objects as vQuoteManufacturer, keyed by getManufacturerKey so that a resell entry and a
    * non-resell entry of one manufacturer do not collide.
    */
   HashMap<String, IQuoteManufacturer> hQuoteManufacturer = null;
   
   /**
    * Null until loadOrderData runs. reloadOrdersV uses a non-empty list as its signal that PO rows
    * need to be re-attached after row changes.
    */
   ArrayList<IQTSPO> vQTSPO = null;
   ArrayList<IQuoteTransactionSetRow> vUnmatchedVirtualRows = null;
   
   /**
    * Null until loadSubmittalData runs. reloadSubmittalsV only re-attaches pages when the list is
    * non-empty.
    */
   ArrayList<QTSSubmittal> vQTSSubmittal = null;
         
   /**
    * Free-form values that callers attach to this set. They are never saved.
    */
   HashMap<String, Object> hmUserData = new HashMap<String, Object>();
      
   /**
    * Built on the first recalculate and then reused. getTotals hands out this same object as the
    * quote totals.
    */
   private Recalculate recalc;
   /**
    * Together these five flags form the bit mask that recalculate passes to Recalculate. They are
    * set from the quote status by setOptionTypes or setWinningCustomer, or directly through their
    * setters.
    */
   boolean bOption;
   boolean bPendingOption;
   boolean bAbandonedOption;
   boolean bLostOption;
   boolean bWinOption;
   boolean bShowLamps = true;
   
   /**
    * Winning customer, sub-customer and counts chosen by setWinningCustomer. Only qcc reaches the
    * totals, through recalculate.
    */
   IQuoteCustomer qc = null;
   IQuoteCustomerCounts qcc = null;
   IQuoteCustomerCustomer qccI = null;
      
   /**
    * Listeners are called in the order they registered, with no duplicate check, so a listener
    * added twice is called twice.
    */
   ArrayList vActionListeners = new ArrayList();
   
   /**
    * While true, fireAction drops events. They are not queued, so listeners are not told later
    * about changes made in the meantime.
    */
   boolean bNoActions = false;
   
   /**
    * Every send is appended, duplicates included. getDidSend is true as soon as either list is
    * non-empty.
    */
   ArrayList<String> alSentDistributorIDs = new ArrayList<>();
   ArrayList<String> alSentRepresentativeIDs = new ArrayList<>();

   
   @Override
   public void setNoActions(boolean bNoActionsValue) {
         bNoActions = bNoActionsValue;
      }
   
   public boolean getNoActions() {
      return bNoActions;
   }

   
   @Override
   public Object getUserData(String key) {
      return hmUserData.get(key);
   }
   
   @Override
   public void setUserData(String key, Object value) {
      hmUserData.put(key,  value);
   }
  
   @Override
   public ArrayList<IQuoteTransactionSetRow> getRows() {
      if (vRows == null) {
       vRows = new ArrayList<IQuoteTransactionSetRow>();
         
       for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
          vRows.add(new QuoteTransactionSetRow(this, quote.getLine(nIndex)));
       }
      }
      
      return vRows;
   }
   
   @Override
   public IQuoteTransactionSetRow getRowByLineUID(int lineUID) {
      IQuoteTransactionSetRow row = null;
      
      for (IQuoteTransactionSetRow rowT : getRows()) {
         if (rowT.getLineUID() == lineUID) {
           row = rowT;
           break;
         }
      }
      return row;
   }    

   /**
    * Discards the cached wrappers and rebuilds them, for use after the quote's lines were changed
    * directly. Listeners receive the same SetAddRow event as after an insert.
    */
   public void reload() {
      vRows = null;
      getRows();
      fireAction(this, "SetAddRow");
   }
   
   /**
    * If the current status counts as a win, the winning customer is selected, which loads the
    * customer list and recalculates. Otherwise the flags are first reset to "options only" and
    * then adjusted by setOptionTypes, which leaves these defaults in place for an unknown status
    * code.
    */
   public QuoteTransactionSet(UserContext context,IPhaseTransactionSet phasets, QUOTE quote, boolean bFast) throws Exception {      
      this.context = context;
      this.quote = quote;
      this.phasets = phasets;
      
      this.nInitialQuoteStatusForSnapshot = quote.getStatus();
      
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      if (status != null && status.isCalculateAsWin()) {
         setWinningCustomer();
      } else {
         
         bWinOption = false;
         bPendingOption = false;
         bAbandonedOption = false;
         bLostOption = false;
         bOption = true;    
         setOptionTypes();    
         
         // With bFast set, a clean quote skips the scan. A dirty quote is always recalculated so
         // its totals are current.
         boolean bDirty = quote.isDirty();
         if (bDirty || !bFast) {
            recalculate();
            
            // Resets the quote and every line to the dirty flag captured before the scan, so
            // recalculating alone never changes whether the quote counts as modified. Lines take
            // the quote's flag, not their own earlier one.
            quote.setDirty(bDirty);
            for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
               quote.getLine(nIndex).setDirty(bDirty);
            }
         }
      }
   }   
   
   @Override
   public boolean isDirty() {
      if (quote.isDirty()) return true;
           
      if (vQuoteCustomer != null) {
         if (vQuoteCustomerDelete != null) {
            for (IQuoteCustomer qcT : vQuoteCustomerDelete) {
               QuoteCustomer qcQ = (QuoteCustomer)qcT;
               if (qcQ.isDirty()) return true;
            }
         }
                  
         for (IQuoteCustomer qcT : vQuoteCustomer) {
            QuoteCustomer qcQ = (QuoteCustomer)qcT;
            if (qcQ.isDirty()) return true;
         }         
      }
      
      if (hRepresentatives != null) {
      }
      
      if (vQuoteManufacturer != null) {
         for (IQuoteManufacturer iqm : vQuoteManufacturer) {
            QuoteManufacturer qm = (QuoteManufacturer)iqm;
            if (qm.isDirty()) {
               return true;
            }
         }
      }
      
      return false;
   }
   
   @Override
   public synchronized void save(UserContext context) throws Exception {
      quote.save(context.getAnyConnection());

      if (vQuoteCustomer != null) {
         if (vQuoteCustomerDelete != null) {
            for (IQuoteCustomer qcT : vQuoteCustomerDelete) {
               QuoteCustomer qcQ = (QuoteCustomer)qcT;
               qcQ.delete(context);
            }
         }
         
         for (IQuoteCustomer qcT : vQuoteCustomer) {
            QuoteCustomer qcQ = (QuoteCustomer)qcT;
            qcQ.save(context);
         }
      }
      
      if (vSalesAccountCredit != null) {
         // All split rows of the quote are deleted first, then rewritten from the merged credits,
         // so the list replaces the stored splits and is not merged with them.
         String strQuery = " DELETE FROM CHSC_QUOTESPLIT "
               + " WHERE DBID = " + DBObject.quote(quote.getDBID()) 
               + " AND QuoteID = " + quote.getQuoteID() ;
         
         try (Statement stmt = context.getAnyConnection().createStatement()) {
            stmt.execute(strQuery);
         }
         
         // Merge credits that share an account into one split
         HashMap<String, ISalesAccountCredit> salesByAccount = new HashMap<>();
         
         // Credits with the same account ID are merged, and a null account is keyed as blank. For
         // example, credits of 30 and 20 on one account give a single split of 50. The sum is
         // written into a copy of the first credit, so the credits of the list stay as they are.
         for (ISalesAccountCredit sac : vSalesAccountCredit) {
            String strKey = StringExtras.blankNULL(sac.getAccountID());
            ISalesAccountCredit existingSac = salesByAccount.get(strKey);
            if (existingSac == null) {
               salesByAccount.put(strKey, new SalesAccountCredit(this.getContext(), sac.getAccountID(), sac.getSalesPercentage()));
            } else {
               existingSac.setSalesPercentage(BDMath.add(sac.getSalesPercentage(), existingSac.getSalesPercentage()));
            }
         }
         
         
         // The account is read back from the split after setAccountID, so whatever that setter
         // stores decides whether a row is written. Credits whose account comes back blank are
         // logged and skipped, and the remaining splits are still saved.
         for (ISalesAccountCredit sac : salesByAccount.values()) {
            CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT(context, quote.getDBID(), quote.getQuoteID());
            split.setAccountID(sac.getAccountID());
            if (StringExtras.isBlankNULL(split.getAccountID())) {
               System.out.println("ERROR: ACCOUNT IS NOT ACTIVE OR DOES NOT EXIST: " + sac.getAccountID());
               continue;
            }
            split.setPercentOfCommission(sac.getSalesPercentage());
            split.save(context.getAnyConnection());
         }
      }
      
      if (vCustomerWithRole != null) {
         // Contacts are replaced in the same way, so removing an entry from vCustomerWithRole
         // removes its stored row.
         String strQuery = " DELETE FROM CHSC_QUOTECONTACT "
               + " WHERE DBID = " + DBObject.quote(quote.getDBID()) 
               + " AND QuoteID = " + quote.getQuoteID() ;
         
         try (Statement stmt = context.getAnyConnection().createStatement()) {
            stmt.execute(strQuery);
         }
         
         // Sequences run 1, 2, 3 in list order, so reordering the list changes the stored order.
         int nSequence = 1;
         
         for (ICustomerWithRole cr : vCustomerWithRole) {
            CHSC_QUOTECONTACT contact = new CHSC_QUOTECONTACT(quote);
            contact.setSequence(nSequence++);
            contact.setRole(cr.getRole());
            
            contact.setDistributorID(cr.getDistributorID());
            
            contact.setContactDBID(cr.getContactDBID());
            contact.setContactID(cr.getContactID());            
            contact.setFreeFormDescription(cr.getFreeFormDescription());
            
            contact.setResposibleUserID(cr.getSalesUserID());
            contact.setInfluence(cr.getSalesInfluence());
            contact.save(context.getAnyConnection());
         }         
      }

      if (hRepresentatives != null) {
         for (TSRepresentatives trep : hRepresentatives.values()) {
            trep.saveReps();
         }
      }
      
      if (vQuoteManufacturer != null) {
         // Manufacturer rows are deleted and then reinserted from vQuoteManufacturer, including
         // entries that no rows of the quote use any longer.
         String strQuery = " DELETE FROM CHSC_QUOTEMANUFACTURER "
               + " WHERE DBID = " + DBObject.quote(quote.getDBID()) 
               + " AND QuoteID = " + quote.getQuoteID() ;
         
         try (Statement stmt = context.getAnyConnection().createStatement()) {
            stmt.execute(strQuery);
         }
         
         // Only the first entry per trimmed, upper-cased manufacturer ID is saved. The resell flag
         // is not part of this key, so for "m1" (resell) followed by "M1" only the first is
         // written.
         HashSet<String> hMID = new HashSet<>();
         
         for (IQuoteManufacturer iqm : vQuoteManufacturer) {
            
            try {
               String strMID = NString.trim(iqm.getManufacturerID()).toUpperCase();
               if (hMID.contains(strMID) == false) {
                  QuoteManufacturer qm = (QuoteManufacturer)iqm;
                  qm.save(context.getAnyConnection());
                  hMID.add(strMID);
               }               
            } catch (SQLException ex) {
               Debug.log(ex);
               throw ex;
            }
         }         
      }
      // Fired before the snapshot step, so listeners see the data as saved even if the snapshot
      // fails.
      fireAction(this, "SetSaved");
      
      try {
         
         // A snapshot is stored only when the status differs from the one last recorded. Any
         // failure is logged and swallowed, so it never fails the save.
         if (nInitialQuoteStatusForSnapshot != quote.getStatus()) {
            QuoteSnapshot qs = new QuoteSnapshot(context, this, "StatusChange");
            qs.save(context, this);
            nInitialQuoteStatusForSnapshot = quote.getStatus();  // Update to the new status
         }
         
      } catch (Exception ex) {
         norian.util.Debug.getInstance().log(ex);
      }
   }
   
   
   
   @Override
   public synchronized void recalculate() throws SQLException {
      if (recalc == null) {
         recalc = new Recalculate(quote);
         if (context != null) recalc.setContext(context);
      }
      
      // Bit flags for the active option filters
      int nOpts = 0;
      if (isOption()) nOpts |= 1;
      if (isWinOption()) nOpts |= 2;
      if (isPendingOption()) nOpts |= 4;
      if (isAbandonedOption()) nOpts |= 8;
      if (isLostOption()) nOpts |= 0x10;

      // For example, a loss status sets option, win and lost, giving 1 | 2 | 0x10 = 0x13, while a
      // win status gives only 2.
      recalc.setOptions(nOpts);
      recalc.setScanAll(false);
      // Set on every call, so clearing the counts through setQuoteCustomerCounts(null) takes
      // effect on the next recalculation.
      recalc.setQuoteCustomerCounts(qcc);
         
      recalc.scan();
      fireAction(this, "SetRecalculated");
   }

   @Override
   public boolean isDistributor() {
      return bDistributor;   
   }
   
   public boolean isManufacturer() {
      return bManufacturer;   
   }

   @Override
   public boolean isRep() {
      return bRep;
   }
   
   @Override
   public boolean isOption() {
      return bOption;
   }

   @Override
   public void setOption(boolean bValue) {
      bOption = bValue;
   }
   
   @Override
   public boolean isPendingOption() {
      return bPendingOption;
   }

   @Override
   public void setPendingOption(boolean bValue) {
      bPendingOption = bValue;
   }

   public boolean isAbandonedOption() {
      return bAbandonedOption;
   }

   public void setAbandonedOption(boolean bValue) {
      bAbandonedOption = bValue;
   }

   public boolean isLostOption() {
      return bLostOption;
   }

   public void setLostOption(boolean bValue) {
      bLostOption = bValue;
   }
   @Override
   public boolean isWinOption() {
      return bWinOption;
   }

   @Override
   public void setWinOption(boolean bValue) {
      bWinOption = bValue;
   }   
   
   @Override
   public boolean isShowLamps() {
      return bShowLamps;
   }

   @Override
   public void setShowLamps(boolean bValue) {
      bShowLamps = bValue;
   }
   
   @Override
   public boolean isNew() {
      return quote.getStatus() == 0;
   }
   
   @Override
   public boolean isPrebidDesign() {
      return quote.getStatus() == 1;      
   }
   
   /**
    * Compares against the status configured for "on quote". If no such status is configured the
    * answer is false, not an error.
    */
   public boolean isQuoted() {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnQuote();
      if (status == null) return false;
      
      return status.getQuoteStatusID() == quote.getStatus();   
   }
   
   public boolean isSubmitted() {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnSubmittal();
      if (status == null) return false;
      
      return status.getQuoteStatusID() == quote.getStatus();   
   }

   @Override
   public boolean isOrderPending() {
      CHSC_QUOTE_STATUS status =  CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      if (status == null) return false;

      return status.isTriggerOnWinX();
   }

   @Override
   public boolean isOrdered() {
      CHSC_QUOTE_STATUS status =  CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      if (status == null) return false;

      return status.isTriggerOnOrderX();
   }
   
   @Override
   public boolean isClosed() {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
      if (status == null) return false;
      
      return status.getQuoteStatusID() == quote.getStatus();   
   }   
  
   public boolean isLost() {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnLost();
      if (status == null) return false;
      
      return status.getQuoteStatusID() == quote.getStatus();   
   }
   
   @Override
   public void setQuoteCustomer(IQuoteCustomer c) {
      qc = c;
   }
   
   @Override
   public IQuoteCustomer getQuoteCustomer() {
      return qc;
   }
   
   @Override
   public void setQuoteCustomerCustomer(IQuoteCustomerCustomer c) {
      qccI = c;
   }
   
   @Override
   public IQuoteCustomerCustomer getQuoteCustomerCustomer() {
      return qccI;
   }
   
   @Override
   public void setQuoteCustomerCounts(IQuoteCustomerCounts c) {
      qcc = c;
   }
   
   @Override
   public IQuoteCustomerCounts getQuoteCustomerCounts() {
      return qcc;
   }
   
   @Override
   public UserContext getContext() {
      return context;
   }
   
   @Override
   public void setContext(UserContext context) {
      this.context = context;
      if (quote != null) quote.setContext(context);
      if (phasets != null) phasets.setContext(context);
   }
   
   @Override
   public Connection getConnection() {
      return context.getAnyConnection();
   }
   
   @Override
   public IPhaseTransactionSet getPhaseTransactionSet() {
      return phasets;
   }
   
   /**
    * Builds the phase set from the parent bid package named by the quote's parent keys the first
    * time, then returns the same object.
    */
   public IPhaseTransactionSet getPhaseTransactionSet(UserContext context) throws Exception {
      if (phasets == null) {
         CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
         phasets = new PhaseTransactionSet(this, phase);
      }
      
      return phasets;
   }


   @Override
   public QUOTE getQuote() {
      return quote;
   }
   
   /**
    * A blank BSID on the quote means the default company of the quote's creation territory is
    * used. Otherwise the named company is used. If neither lookup finds one, the default of the
    * user's assigned territory is tried, which may still give null.
    */
   @Override
   public CHSC_BUYSELL_COMPANY getResellCompany() throws Exception {
      try (UserContext context = this.getContext().startTransaction()) {
         CHSC_BUYSELL_COMPANY co;
         if (NString.blank(quote.getBSID())) {
            co = CHSC_BUYSELL_COMPANY.getDefaultCompany(context, quote.getCreateTerritoryID());
         } else {
            co = CHSC_BUYSELL_COMPANY.getACompany(context, quote.getBSID());
         }
   
         if (co == null) co = CHSC_BUYSELL_COMPANY.getDefaultCompany(context, this.getContext().getAssignedTerritoryID());
      
         return co;
      }
   }
   
   @Override
   public IQuoteTransactionSetRow addRow() throws SQLException {
      // Makes sure the cache exists before the quote grows. Otherwise vRows could be null below,
      // and the new line would also be wrapped twice when the cache is built later.
      getRows();
      IQuoteTransactionSetRow rowNew = new QuoteTransactionSetRow(this, quote.addLine(-1));
      vRows.add(rowNew);
      
      fireAction(this, "SetAddRow");
      return rowNew;
   }
   
   @Override
   public IQuoteTransactionSetRow addRowAfter(IQuoteTransactionSetRow rowR) throws SQLException {
      return addRow(quote.getLineIndex((QUOTELINE)rowR.getQuoteLine()) + 1);
   }

   /**
    * Re-attaches purchase-order lines to the freshly rebuilt row wrappers, since new wrappers
    * start without them. It only runs when orders were loaded and exist, and errors are logged and
    * not thrown.
    */
   void reloadOrdersV() {
      if (vQTSPO == null || vQTSPO.isEmpty()) return;
      try (UserContext context = this.getContext().startTransaction()) {
         loadOrderData(1);
      } catch (Exception ex) {
         Debug.log(ex);
      }
   }
   
   /**
    * Does for submittal pages what reloadOrdersV does for PO lines, and likewise logs instead of
    * throwing.
    */
   void reloadSubmittalsV() {
      if (vQTSSubmittal == null || vQTSSubmittal.isEmpty()) return;
      try {
         loadSubmittalData(1);
      } catch (Exception ex) {
         Debug.log(ex);
      }
   }
   
   /**
    * Inserting at a position shifts later indices, so the whole cache is rebuilt. The returned
    * wrapper is created before the rebuild and is therefore a separate object from the one getRows
    * now holds for the same line.
    */
   public IQuoteTransactionSetRow addRow(int n) throws SQLException {
      IQuoteTransactionSetRow rowNew = new QuoteTransactionSetRow(this, quote.addLine(n));
      vRows = null;
      getRows();
      fireAction(this, "SetAddRow");
      reloadOrdersV();
      
      return rowNew;
   }
   
   /**
    * Row 0 cannot move up, so the call does nothing. The upper bound is left to the quote's
    * moveLineDown and moveLineUp.
    */
   public void moveRowUp(int nRow) {
      if (nRow > 0) {
         quote.moveLineUp(nRow);
         vRows = null;
         getRows();
         fireAction(this, "SetRowUpdate");
         reloadOrdersV();
      }
   }
   
   public void moveRowDown(int nRow) {
      if (nRow >= 0) {
         quote.moveLineDown(nRow);
         vRows = null;
         // Listeners are told before the cache is rebuilt. If one of them calls getRows, it
         // triggers the rebuild itself.
         fireAction(this, "SetRowUpdate");
         getRows();
         reloadOrdersV();
      }
   }
   
   /**
    * Recalculates before firing SetRemoveRow, so listeners read totals that already exclude the
    * removed line.
    */
   public void removeRow(int nRow) throws SQLException {
      quote.removeLine(nRow);
      vRows = null;
      getRows();
      recalculate();
      fireAction(this, "SetRemoveRow");
      reloadOrdersV();
   }
   
   @Override
   public void removeRow(IQuoteTransactionSetRow rowR) throws SQLException {
      quote.removeLine((QUOTELINE)rowR.getQuoteLine());
      vRows = null;
      getRows();
      recalculate();
      fireAction(this, "SetRemoveRow");
      reloadOrdersV();
   }
      
   @Override
   public void autoAddRow(int n) throws SQLException {
      if (quote.getRowCount() == 0 || quote.getLine(quote.getRowCount()-1).isBlank() ==false) for (; n > 0; n--) addRow();
   }

   @Override
   public String getFullQuoteNumber() {
      return quote.getFullQuoteNumber();   
   }
   
   @Override
   public String getProject() {
      return quote.getProject();   
   }
   
   @Override
   public String getCleanJobName(boolean bIncludeBid) {
      return quote.getCleanJobName(bIncludeBid);
   }
  
   @Override
   public synchronized IQuoteTotals getTotals() throws SQLException {
      if (recalc == null) {
         recalculate();
      }
      
      return recalc;
   }
   
   @Override
   public void addActionListener(ActionListener l) {
      vActionListeners.add(l);
   }

   public void removeActionListener(ActionListener l) {
      vActionListeners.remove(l);
   }

   @Override
   public void fireAction(Object source, String eventName) {
      if (!bNoActions){       // stop forwarding of actions during load
         
         ActionEvent e = new ActionEvent(source, -1, eventName);
      
         for (int nIndex = 0; nIndex < vActionListeners.size(); nIndex++) {
            ActionListener l = (ActionListener)vActionListeners.get(nIndex);
            l.actionPerformed(e);
         }
      }
   }
   
   @Override
   public void loadOrderData(int nMode) throws Exception {
      if (vQTSPO == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID());

            vQTSPO = new ArrayList<IQTSPO>();
            for (CHSC_PO po : pos) {
               vQTSPO.add(new QTSPO(context, po));
            }
         }
      }
      
      switch (nMode) {
         case 1 :   
            
            for (IQuoteTransactionSetRow rowI : getRows()) {
               QuoteTransactionSetRow r = (QuoteTransactionSetRow)rowI;
               
               int nLineUID = r.getQuoteLine().getLineUID();
               ArrayList<ITransactionSetRow> vLines = new ArrayList<ITransactionSetRow>();                 
               
               for (IQTSPO qtspo : vQTSPO) { 
                  ArrayList<CHSC_POLINE> vT = qtspo.getVendorOrderLinesForParentLine(nLineUID);
                  for (CHSC_POLINE line : vT) {                  
                     ITransactionSetRow porow = new QuoteTransactionSetPORow(this.context, 
                                                                         qtspo, r.getQuoteLine(), line);         
                     vLines.add(porow);
                  }
               }
               
               r.setPORows(vLines);
            }
            break;
            
         default :
            break;
      }      
   }

   
   @Override
   public ArrayList<IQTSPO> getPOData() throws java.sql.SQLException {
      return  vQTSPO;
   }
   
   public ArrayList<IQuoteTransactionSetRow> getUnmatchedVirtualRows() {
      return vUnmatchedVirtualRows;
   }
   
   public void loadSubmittalData(int nMode) throws Exception {
      // Same pattern as loadOrderData, except that each submittal contributes at most one page per
      // quote line.
      if (vQTSSubmittal == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            CHSC_SUBMITTAL[] submittals = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, 1, quote.getDBID(), quote.getQuoteID());
            
            vQTSSubmittal = new ArrayList<QTSSubmittal>();
            for (CHSC_SUBMITTAL s : submittals) {
               s.getBOMList(); // preload the BOM list
               QTSSubmittal sts = new QTSSubmittal(s);
               vQTSSubmittal.add(sts);
            }
         }
      }
      
      switch (nMode) {
         case 1 :   
            
            for (IQuoteTransactionSetRow rowI : getRows()) {
               QuoteTransactionSetRow r = (QuoteTransactionSetRow)rowI;

               int nLineUID = r.getQuoteLine().getLineUID();
               ArrayList<CHSC_PAGE> vLines = new ArrayList<CHSC_PAGE>();                 
               
               for (QTSSubmittal qtss : vQTSSubmittal) { 
                  CHSC_PAGE pg = qtss.getPageForParentLine(nLineUID);
                  if (pg != null) vLines.add(pg);
               }
               
               r.setSubmittalRows(vLines);
            }
            break;
            
         default :
            break;
      }      
   }
   
   @Override
   public ArrayList<ISalesAccountCredit> getSalesAccounts(DBObject dbo) throws Exception {
      if (vSalesAccountCredit == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            CHSC_QUOTESPLIT[] splits = CHSC_QUOTESPLIT.getAllForQuote(context, quote.getDBID(), quote.getQuoteID());
            
            vSalesAccountCredit = new ArrayList<ISalesAccountCredit>();
            
            for (CHSC_QUOTESPLIT split : splits) {
               SalesAccountCredit sac = new SalesAccountCredit(this.getContext(), split.getAccountID(), split.getPercentOfCommission());
               ((ArrayList)vSalesAccountCredit).add(sac);
            }
         }
      }
      
      return vSalesAccountCredit;
   }
   
   @Override
   public void setSalesAccounts(DBObject dbo, ArrayList<ISalesAccountCredit> v) throws Exception {
      getSalesAccounts(dbo);
      if (getKeySAC(vSalesAccountCredit).equals(getKeySAC(v)) == false) {
         vSalesAccountCredit = v;
         quote.setDirty(true);
      }
   }
   
   /**
    * Concatenates account and percentage per credit. For example, credits A1 at 50 and B2 at 50
    * give "A1@50:B2@50:". A null list gives an empty key.
    */
   String getKeySAC(ArrayList<ISalesAccountCredit> v) {
      String key = "";
      if (v != null) {
         for (ISalesAccountCredit sac : v) {
            key += sac.getAccountID() + "@" + sac.getSalesPercentage() +":";
         }
      }
      
      return key;
   }
   
   @Override
   public synchronized ArrayList<ICustomerWithRole> getSpecifiers() throws Exception {
      if (vCustomerWithRole == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            CHSC_QUOTECONTACT[] contacts = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
            vCustomerWithRole = new ArrayList<ICustomerWithRole>();
            
            for (CHSC_QUOTECONTACT cnt : contacts) {
               CustomerWithRole cwr = new CustomerWithRole(this.getContext(),
                           cnt.getRole(),
                           cnt.getDistributorID(),
                           cnt.getFreeFormDescription(),
                           cnt.getContactDBID(),
                           cnt.getContactID(),
                           cnt.getResposibleUserID(),
                           cnt.getInfluence());
               
               vCustomerWithRole.add(cwr);
               
            }
         }
      }
   
      // Make this "pass by value"
      ArrayList<ICustomerWithRole> rv = new ArrayList<ICustomerWithRole>();
      for (ICustomerWithRole cwr : vCustomerWithRole) {
         rv.add(new CustomerWithRole((CustomerWithRole)cwr));
      }
      
      return rv;    
   }
   
   @Override
   public synchronized void setSpecifiers(ArrayList<ICustomerWithRole> v) throws Exception {
      try {
         if (getKeyCWR(getSpecifiers()).equals(getKeyCWR(v)) == false) {
            vCustomerWithRole = v;
            quote.setDirty(true);
         }
      } catch (SQLException ex) {
         Debug.log(ex);
      }
   }
   
   String getKeyCWR(ArrayList<ICustomerWithRole> v) {
      String key = "";
      if (v != null) {
         for (ICustomerWithRole cwr : v) {
            key += ((CustomerWithRole)cwr).getKey();
         }
      }
      
      return key;
   }    

   /**
    * The next getCustomerList re-reads the customers from the database, dropping unsaved
    * additions. The pending-delete list is left untouched.
    */
   public void reloadCustomerList() {
      vQuoteCustomer = null;
   }    
   
   @Override
   public synchronized ArrayList<IQuoteCustomer> getCustomerList() throws Exception {
      if (vQuoteCustomer == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            CHSC_QUOTEDISTRIBUTOR[] dists = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context, quote);
            
            vQuoteCustomer = new ArrayList<IQuoteCustomer>();
            
            for (CHSC_QUOTEDISTRIBUTOR dist : dists) {
               QuoteCustomer qcT = new QuoteCustomer(this, dist);
               vQuoteCustomer.add(qcT);
            }
         }
      }
      
      return (ArrayList<IQuoteCustomer>)vQuoteCustomer.clone();
   }
   
   @Override
   public synchronized IQuoteCustomer addCustomer(ICustomerOrRepresentative cr) throws Exception {
      try (UserContext context = this.getContext().startTransaction()) {
         // Locate if already present
         
         IQuoteCustomer qcRet = null;
         
         for (IQuoteCustomer qcT : getCustomerList()) {
            if (qcT.equals(cr)) {
               qcRet = qcT;
               break;
            }
         }
         
         // If not,  add
         if (qcRet == null) {
            // A new entry starts with an empty sub-customer list before joining the cache and
            // dirtying the quote.
            QuoteCustomer qcN = new QuoteCustomer(this, cr);
            qcN.clearCustomerList();
            vQuoteCustomer.add(qcN);
            quote.setDirty(true);
            qcRet = qcN;
         }
         
         return qcRet;
      }
   }
   
   /**
    * Appends without the duplicate check done by the other addCustomer overload. The list is
    * loaded first so the addition isn't lost when it loads later.
    */
   public synchronized void addCustomer(QuoteCustomer qc) throws Exception {
      this.getCustomerList();
      vQuoteCustomer.add(qc);
      quote.setDirty(true);
   }
   
   @Override
   public IQuoteCustomer getCustomer(String strDistributorID) throws Exception {      
      IQuoteCustomer qcRet = null;
      
      for (IQuoteCustomer qcT : getCustomerList()) {
         if (StringExtras.isEqualNULL(qcT.getDistributorID(), strDistributorID)) {
            qcRet = qcT;
            break;
         }
      }
      
      return qcRet;
   }
   
   @Override
   public IQuoteCustomer getRepresentative(String strRepresentativeID) throws Exception {
      try (UserContext context = this.getContext().startTransaction()) {
         IQuoteCustomer qcRet = null;
         
         for (IQuoteCustomer qcT : getCustomerList()) {
            if (StringExtras.isEqualNULL(qcT.getRepresentativeID(), strRepresentativeID)) {
               qcRet = qcT;
               break;
            }
         }
         return qcRet;
      }
      
   }
   
   @Override
   public synchronized void removeCustomer(IQuoteCustomer qcR) throws Exception {
      IQuoteCustomer qcRet = null;
      
      for (IQuoteCustomer qcT : this.getCustomerList()) {
         if (qcT.equals(qcR)) {
            qcRet = qcT;
            break;
         }
      }

      if (qcRet != null) {
         if (vQuoteCustomerDelete == null) vQuoteCustomerDelete = new ArrayList<IQuoteCustomer>();
         
         vQuoteCustomerDelete.add(qcRet);
         vQuoteCustomer.remove(qcRet);
         quote.setDirty(true);
      }
      
   }     
   
   String strDefaultManufacturerID = null;
   /**
    * A single manufacturer is used directly, and several give the first parent. No manufacturers
    * caches "". With several but no parent the field stays null and the lookup runs again next
    * time. Errors are logged and give null.
    */
   protected String getDefaultManufacturerID() {
      if (strDefaultManufacturerID == null) {
         try {
           try (UserContext context = this.getContext().startTransaction()) {
             CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);

             if (mfgs.length == 1) {
              strDefaultManufacturerID = mfgs[0].getManufacturerID();
             } else if (mfgs.length > 1) {
              for (CHSC_MANUFACTURERS mfg : mfgs) {
               if (mfg.isParent()) {
                strDefaultManufacturerID = mfg.getManufacturerID();
                break;
               }
              }
             } else {
              strDefaultManufacturerID = "";
             }
           }
         } catch (Exception ex) {
           Debug.log(ex);
         }            
      }
      
      return strDefaultManufacturerID;
   }
   
   @Override
   public ArrayList<IQuoteManufacturer> getManufacturerList() throws Exception {
      if (vQuoteManufacturer == null) {
         try (UserContext context = this.getContext().startTransaction()) {
            vQuoteManufacturer = new ArrayList<IQuoteManufacturer>();
            hQuoteManufacturer = new HashMap<String, IQuoteManufacturer>();

            CHSC_QUOTEMANUFACTURER[] qms = CHSC_QUOTEMANUFACTURER.getQuoteManufacturers(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
            for (CHSC_QUOTEMANUFACTURER qm : qms) {
               if (qm.getManufacturerID().equals("__Resell--") == false) {
                  // Don't include internal resell tag in list
                  QuoteManufacturer qmo = new QuoteManufacturer(this, qm);
                  vQuoteManufacturer.add(qmo);
               
                  String strKey = getManufacturerKey(qm.getManufacturerID(), qm.isResell());
                  hQuoteManufacturer.put(strKey, qmo);
               }
               
               // Remembers the stored row flagged as resell, including the tag row, so getResellQM
               // can reuse it instead of creating a new one.
               if (qm.isResell()) qmResell = qm;
            }
         }
      }

      HashSet<String> setBOM = new HashSet<>();
      for (IQuoteTransactionSetRow row : getRows()) {
         if (row.isBlank()) continue;
         if (row.isOption()) continue;
         String strKey = getManufacturerKey(row.getManufacturerID(), row.isResell());
         setBOM.add(strKey);
         
         if (row.isRepLot()) {
            if (hQuoteManufacturer.get(strKey) == null) {
               QuoteManufacturer qmo = new QuoteManufacturer(this, row.getManufacturerID(), row.isResell());
               vQuoteManufacturer.add(qmo);
               hQuoteManufacturer.put(strKey, qmo);
            }
         } else {
            if (hQuoteManufacturer.get(strKey) == null) {
               QuoteManufacturer qmo = new QuoteManufacturer(this, row.getManufacturerID(), row.isResell());
               vQuoteManufacturer.add(qmo);
               hQuoteManufacturer.put(strKey, qmo);
            }
         }
      }
      
      // A manufacturer installation with no manufacturer at all gets its default manufacturer
      // added as a resell entry, keyed "R:" plus the default ID.
      if (Specialization.getApplication().isManufacturer() && vQuoteManufacturer.isEmpty()) {
         String strDefault = getDefaultManufacturerID();
         String strKey = getManufacturerKey(strDefault, true);
         QuoteManufacturer qmo = new QuoteManufacturer(this, strDefault, true);
         vQuoteManufacturer.add(qmo);
         hQuoteManufacturer.put(strKey, qmo);
      }
      
      ArrayList<IQuoteManufacturer> vReturn = new ArrayList<IQuoteManufacturer>();
      for (IQuoteManufacturer qm : vQuoteManufacturer) {
         String strKey = getManufacturerKey(qm.getManufacturerID(), qm.isResell());
         if (setBOM.contains(strKey)) {
            vReturn.add(qm);
         }
      }
      
      // For a manufacturer installation, a quote whose rows use none of the known manufacturers
      // still returns the full cached list instead of an empty one.
      if (Specialization.getApplication().isManufacturer()) {
         if (vReturn.isEmpty()) {
            vReturn.addAll(vQuoteManufacturer);
         }
      }
      
      return vReturn;
   }
   
   CHSC_QUOTEMANUFACTURER qmResell = null;
   /**
    * Returns the stored resell tag row if the manufacturer list found one. Otherwise a new tag row
    * is created, marked clean so it does not count as a change by itself.
    */
   protected CHSC_QUOTEMANUFACTURER getResellQM() throws SQLException {
      if (qmResell == null) {
         qmResell = new CHSC_QUOTEMANUFACTURER(getQuote().getDBID(), getQuote().getQuoteID(), "__Resell--");
         qmResell.setDirty(false);
      }
      
      return qmResell;
   }
   
   /**
    * Null and blank IDs share one key. For example, ("M1", true) gives "R:M1" and ("M1", false)
    * gives "M1".
    */
   String getManufacturerKey(String strID, boolean bResell) {
      strID = StringExtras.blankNULL(strID);
      String strKey;
      if (bResell) {
         strKey = "R:" + strID;
      } else {
         strKey = strID;
      }
      
      return strKey;
   }

   @Override
   public IQuoteManufacturer getManufacturer(String strManufacturerID, boolean bResell) throws Exception {
      if (vQuoteManufacturer == null) {
         getManufacturerList();
      }
      
      String strKey = strManufacturerID;
      if (bResell) strKey = "R:" + strKey;
      return hQuoteManufacturer.get(strKey);
      
   }

   /**
    * Creates one representative set per manufacturer in the list at the time of the first call,
    * keyed by ID alone. Manufacturers that appear later get no entry.
    */
   void preloadRepresentatives() throws Exception {
      if (hRepresentatives == null) {
         hRepresentatives = new HashMap<String, TSRepresentatives>();
         for (IQuoteManufacturer qm : this.getManufacturerList()) {
            hRepresentatives.put(qm.getManufacturerID(), new TSRepresentatives(context, quote, qm.getManufacturerID()));
         }
      }
   }

   @Override
   public ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dbo) throws Exception {
      ArrayList<IAssignedRepresentative> ar = null;
      
      preloadRepresentatives();
       
      if (dbo instanceof CHSC_MANUFACTURERS == false) {
         for (IQuoteManufacturer qm : this.getManufacturerList()) {
            TSRepresentatives rep = hRepresentatives.get(qm.getManufacturerID());
            if (rep != null) {
               ar = rep.getRepresentatives();
               if (ar != null) return ar;
            }
         }
         return ar;
         
      } else {
         CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
          
         TSRepresentatives rep = hRepresentatives.get(mfg.getManufacturerID());
         if (rep != null) ar = rep.getRepresentatives();
         return ar;
      }
   }

   /**
    * A non-manufacturer target gives the same list object to every manufacturer that has an entry.
    */
   public void setRepresentatives(DBObject dbo, ArrayList<IAssignedRepresentative> v) throws Exception {
      preloadRepresentatives();
      
      if (dbo instanceof CHSC_MANUFACTURERS) {  
         CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
         TSRepresentatives rep = hRepresentatives.get(mfg.getManufacturerID());
         if (rep != null) rep.setRepresentatives(v);
      } else {
         for (IQuoteManufacturer qm : this.getManufacturerList()) {
            TSRepresentatives rep = hRepresentatives.get(qm.getManufacturerID());
            if (rep != null) rep.setRepresentatives(v);
         }
      }
   }
  
   /**
    * The lock is requested only while none is cached. Once granted or refused, the same status
    * object is reused until setLock(false) clears it.
    */
   public LockStatus getGlobalLock() throws Exception {
      if (lockGlobal == null) {
         lockGlobal = LockManager.getInstance().requestLock(context, quote, true);
      }
      
      return lockGlobal;
   }
   
   @Override
   public int getLockState() throws Exception {
      int nLockState = 0;
      if (this.getGlobalLock() != null) {
         if (this.getGlobalLock().haveLock()) {
            nLockState = 3;
         } else {
            nLockState = 1;
         }
      } else {
         if (quote.isLocked()) {
            nLockState = 1;
         } else if (quote.isQuoteLocked() 
                  && ! StringExtras.isEqualNULL(this.getContext().getUserID(), quote.getQuoterUserID())) {
            nLockState = 2;
         }
      }
      
      return nLockState;
   }
   
   @Override
   public String getLockedBy() throws Exception {
      String str;

      if (this.getGlobalLock() != null && this.getGlobalLock().haveLock() == false) {
         str = lockGlobal.getUserID();
      } else {
         str = quote.getLockedBy();
      }
      
      return str;
   }

   @Override
   public void setLock(boolean bLock) throws Exception {
      if (bLock) {
         if ( (this.getGlobalLock() == null) || this.getGlobalLock().haveLock()) {
            quote.setLock(context,  bLock);
          }
      } else {
         if ( lockGlobal != null) {
            lockGlobal.releaseLock(context);
            lockGlobal = null;
         }
         quote.setLock(context,  bLock);
      }
      
      this.context.commit();
   }

   @Override
   public boolean haveLock() {
      return quote.haveLock();
   }
   
   @Override
   public boolean haveLock(UserContext context) throws Exception {
      return quote.haveLock(context);
   }
   
   @Override
   public void setUserLock(boolean b) {
      // Stores the flag as "Y" or "N", the form isQuoteLocked is checked against in getLockState.
      quote.setQuoteLocked(b ? "Y" : "N");
   }
   
   /**
    * Runs only for a status that calculates as a win. The customer with win/loss 1 becomes the
    * selection, and the loop does not stop, so a later winner replaces an earlier one. Counts come
    * from a winning sub-customer when the customer has sub-customers, and otherwise from the
    * customer itself. Empty count sets are ignored, so the counts may stay null.
    */
   public void setWinningCustomer() throws Exception {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      
      if (status != null && status.isCalculateAsWin()) {
         
         setQuoteCustomer(null);
         setQuoteCustomerCounts(null);
         setQuoteCustomerCustomer(null);
         setShowLamps(true);
         
         for (IQuoteCustomer qcT : this.getCustomerList()) {
            if (qcT.getWinLoss() == 1) {
                  setQuoteCustomer(qcT);
                  setShowLamps(qcT.getIncludeLamps());
                  
               if (qcT.getCustomerList() != null && (qcT.getCustomerList().isEmpty() == false)) {
                  for (IQuoteCustomerCustomer qccT : qcT.getCustomerList()) {
                     if (qccT.getWinLoss() == 1) {
                        setQuoteCustomerCustomer(qccT);
                        if (qccT.getCounts() != null && (qccT.getCounts().isEmptyCountSet() == false)) setQuoteCustomerCounts(qccT.getCounts());
                     }
                  }
               } else {
                  if (qcT.getCounts() != null && (qcT.getCounts().isEmptyCountSet() == false)) setQuoteCustomerCounts(qcT.getCounts());
               }
            }
         }
         
         // A won quote totals only the winning options, and the totals are recalculated at once
         // with the new selection.
         setOption(false);
         setPendingOption(false);
         setAbandonedOption(false);
         setLostOption(false);
         setWinOption(true);
         recalculate();
      }         
   }

   public ArrayList<IAttachment> getAttachments(UserContext context) throws java.sql.SQLException {
      return quote.getAttachments(context);
   }
   
   @Override
   public IAttachment newAttachment(UserContext context) throws java.sql.SQLException {
      return quote.newAttachment(context);
   }
   
   public boolean isNewAttachmentReady() {
      return quote.isNewAttachmentReady();   
   }

   @Override
   public void setSentToCustomer(String strDistributorID) {
      alSentDistributorIDs.add(strDistributorID);
      System.out.println("Added Distributor to DidSend " + this.quote.getQuoteNumber());
   }
   
   
   public void setSentToRepresentative(String strRepresentativeID) {
      alSentRepresentativeIDs.add(strRepresentativeID);
      System.out.println("Added Representative to DidSend " + this.quote.getQuoteNumber());
   }

   @Override
   public boolean getDidSend() {
      if (alSentDistributorIDs.isEmpty() == false || alSentRepresentativeIDs.isEmpty() == false) {
         System.out.println("DidSend is true " + this.quote.getQuoteNumber());
         return true;
      }
      
      System.out.println("DidSend is false " + this.quote.getQuoteNumber());
      return false;
   }
   
   
   /**
    * Returns the live list, so callers can clear or extend the sent history directly.
    */
   public ArrayList<String> getSentCustomerIDs() {
      return this.alSentDistributorIDs;
   }
   
   public ArrayList<String> getSentRepresentativeIDs() {
      return this.alSentRepresentativeIDs; 
   }

   
   /**
    * A loss status includes base options, winning and lost options. A win status includes winning
    * options only, and any other status base options only. An unknown status code leaves the
    * current flags as they are.
    */
   public void setOptionTypes() {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      if (status != null) {
         if (status.isCalculateAsLoss()) {
            bOption = true;
            bWinOption = true;
            bPendingOption = false;
            bAbandonedOption = false;
            bLostOption = true;
         } else if (status.isCalculateAsWin()) {
            bOption = false;
            bWinOption = true;
            bPendingOption = false;
            bAbandonedOption = false;
            bLostOption = false;
         } else {
            bOption = true;
            bWinOption = false;
            bPendingOption = false;
            bAbandonedOption = false;
            bLostOption = false;
         }
      }
   }
   
   
   @Override
   public boolean optionHasProfitOrOverage(IQuoteTransactionSetRow row, boolean bLot) {
      
      boolean b = false;
      if (row == null || row.isOptionAny()) {
         boolean bFoundOption = (row == null);
         for (IQuoteTransactionSetRow rowT : getRows()) {
            if (bFoundOption) {
               if (rowT.isOptionAny()) break;
               if (rowT.isProfit()  || rowT.isOverage() ||  rowT.isOverageTo()) {
                  b = true;
                  break;
               } else if (rowT.isLot() && bLot) {
                  b = true;
                  break;
               }  
            } else {
               if (rowT == row) bFoundOption = true;
            }
         }
         
      }
      return b;
   }
   
   public ArrayList<IQuoteTransactionSetRow> getAnonymousOptionRows() {
      
      ArrayList<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();

      for (IQuoteTransactionSetRow row : getRows()) {
         if (row.isOptionAny()) break;
         alRows.add(row);
      }
      
      return alRows;
   }

   public IQuoteTransactionSetRow getRowByParentLineUID(int nParentLineUID) {
      // Returns the first row whose line points at the given parent line UID, or null.
      IQuoteTransactionSetRow row = null;
      
      for (IQuoteTransactionSetRow rowT : getRows()) {
         if (rowT.getQuoteLine().getParentLineUID() == nParentLineUID) {
           row = rowT;
           break;
         }
      }
      return row;
   }    
   
   /**
    * Delegates to the quote, which decides whether saving stamps the user and date.
    */
   public boolean isUpdateUserAndDateOnSave() {
      return this.quote.isUpdateUserAndDateOnSave();
   }
   
   public void setbUpdateUserAndDateOnSave(boolean bUpdateUserAndDateOnSave) {
      this.quote.setbUpdateUserAndDateOnSave(bUpdateUserAndDateOnSave);
   }
}
