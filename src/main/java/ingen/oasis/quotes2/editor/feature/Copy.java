/*
 * Copies the selection from the selected BOM's table through TableCopyPaste, and does nothing when
 * that table component is not a JTable.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.jtable.TableCopyPaste;

import java.awt.Component;

import javax.swing.JTable;

public class Copy extends FeatureWrapper
{
    IAnyEditor ed;

    public Copy(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.Copy",
            "Copy",
            "1.0",
            "Copy selected",
            "o5:copy");

        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        // A BOM must be selected, because the result of getSelectedBOM is used directly; the
        // instanceof test guards the cast.
        Component cmp = ed.getSelectedBOM().getTable();
        if(cmp instanceof JTable)
        {
            JTable t = (JTable)cmp;
            TableCopyPaste.copy(t);
        }
    }
}
