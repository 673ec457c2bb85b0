/*
 * Per-transaction-set cache that assigns the distributor IDs found on a quote's customers to
 * numbered contractor slots and serves the contractor columns one count per slot and quote line.
 * getInstance keeps a single instance in the transaction set's user data, and getContractorID
 * fills the slot map lazily. getCounts builds one ContractorCountEvaluator per distributor ID;
 * reads take its first counts object, writes go to all of them, and isAllSame reports whether they
 * agree. reloadContractors clears all three caches so the next calls rebuild them.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

// Class to track contractor list and data.

public class Contractor_data
{
  IQuoteTransactionSet qts;
  /**
   * Maps slot key to distributor ID; hsContractors holds the same IDs so a rescan never assigns an
   * ID twice.
   */
  HashMap<Integer, String> hmContractorMap= new HashMap<Integer, String>();
  HashSet<String> hsContractors= new HashSet<String>();
  /**
   * Evaluators by distributor ID; each keeps the counts objects found when it was built, so
   * customers added later are missed until reloadContractors runs.
   */
  HashMap<String, ContractorCountEvaluator> hmCounts= new HashMap<String, ContractorCountEvaluator>();
  
  public void reloadContractors()
  {
    hmContractorMap= new HashMap<Integer, String>();
    hsContractors= new HashSet<String>();
    hmCounts= new HashMap<String, ContractorCountEvaluator>();
  }
  
  public class ContractorCountEvaluator
  {
    String strDistributorID;
    /**
     * Counts objects whose owner's distributor ID matches, in customer-list order, each top-level
     * customer ahead of its nested ones.
     */
    ArrayList<IQuoteCustomerCounts> al= new ArrayList<IQuoteCustomerCounts>();
  
    public ContractorCountEvaluator(String strDistributorID) throws Exception
    {
      this.strDistributorID= strDistributorID;
      for(IQuoteCustomer qc : qts.getCustomerList())
      {
        if(StringExtras.isEqualNULL(qc.getDistributorID(), strDistributorID))
          al.add(qc.getCounts());
        for(IQuoteCustomerCustomer qcc : qc.getCustomerList())
        {
          if(StringExtras.isEqualNULL(qcc.getDistributorID(), strDistributorID))
            al.add(qcc.getCounts());
        }
      }
    }
    
    public BigDecimal getCount(_CHSC_QUOTELINE quoteLine)
    {
      BigDecimal bd= null;
      if(!al.isEmpty())
      {
        // The first counts object stands for the contractor; the result is null when no customer
        // carries the ID.
        bd= al.get(0).getCount(quoteLine);
      }
      return bd;
    }
    
    public void setCount(_CHSC_QUOTELINE quoteLine, BigDecimal bd)
    {
      for(IQuoteCustomerCounts c : al)
      {
        c.setCount(quoteLine, bd);
      }
    }
    
    public boolean isAllSame(_CHSC_QUOTELINE quoteLine)
    {
      boolean b= true;
      // An empty list counts as all the same, so no highlight is shown.
      if(!al.isEmpty())
      {
        BigDecimal bd= al.get(0).getCount(quoteLine);
        for(IQuoteCustomerCounts c : al)
        {
          if(BDMath.notEqual(bd, c.getCount(quoteLine)))
          {
            b= false;
            break;
          }
        }
      }
      return b;
    }
  }
  
  public static Contractor_data getInstance(IQuoteTransactionSet qts)
  {
    // The single instance lives under this key on the transaction set, so every column on the same
    // set shares it.
    Contractor_data cd= (Contractor_data)qts.getUserData("ContractorCountData"); 
    if(cd == null)
    {
      cd= new Contractor_data(qts);
      qts.setUserData("ContractorCountData", cd);
    }
    return cd;
  }
  
  public Contractor_data(IQuoteTransactionSet qts)
  {
    this.qts= qts;
  }
  
  public String getContractorID(int column)
    throws Exception
  {
    String strContractorID= hmContractorMap.get(column);
    // A miss triggers a full rescan. Existing keys stay put and only new IDs get the next number,
    // so a key past the last contractor rescans on every call.
    if(strContractorID == null)
    {
      if(Specialization.getApplication().isDistributor())
      {
        for(IQuoteCustomer qc : qts.getCustomerList())
        {
          String strDistributorID= qc.getDistributorID();
          if(!StringExtras.isBlankNULL(strDistributorID) && !hsContractors.contains(strDistributorID))
          {
            // Keys here start at 0, because the first ID is stored when the map is still empty.
            hmContractorMap.put(hmContractorMap.size(), strDistributorID);
            hsContractors.add(strDistributorID);
          }
        }
      }
      else if(Specialization.getApplication().isRep())
      {
        for(IQuoteCustomer qc : qts.getCustomerList())
        {
          String strDistributorID= qc.getDistributorID();
          if(!StringExtras.isBlankNULL(strDistributorID) && !hsContractors.contains(strDistributorID))
          {
            CHSC_DISTRIBUTORS dist= CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(qts.getContext(), strDistributorID);
            // Top-level customers join only if their distributor record's role equals the
            // application's indirect customer role; rejected IDs are checked again on every
            // rescan.
            if(dist != null && StringExtras.isEqualNULL(dist.getRole(), Specialization.getApplication().getIndirectCustomer()))
            {
              // Keys start at 1 in rep mode: if IDs A and B qualify, A gets 1 and B gets 2.
              hmContractorMap.put(hmContractorMap.size()+1, strDistributorID);
              hsContractors.add(strDistributorID);
            }
          }
        }
        // Nested customers are added after all top-level ones, without the role check.
        for(IQuoteCustomer qc : qts.getCustomerList())
        {
          for(IQuoteCustomerCustomer qcc : qc.getCustomerList())
          {
            String strDistributorID= qcc.getDistributorID();
            if(!StringExtras.isBlankNULL(strDistributorID) && !hsContractors.contains(strDistributorID))
            {
              hmContractorMap.put(hmContractorMap.size()+1, strDistributorID);
              hsContractors.add(strDistributorID);
            }
          }
        }
      }
      // When the application is neither distributor nor rep, the map stays empty and null is
      // returned.
      strContractorID= hmContractorMap.get(column);
    }
    return strContractorID;
  }

  ContractorCountEvaluator getCounts(String strDistributorID)
    throws Exception
  {
    ContractorCountEvaluator cce= hmCounts.get(strDistributorID);
    if(cce == null)
    {
      // An evaluator is built on first use for each distributor ID, so getCounts never returns
      // null.
      cce= new ContractorCountEvaluator(strDistributorID);
      hmCounts.put(strDistributorID, cce);
    }
    return cce;
  }
  
  // Note: this could return null for the count if there is no available contractor in that column...
  
  public BigDecimal getCount(String strDistributorID, _CHSC_QUOTELINE quoteLine)
    throws Exception
  {
    BigDecimal bd= null;
    ContractorCountEvaluator cce= getCounts(strDistributorID);
    if(cce != null)
    {
      bd= cce.getCount(quoteLine);
    }
    return bd;
  }
  
  public void setCount(String strDistributorID, _CHSC_QUOTELINE quoteLine, BigDecimal bd)
    throws Exception
  {
    ContractorCountEvaluator cce= getCounts(strDistributorID);
    if(cce != null)
    {
      cce.setCount(quoteLine, bd);
    }
  }

  public boolean isAllSame(String strDistributorID, _CHSC_QUOTELINE quoteLine)
    throws Exception
  {
    boolean b= false;
    ContractorCountEvaluator cce= getCounts(strDistributorID);
    if(cce != null)
    {
      b= cce.isAllSame(quoteLine);
    }
    return b;
  }
  
}
