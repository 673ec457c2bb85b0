/*
 * Accumulates a quote's totals for one manufacturer and one resell flag for a snapshot.
 * QuoteSnapshot creates an entry from the first IQuoteManufacturer with a given ID and flag. It
 * passes later ones with the same key to add, which merges their Totals into the first. The XML
 * constructor and addXMLNode read and write the same element, together with any action strings
 * attached through addAction.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;

import java.util.ArrayList;

import norian.xml.doc.IXMLNode;

/** *******************************************************************
 * Quote Snapshot Information: Manufacturer Totals Information
 * <pre>
 * Contents: For a given quote, for each manufacturer/non-resell then resell totals
 * </pre>
 */
public class Manufacturer
   {
   String strManufacturerID;
   boolean bResell;
   boolean bResellOnly;
   Totals totals;
   ArrayList<String> alActions = new ArrayList<String>();

   public Manufacturer(IQuoteManufacturer qm) throws Exception
      {
      strManufacturerID = qm.getManufacturerID();
      bResell = qm.isResell();

      totals = new Totals(qm.getTotals(null));
      // Resell-only comes from the underlying manufacturer record; when there is none, the flag
      // keeps its default of false.
      if (qm.getManufacturer() != null)
         bResellOnly = qm.getManufacturer().isResaleOnly();
      }

   public Manufacturer(IXMLNode n)
      {
      strManufacturerID = n.getAttributeValue("ManufacturerID");
      bResell = n.getAttributeBooleanValue("Resell");
      bResellOnly = n.getAttributeBooleanValue("ResellOnly");

      IXMLNode nTotals = n.getNodeAtPath("Totals");
      totals = new Totals(nTotals);

      IXMLNode nActions = n.getNodeAtPath("Actions");
      // Every child of Actions is taken as an action, whatever its element name, using its text
      // value.
      if (nActions != null && nActions.getChildren() != null)
         for (IXMLNode nAction : nActions.getChildren())
            {
            alActions.add(nAction.getNodeValue());
            }
      }

   public ArrayList<String> getActions()
      {
      return alActions;
      }

   public void addAction(String str)
      {
      alActions.add(str);
      }

   public void add(IQuoteManufacturer qm) throws Exception
      {
      // Only the totals are merged; the ID, the resell flags and the actions stay those of the
      // first manufacturer.
      Totals tThis = new Totals(qm.getTotals(null));

      totals.add(tThis);
      }

   IXMLNode addXMLNode(IXMLNode nRoot)
      {
      IXMLNode n = nRoot.addNew();
      n.setNodeName("Manufacturer");
      n.setAttribute("ManufacturerID", strManufacturerID);
      n.setAttribute("Resell", bResell ? "Y" : "N");
      n.setAttribute("ResellOnly", bResellOnly ? "Y" : "N");
      totals.addXMLNode(n);

      // Actions is written only when there is at least one action; the XML constructor treats a
      // missing element as an empty list.
      if (!alActions.isEmpty())
         {
         IXMLNode nActions = n.addNew();
         nActions.setNodeName("Actions");
         for (String str : alActions)
            {
            IXMLNode nAction = nActions.addNew();
            nAction.setNodeName("Action");
            nAction.setNodeValue(str);
            }
         }

      return n;
      }

   public String getManufacturerID() { return strManufacturerID; }
   public boolean isResell() { return bResell; }
   public boolean isResellOnly() { return bResellOnly; }
   public Totals getTotals() { return totals; }
   }
