/*
 * A TextCell whose editor field and rendered label are right-aligned.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;

public class RightTextCell extends TextCell
{
	public RightTextCell( QTSModel model)
	{
		super( model);
		setRightAlignment();
	}
}
