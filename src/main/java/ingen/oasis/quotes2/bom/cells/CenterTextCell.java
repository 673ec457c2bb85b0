/*
 * TextCell that switches to centered alignment right after construction.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;

public class CenterTextCell extends TextCell {
    
    public CenterTextCell(QTSModel model) 
    {
        super(model);
        setCenterAlignment();
    }

}
