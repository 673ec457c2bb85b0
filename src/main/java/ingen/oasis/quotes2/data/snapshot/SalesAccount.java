/*
 * Keeps one sales account's commission share of a quote for a snapshot, copied from a
 * CHSC_QUOTESPLIT or read from a SalesAccount XML element. addXMLNode writes it back with the
 * account ID as an attribute and the percent as a Percent child.
 */
package ingen.oasis.quotes2.data.snapshot;

import istad.chs.quotes.CHSC_QUOTESPLIT;

import java.math.BigDecimal;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

/** *******************************************************************
 * Quote Snapshot Information: Sales Account Information
 * <pre>
 * Contents: For a given quote:
 *              a) Sales Account Information
 * </pre>
 */
public class SalesAccount 
   {
   String strAccountID;
   BigDecimal bdPercent;

   public SalesAccount(CHSC_QUOTESPLIT qs) throws Exception
      {
      strAccountID = qs.getAccountID();
      bdPercent = qs.getPercentOfCommission();
      }

   /**
    * Blank when the account ID is blank; the percent is not checked.
    */
   public boolean isBlank()
      {
      return NString.blank(strAccountID);
      }

   public SalesAccount(IXMLNode n)
      {
      strAccountID = n.getAttributeValue("AccountID");

      bdPercent = n.getNodeBigDecimalValueAtPath("Percent");
      }

   public IXMLNode addXMLNode(IXMLNode nRoot)
      {
      IXMLNode n = nRoot.addNew();
      n.setNodeName("SalesAccount");
      n.setAttribute("AccountID", strAccountID);

      n.addNew("Percent", bdPercent);

      return n;
      }

   public String getAccountID() { return strAccountID; }
   public BigDecimal getPercent() { return bdPercent; }
   }
