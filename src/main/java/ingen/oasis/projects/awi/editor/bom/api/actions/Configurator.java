/*
 * Handles the "Configurator" action, which puts a configured part from a series onto one BOM cell
 * of a quote line. The selected cell ID is split into a line UID and a BOM column, the column is
 * mapped to a BOM level, and the row is updated at that level. The transaction set is then
 * recalculated, saved and committed, in that order.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.configurator.Series;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import norian.json.JObject;
import norian.util.NString;

public class Configurator implements IAction {

    
    
    @Override
    public String getName() {
        return "Configurator";
    }

    @Override
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState actG) throws Exception {
        ActionState act = (ActionState)actG;

        JObject jBuiltOption = act.getRequestJSON().getObjectForKey("BuiltOption");
        if (jBuiltOption != null) {
            
            Series series = new Series(act.getContext(), jBuiltOption.getStringForKey("SeriesDBID"), jBuiltOption.getIntegerForKey("SeriesID"));


            // The cell ID must split on '_' into exactly two parts, or nothing is changed. For
            // example "L12_Part" gives line UID 12, because the first character of the first part
            // is dropped, and BOM column "Part".
            String[] strs = NString.splitBy(act.getRequestJSON().getStringForKey("SelectedCellID"), '_');
            if (strs.length == 2) {
                String strLineUID = strs[0].substring(1);
                int nLineUID = norian.math.Integer.parse(strLineUID);
                String strBOMColumn = strs[1];
                if (act.getQuoteTransactionSet() != null) {
                    IQuoteTransactionSetRow row = act.getQuoteTransactionSet().getRowByLineUID(nLineUID);
                    if (row != null) {
                        int nBOMLevel = SetPriceLookupPart.getSelectedBOMLevel(strBOMColumn);
                        row.set(series.getConfiguredPart(jBuiltOption.getStringForKey("ConfiguredPartNumber")), nBOMLevel);
                        // Recalculates before saving so that the saved totals include the new
                        // part.
                        act.getQuoteTransactionSet().recalculate();
                        act.getQuoteTransactionSet().save(actG.getContext());
                        act.getContext().commit();
                    }
                }
            }
        }
    }

}
