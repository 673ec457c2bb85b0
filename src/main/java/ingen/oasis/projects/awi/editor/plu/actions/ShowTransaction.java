/*
 * Opens the page linked to the BOM line that owns the edit cell, disposing the popup window first.
 */
package ingen.oasis.projects.awi.editor.plu.actions;

import ingen.oasis.core.awi.swing.Launcher;
import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Locate;

public class ShowTransaction extends Action
{

	public ShowTransaction(BOMManager bom)
	{
		super(bom);
	}

	@Override
	public void doAction()
	{
		Cell c = this.getBOM().getCellWithUniqueID(this.getBOM().getSelectionModel().getEditCellID());
		if (null != c)
		{
			JArray ja = this.getBOM().getLines();
			for (int nLine=0; nLine < ja.getSize(); nLine++)
			{
				JObject joLine = ja.getObject(nLine);
				// Cell IDs start with their line ID and an underscore, so line "12" matches cell
				// "12_Price" but not "123_Price"; the loop does not stop at a match.
				if (c.getUniqueID().startsWith(joLine.getStringForKey("ID") + "_"))
				{
					JObject joURL = joLine.getObjectForKey("URL");
					// Lines without a URL object, or with no value in it, are passed over.
					if (null != joURL)
					{
						String strURL = joURL.getStringForKey("value");
						if (null != strURL)
						{
							Locate.locateWindow(this.getBOM().getBOMControl()).dispose();
							Launcher.getInstance().openPage(strURL);
						}
					}
				}
			}
		}
	}
}
