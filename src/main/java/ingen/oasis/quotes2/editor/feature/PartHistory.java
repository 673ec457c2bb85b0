/*
 * Menu feature that opens the price history for the part on the selected BOM row and applies the
 * user's pick to that row. It runs only on an editable BOM, commits it first, and passes the
 * manufacturer only when one is set. It then either writes a single cell value or replaces part
 * number, cost, sell and commission on the row.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PriceHistory;
import ingen.oasis.interapp.plu.PriceHistory_selection;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.util.StringExtras;

public class PartHistory
  extends FeatureWrapper {

  private IAnyEditor ed;

  public PartHistory(IAnyEditor ed) {
    super("ingen.oasis.quotes2.editor.feature.PartHistory",
	      "Part History",
	      "1.0",
	      "Show part history ",
	      null);
    this.ed = ed;
  }

  @Override
   public void action(FeatureAction action) {

     BOM bom = ed.getSelectedBOM();
     if (bom != null && bom.isEditable()) {
       bom.commit();

       ed.getSelectedQuoteTransactionSet();
       IQuoteTransactionSetRow tsrI = bom.getSelectedTSRow();
       if (tsrI != null) {
         String strPart = tsrI.getPartNumber();
         String strManufacturerID = null;
         // A blank manufacturer is passed as null.
         if (!StringExtras.isBlankNULL(tsrI.getManufacturerID()))
           strManufacturerID = tsrI.getManufacturerID();

         // activate the price history dialog for selection of a part
         PriceHistory_selection sel = PriceHistory.getInstance().
             showPriceHistory(action.getComponent(), true, strManufacturerID, strPart);
         if (sel != null) {
           // Row and column come from the table's current selection; a -1 in either means nothing
           // is selected, and the update is skipped.
           int nRow = bom.getTable().getSelectedRow();
           int nCol = bom.getTable().getSelectedColumn();

           if (nRow >= 0 && nCol >= 0) {

             // A pick without a part only fills the selected cell with its cell value; one with a
             // part rewrites the row, with the commission turned into its string form.
             if (StringExtras.isBlankNULL(sel.getPart())) {
               bom.getTable().setValueAt(sel.getCellValue(), nRow, nCol);
             }
             else {
               bom.getTSRow(nRow).setPartNumber(sel.getPart());
               bom.getTSRow(nRow).setCost(sel.getCost());
               bom.getTSRow(nRow).setSell(sel.getPrice());
               bom.getTSRow(nRow).setSellCommissionWithPD("" + sel.getCommission());
             }
           }
         }
       }
     }
   }
 }
