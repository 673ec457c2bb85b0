/*
 * Captures a quote's identifying and status fields for a snapshot, either copied from a
 * _CHSC_QUOTE record or read back from a Header XML element. addXMLNode writes them in the same
 * layout that the XML constructor expects.
 */
package ingen.oasis.quotes2.data.snapshot;

import istad.chs.data._CHSC_QUOTE;

import norian.xml.doc.IXMLNode;

/** *******************************************************************
 * Quote Snapshot Information: Header Information
 * <pre>
 * Contents: For a given quote:
 *              a) ID information  .. IDs, Status, and the like
 * </pre>
 */
public class Header
   {
   String strDBID;
   int nQuoteID;

   int nStatus;
   String strQuoterUserID;
   String strVerticalMarket;
   String strNationalAccount;
   String strSpecRegistration;

   public Header(_CHSC_QUOTE q) throws Exception
      {
      strDBID = q.getDBID();
      nQuoteID = q.getQuoteID();

      nStatus = q.getStatus();
      strQuoterUserID = q.getQuoterUserID();
      strVerticalMarket = q.getVerticalMarket();
      strNationalAccount = q.getNationalAccount();
      strSpecRegistration = q.getSpecRegistration();
      }

   public Header(IXMLNode n) 
      {
      strDBID = n.getAttributeValue("DBID");
      // QuoteID is read as an attribute string and parsed, matching the "" + nQuoteID form that
      // addXMLNode writes.
      nQuoteID = norian.math.Integer.parse(n.getAttributeValue("QuoteID"));

      // Status and the text fields are child elements, not attributes like DBID and QuoteID, so
      // they are read by path.
      nStatus = n.getNodeIntValueAtPath("Status");
      strQuoterUserID = n.getNodeValueAtPath("QuoterUserID"); 
      strVerticalMarket = n.getNodeValueAtPath("VerticalMarket"); 
      strNationalAccount = n.getNodeValueAtPath("NationalAccount"); 
      strSpecRegistration = n.getNodeValueAtPath("SpecRegistration"); 
      }

   public IXMLNode addXMLNode(IXMLNode nRoot)
      {
      IXMLNode n = nRoot.addNew();
      n.setNodeName("Header");
      n.setAttribute("DBID", strDBID);
      // Renaming any attribute or child element here needs the same change in the XML constructor,
      // or the stored value will not be found on read.
      n.setAttribute("QuoteID", "" + nQuoteID);

      n.addNew("Status", nStatus);
      n.addNew("QuoterUserID", strQuoterUserID);
      n.addNew("VerticalMarket", strVerticalMarket);
      n.addNew("NationalAccount", strNationalAccount);
      n.addNew("SpecRegistration", strSpecRegistration);

      return n;
      }

   public String getDBID() { return strDBID; }
   public int getQuoteID() { return nQuoteID; }
   public int getStatus() { return nStatus; }
   public String getQuoterUserID() { return strQuoterUserID; }
   public String getVerticalMarket() { return strVerticalMarket; }
   public String getNationalAccount() { return strNationalAccount; }
   public String getSpecRegistration() { return strSpecRegistration; }
   }
