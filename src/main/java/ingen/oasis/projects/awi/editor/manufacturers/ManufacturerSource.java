/*
 * Supplies manufacturer table models to the project editor page. The key "Manufacturers" yields a
 * table for the whole quote transaction set. "OptionManufacturers:<n>" yields one for the option
 * row at index n, or for a null row when n is negative. Any other key returns null, and a failure
 * is logged and also returns null.
 */
package ingen.oasis.projects.awi.editor.manufacturers;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import norian.util.Debug;

public class ManufacturerSource extends ProjectEditorSource
{
    static final String OPTION_MANUFACTURERS = "OptionManufacturers:";

    @Override
    public Object getValue(String key, int nRow)
    {
        Object value = null;
        
        try
        {
            // A null key throws NullPointerException at this switch; it is caught and logged
            // below, and null is returned.
            switch (key)
            {
                case "Manufacturers":
                    value = new ManufacturerTableModel(getContext(), getProjectModel().getQuoteTS());
                    break;
                    
                default:
                    if (key.startsWith(OPTION_MANUFACTURERS))
                    {
                        // "OptionManufacturers:3" gives nQR 3 and the row at index 3, while
                        // "OptionManufacturers:-1" gives a null row; an index past the end throws
                        // and returns null.
                        int nQR = norian.math.Integer.parse(key.substring(OPTION_MANUFACTURERS.length()));
                    
                        IQuoteTransactionSetRow row;
                        
                        if (nQR < 0)
                            row = null;
                        else
                            row = (IQuoteTransactionSetRow)getProjectModel().getQuoteTS().getRows().get(nQR);
                        value = new ManufacturerTableModel(getContext(), getProjectModel().getQuoteTS(), row);
                    }
                    break;
            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        
        return value;
    }
}
