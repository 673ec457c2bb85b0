/*
 * Reports the quote's manufacturer summary rows as JSON, one object per row, limited to the
 * requested column names or to all of them for "*". Column names and values come from a
 * ManufacturerSummary_model built over the quote's transaction set, and each cell is turned into a
 * string according to its runtime type. getHelpObject describes the same columns, each with a type
 * label.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.dc.ManufacturerSummary_model;

import istad.chs.supervisor.FreightAllowanceLogic;
import istad.swing.jtable.ColorableEditorWarning;

import java.math.BigDecimal;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class Manufacturers extends Instruction
   {
   HashSet<String>         hsManufacturer;
   public Manufacturers(JObject jRequest)
      {
      // The singular key is tried first; the plural key is read only when the singular yields
      // nothing.
      hsManufacturer             = getHSFromList(jRequest, "Manufacturer");
      if (hsManufacturer.isEmpty())
        hsManufacturer            = getHSFromList(jRequest, "Manufacturers");
      }
   public Manufacturers(HashSet<String> hsManufacturer)
      {
      this.hsManufacturer = hsManufacturer;
      }

   @Override public boolean hasInstruction()
      {
      return !hsManufacturer.isEmpty();
      }

   public static JObject getHelpObject()
      {
      JObject  joHelp = new JObject();
      JArray jaFields = new JArray();
      // A model built with no quote is enough here, because only column names and classes are
      // read.
      ManufacturerSummary_model model = new ManufacturerSummary_model();
      for (int n = 0; n < model.getColumnCount(); n++)
         {
         JObject  jo = new JObject();
         jo.set("name", model.getColumnName(n));
         Class c = model.getColumnClass(n);
         // Type labels come from the column class name; a column whose class is null or is none of
         // the three editors gets a name but no type.
         if (c != null)
            switch (c.getCanonicalName())
               {
               case "istad.swing.jtable.TextEditor":        jo.set("type", "text");     break;
               case "istad.swing.jtable.CurrencyEditor":    jo.set("type", "currency"); break;
               case "istad.swing.jtable.ButtonEditor":      jo.set("type", "btext");    break;
               }
         jaFields.add(jo);
         }
      joHelp.set("Manufacturers", jaFields);
      return joHelp;
      }

   @Override public void addJSON(JObject jResponse, QuoteData qd) throws Exception
      {
      JArray aManufacturers = new JArray();
      // The transaction set is cast to the concrete QuoteTransactionSet that the model constructor
      // takes.
      ManufacturerSummary_model model = new ManufacturerSummary_model(null, qd.getContext(), (QuoteTransactionSet) qd.getQuoteTS());
      for (int nMfgIndex = 0; nMfgIndex < model.getRowCount(); nMfgIndex++)
         aManufacturers.add(getManufacturer(model, hsManufacturer, nMfgIndex));
      jResponse.set("Manufacturers", aManufacturers);
      }

   JObject getManufacturer(ManufacturerSummary_model model, HashSet<String> hsManufacturer, int nMfgIndex) throws Exception
      {
      JObject jManufacturer = new JObject();
      for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
         if (hsManufacturer.contains("*") || hsManufacturer.contains(model.getColumnName(nCol)))
            {
            Object o = model.getValueAt( nMfgIndex, nCol);
            // A null cell is written as an empty string, so the key is present for every selected
            // column.
            if (o == null)
               jManufacturer.set(model.getColumnName(nCol), "");
            else
               {
               Object oValue = o;
               // Warning wrappers are unwrapped so that the underlying value is formatted; if the
               // wrapped value is itself null, none of the type checks match and the cell reads
               // not supported.
               if (oValue instanceof ColorableEditorWarning)
                  {
                  ColorableEditorWarning cew = (ColorableEditorWarning) o;
                  oValue = cew.getValue();
                  }

               if (oValue instanceof String)
                  jManufacturer.set(model.getColumnName(nCol), (String) oValue);
               else if (oValue instanceof BigDecimal)
                  {
                  BigDecimal  bd = (BigDecimal) oValue;
                  // Every BigDecimal cell is formatted as currency, whatever the column holds.
                  jManufacturer.set(model.getColumnName(nCol), formatCurrency(bd));
                  }
               else if (oValue instanceof FreightAllowanceLogic)
                  {
                  jManufacturer.set(model.getColumnName(nCol), ((FreightAllowanceLogic) oValue).getFreightAllowedString());
                  }
               else
                  jManufacturer.set(model.getColumnName(nCol), "not supported");
               }
            }
      return jManufacturer;
      }
   }
