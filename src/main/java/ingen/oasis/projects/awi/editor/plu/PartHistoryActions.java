/*
 * Drives the part-history popup. showPartHistory builds one UpdatePartHistory for the edit cell
 * and keeps it, updatePartHistory re-sends with the edited fields, and a left double-click on a
 * row picks that item. ShowTransaction, UsePrice and UseItem run as one-off actions built per
 * call. The click handler and updatePartHistory both depend on an earlier showPartHistory on this
 * object, and the click reports the edit cell recorded by the latest doAction.
 */
package ingen.oasis.projects.awi.editor.plu;

import ingen.oasis.core.awi.tsview.swing.Actions;
import ingen.oasis.core.awi.tsview.swing.BOMControl;
import ingen.oasis.core.awi.tsview.swing.Cell;
import ingen.oasis.projects.awi.editor.plu.actions.ShowTransaction;
import ingen.oasis.projects.awi.editor.plu.actions.UpdatePartHistory;
import ingen.oasis.projects.awi.editor.plu.actions.UseItem;
import ingen.oasis.projects.awi.editor.plu.actions.UsePrice;

import java.awt.event.MouseEvent;

import norian.util.Debug;

public class PartHistoryActions extends Actions
{
	UpdatePartHistory actionPartHistory;
	String	strCellSelected = null;
	
	public void doAction(String strAction)
	{
		if (null != strAction)
		{
			try
			{
				BOMControl bomB = (BOMControl)getBOM().getControlRegistry().getBasePageControlRegistry().getControl("BOM");
				strCellSelected = bomB.getManager().getSelectionModel().getEditCellID();
				switch (strAction)
				{
					case "showPartHistory":
						actionPartHistory = new UpdatePartHistory(this.getBOM());
						// Unlike the PLU popup, the lookup is keyed by the edit cell rather than
						// the lead selection.
						actionPartHistory.firstCall(bomB.getManager().getSelectionModel().getEditCellID());
						break;
					case "updatePartHistory":
						actionPartHistory.update();
						break;
					case "ShowTransaction":
						new ShowTransaction(this.getBOM()).doAction();
						break;
					case "UsePrice":
						// UsePrice and UseItem also get the base page's BOM control, while
						// ShowTransaction only needs the manager.
						new UsePrice(this.getBOM(), bomB).doAction();
						break;
					case "UseItem":
						new UseItem(this.getBOM(), bomB).doAction();
						break;
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			
		}
	}

	public void mouseClicked(BOMControl ctrl, MouseEvent e, Cell c)
	{
		if (null != c)
		{
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				if (e.getClickCount() == 2)
				{
					try
					{
						// Stays null when the row has no cell in the Catalog column.
						String strCatalogNumber = null;

						String strSelectedColumn = c.getColumnID();
						String strSelectedText = c.getText();
						// walk back along the row to find the catalog number
						while (null != c)
						{
							if (c.getColumn().equals("Catalog"))
							{
								strCatalogNumber = c.getText();
								break;
							}
							c = ctrl.getCanvas().getPreviousCell(c);
						}
						actionPartHistory.selectItem(strCellSelected, strCatalogNumber, strSelectedColumn, strSelectedText);
						BOMControl bomB = (BOMControl)getBOM().getControlRegistry().getBasePageControlRegistry().getControl("BOM");
						// Re-queries the base page's BOM so the chosen item appears after
						// selectItem closes the popup.
						bomB.getManager().queryServer();
					}
					catch (Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
				}
			}
		}
	}
}
