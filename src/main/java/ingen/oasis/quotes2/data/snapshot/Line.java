/*
 * Records one line item of a quote for a snapshot: quantity, fixture type, manufacturer, part
 * number, sell price and three level prices. It is filled either from a transaction set row or
 * from a Line XML element, and addXMLNode writes it back as child elements. isBlank lets the
 * snapshot builder drop empty rows.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

/** *******************************************************************
 * Quote Snapshot Information: Snapshot of line-item information
 * <pre>
 * Contents: For a given quote:
 *              a) Line item detail
 * </pre>
 */
public class Line 
   {
   BigDecimal bdQuantity;
   String strFixtureType;
   String strManufacturerID;
   String strPartNumber;
   BigDecimal bdSell;
   BigDecimal bdLevel1;
   BigDecimal bdLevel2;
   BigDecimal bdLevel3;

   public Line(IQuoteTransactionSetRow qtsr) throws Exception
      {
      bdQuantity = qtsr.getQuantity();
      strFixtureType = qtsr.getType();
      strManufacturerID = qtsr.getManufacturerID();
      strPartNumber = qtsr.getPartNumber();
      bdSell = qtsr.getSell();
      bdLevel1 = qtsr.getLevel1();
      bdLevel2 = qtsr.getLevel2();
      bdLevel3 = qtsr.getLevel3();
      }

   /**
    * Each value comes from a child element under the name addXMLNode writes; the fixture type is
    * stored as FixtureType, although the row getter it is copied from is getType.
    */
   public Line(IXMLNode n)
      {
      bdQuantity = n.getNodeBigDecimalValueAtPath("Quantity");
      strFixtureType = n.getNodeValueAtPath("FixtureType");
      strManufacturerID = n.getNodeValueAtPath("ManufacturerID");
      strPartNumber = n.getNodeValueAtPath("PartNumber");
      bdSell = n.getNodeBigDecimalValueAtPath("Sell");
      bdLevel1 = n.getNodeBigDecimalValueAtPath("Level1");
      bdLevel2 = n.getNodeBigDecimalValueAtPath("Level2");
      bdLevel3 = n.getNodeBigDecimalValueAtPath("Level3");
      }

   public IXMLNode addXMLNode(IXMLNode nRoot)
      {
      IXMLNode n = nRoot.addNew();
      n.setNodeName("Line");

      n.addNew("Quantity", bdQuantity);
      n.addNew("FixtureType", strFixtureType);
      n.addNew("ManufacturerID", strManufacturerID);
      n.addNew("PartNumber", strPartNumber);
      n.addNew("Sell", bdSell);
      n.addNew("Level1", bdLevel1);
      n.addNew("Level2", bdLevel2);
      n.addNew("Level3", bdLevel3);

      return n;
      }

   /**
    * A line is blank only when both the part number and the manufacturer ID are blank, so a row
    * with just one of them is kept. Quantity and prices are not considered, so a priced row with
    * neither ID still counts as blank.
    */
   public boolean isBlank()
      {
      return NString.blank(strPartNumber) && NString.blank(strManufacturerID);
      }

   public BigDecimal getQuantity() { return bdQuantity; }
   public String getFixtureType() { return strFixtureType; }
   public String getManufacturerID() { return strManufacturerID; }
   public String getPartNumber() { return strPartNumber; }
   public BigDecimal getSell() { return bdSell; }
   public BigDecimal getLevel1() { return bdLevel1; }
   public BigDecimal getLevel2() { return bdLevel2; }
   public BigDecimal getLevel3() { return bdLevel3; }
   }
