/*
 * Holds one customer's part of a quote snapshot: its distributor ID, totals, win/loss marker and
 * the set of contractor distributor IDs. One constructor copies these from a live IQuoteCustomer,
 * and the other reads them back from a Customer XML element. addXMLNode writes that same element,
 * so the attribute and child names in the XML constructor and in addXMLNode must stay in step.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;

import java.util.HashSet;

import norian.xml.doc.IXMLNode;

/** *******************************************************************
 * Quote Snapshot Information: Customer/Distributor Information
 * <pre>
 * Contents: For a given quote, for each customer:
 *              a) Total values for customer
 *              b) Win Markers
 *              c) Contractors
 * </pre>
 */
public class Customer
   {
   String strDistributorID;
   Total total;
   int nWin;
   /**
    * A set, so a contractor ID listed twice is stored once; HashSet iteration order decides the
    * order in which addXMLNode writes Contractor elements.
    */
   HashSet<String> hsContractors = new HashSet<String>();

   public Customer(IQuoteCustomer qm) throws Exception
      {
      strDistributorID = qm.getDistributorID();

      total = new Total(qm.getTotals(false));
      nWin = qm.getWinLoss();

      for (IQuoteCustomerCustomer qcc : qm.getCustomerList())
         hsContractors.add(qcc.getDistributorID());
      }

   public Customer(IXMLNode n) 
      {
      strDistributorID = n.getAttributeValue("DistributorID");

      nWin = n.getAttributeIntValue("Win");
      IXMLNode nTotal = n.getNodeAtPath("Total");
      total = new Total(nTotal);

      IXMLNode nContractors = n.getNodeAtPath("Contractors");
      // Contractors is optional on read, and without it the set stays empty; addXMLNode always
      // writes the element, even when it has no children.
      if (nContractors != null)
         for (IXMLNode nContractor : nContractors.getNodeAtPathAL("Contractor"))
            hsContractors.add(nContractor.getAttributeValue("DistributorID"));
      }

   public IXMLNode addXMLNode(IXMLNode nRoot)
      {
      IXMLNode n = nRoot.addNew();
      n.setNodeName("Customer");
      n.setAttribute("DistributorID", strDistributorID);
      // Win is written as text, e.g. 1 becomes "1", and the XML constructor reads it back as an
      // int.
      n.setAttribute("Win", "" + nWin);
      total.addXMLNode(n);

      IXMLNode nContractors = n.addNew();
      nContractors.setNodeName("Contractors");
      for (String str : hsContractors)
         {
         IXMLNode nContractor = nContractors.addNew();
         nContractor.setNodeName("Contractor");
         nContractor.setAttribute("DistributorID", str);
         }
      return n;
      }

   public String getDistributorID() { return strDistributorID; }
   public Total getTotal() { return total; }
   public int getWin() { return nWin; }
   public String[] getContractorList()
      {
      return norian.util.HashSet.getAndSortKeys(hsContractors);
      }
   }
