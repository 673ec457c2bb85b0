/*
 * Drives the PLU popup: doAction starts or refreshes a lookup through one UpdatePLU kept in a
 * field, and a left double-click on a result row picks that item. The edit cell recorded by the
 * latest doAction is what selectItem later reports as the selected cell. Both updatePLU and the
 * click rely on actionPLU having been created by an earlier showPLU.
 */
package ingen.oasis.projects.awi.editor.plu;

import ingen.oasis.core.awi.tsview.swing.Actions;
import ingen.oasis.core.awi.tsview.swing.BOMControl;
import ingen.oasis.core.awi.tsview.swing.Cell;
import ingen.oasis.projects.awi.editor.plu.actions.UpdatePLU;

import java.awt.event.MouseEvent;

import norian.util.Debug;

public class PLUActions extends Actions
{
	UpdatePLU actionPLU;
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
					case "showPLU":
						actionPLU = new UpdatePLU(this.getBOM());
						// A new instance each time resets its stored manufacturer, distributor and
						// settings flag.
						actionPLU.firstCall(bomB.getManager().getSelectionModel().getLeadSelectionID());
						break;
					case "updatePLU":
						actionPLU.update();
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
				// Only left-button double-clicks are handled; other clicks fall through with no
				// effect.
				if (e.getClickCount() == 2)
				{
					try
					{
						// Stays null when no cell on the row sits in the Catalog column, and is
						// then sent as null.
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
						actionPLU.selectItem(strCellSelected, strCatalogNumber, strSelectedColumn, strSelectedText);
						BOMControl bomB = (BOMControl)getBOM().getControlRegistry().getBasePageControlRegistry().getControl("BOM");
						// Asks the base page's BOM to re-query the server so the chosen item shows
						// there once selectItem has closed the popup.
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
