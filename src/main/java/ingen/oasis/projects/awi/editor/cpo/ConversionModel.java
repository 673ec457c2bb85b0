/*
 * Gathers the manufacturers and existing customer POs that a PO conversion of one project quote
 * works from. The constructor first loads the POs matching the quote, then scanTransactions groups
 * the quote's manufacturers and those POs under keys built by getKey. A PO whose key matches no
 * quote manufacturer gets its own Manufacturer. The winning customer and the quote snapshot are
 * looked up on first use and cached in fields.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.NString;

public class ConversionModel
{
  UserContext context;
  Project_model pm;
  ArrayList<ITransactionSet> alOrders;
  IQuoteCustomer qc;
  HashMap<String, Manufacturer> hManufacturers;
  QuoteSnapshot qs;
  
  public ConversionModel(UserContext context, Project_model pm) throws Exception
  {
    this.context = context;
    this.pm = pm;
    this.loadOrders();
    this.scanTransactions();
  }

  public UserContext getContext()
  {
    return context;
  }

  public IQuoteCustomer getWinningCustomer() throws Exception
  {
    if (qc == null)
    {
      qc = pm.getWinningCustomer();
    }
    return qc;
  }

  public int getQuoteColumn() throws Exception
  {
    int n;
    IQuoteCustomer qc = getWinningCustomer();
    if (qc != null)
    {
      n = qc.getColumn();
    }
    else
    {
      // With no winning customer, the column falls back to the quote's QUOTE_DEFAULT_LEVEL
      // preference, or 0.
      n = pm.getQuote().getGlobalPreference("QUOTE_DEFAULT_LEVEL", 0);
    }
    return n;
  }
  
  public IQuoteCustomerCounts getCounts() throws Exception
  {
    IQuoteCustomerCounts qcc = null;
    IQuoteCustomer qc = getWinningCustomer();
    if (qc != null)
    {
      qcc = qc.getCounts();
    }
    return qcc;
  }
  
  final void loadOrders() throws SQLException
  {
    alOrders = new ArrayList<ITransactionSet>();
    CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, pm.getQuote().getDBID(), pm.getQuote().getQuoteID());
    for (CHSC_PO po : pos)
    {
      // POs for which no transaction set is returned are left out of alOrders.
      TransactionSet ts = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
      if (ts != null)
      {
        alOrders.add(ts);
      }
    }
  }
  
  QuoteSnapshot getQuoteSnapshot() throws Exception
  {
    if (qs == null)
    {
      CHSC_QUOTE_SNAPSHOT cqs = CHSC_QUOTE_SNAPSHOT.getLastForQuote(getContext(), pm.getQuote().getDBID(), pm.getQuote().getQuoteID());
      // The last saved snapshot is reused only when it is marked for PO creation. Otherwise a new
      // snapshot labelled "CREATE POS" is built from the live quote transaction set. Either one is
      // cached for later calls.
      if (cqs != null && cqs.isCreatePOs())
      {
        qs = new QuoteSnapshot(cqs);
      }
      else
      {
        qs = new QuoteSnapshot(getContext(), pm.getQuoteTS(), "CREATE POS");
      }
    }
    return qs;
  }
  
  String getKey(String strManufacturerID, boolean bResell)
  {
    String strKey;
    if (bResell)
    {
      // All resell manufacturers share a single key
      strKey = ":true";
    }
    else
    {
      // Example: a non-resell id " 12 " gives "12:false".
      strKey = NString.trim(strManufacturerID) + ":false";
    }
    return strKey;
  }
  
  final void scanTransactions() throws Exception
  {
    // Runs only once; the null check makes later calls do nothing, and alOrders must already be
    // loaded.
    if (hManufacturers == null)
    {
      hManufacturers = new HashMap<String, Manufacturer>();
      
      IQuoteTransactionSet qts = pm.getQuoteTS();
      
      for (IQuoteManufacturer qm : qts.getManufacturerList())
      {
        // Quote manufacturers with no manufacturer record are skipped. Resell ones all share one
        // key, so each later put replaces the earlier entry.
        if (qm.getManufacturer() != null)
        {
          String strKey = getKey(qm.getManufacturerID(), qm.isResell());
          Manufacturer m = new Manufacturer(this, qts, qm);
          hManufacturers.put(strKey, m);
        }
      }
      // POs are matched after the quote manufacturers, so a PO joins the quote's Manufacturer
      // whenever their keys agree.
      for (ITransactionSet ts : alOrders)
      {
        String strKey = getKey(ts.getCustomerPO().getManufacturerID(), ts.isResell());
        Manufacturer m = hManufacturers.get(strKey);
        if (m == null)
        {
          m = new Manufacturer(context, this, ts);
          hManufacturers.put(strKey, m);
        }
        else
        {
          m.addOrder(ts);
        }
      }
    }    
  }
  
  public Manufacturer getManufacturer(String strManufacturerID, boolean bResell) throws SQLException
  {
    String strKey = getKey(strManufacturerID, bResell);
    return hManufacturers.get(strKey);
  }
  
  public List<Manufacturer> getManufacturers()
  {
    List<Manufacturer> al = new ArrayList<Manufacturer>();
    // Builds a new list ordered by the keys as sorted by getAndSortKeys, so changing the list does
    // not change the map.
    for (String str : norian.util.HashMap.getAndSortKeys(hManufacturers))
    {
      al.add(hManufacturers.get(str));
    }
    return al;
  }
}
