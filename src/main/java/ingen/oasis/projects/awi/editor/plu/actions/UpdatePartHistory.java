/*
 * Talks to the server for the part-history popup through JSON requests sent via the BOM manager.
 * firstCall loads static settings once and looks up the given cell with fixed quote and order
 * flags. It then fills the catalog, context, message and filter controls (one year, approximate,
 * from quotes, from orders, workgroup) and keeps the returned manufacturer and distributor IDs.
 * update reads those filter controls back, so edits the user made there reach the server.
 * selectItem reports the picked row with the stored IDs and flags, then closes the popup.
 */
package ingen.oasis.projects.awi.editor.plu.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JObject;
import norian.swing.Locate;
import norian.util.NString;

public class UpdatePartHistory extends Action
{
	boolean bGetSettings = true;
	String strManufacturerID = "";
	String strDistributorID = "";
	/**
	 * These are the quotes and orders flags sent by firstCall and selectItem, and this class never
	 * changes them; update takes its flags from the controls instead.
	 */
	String strQuotes = "Y";
	String strOrders = "N";

	public UpdatePartHistory(BOMManager bom)
	{
		super(bom);
		bGetSettings = true;
		strManufacturerID = "";
		strDistributorID = "";
		strQuotes = "Y";
		strOrders = "N";
	}

	@Override
	public void doAction()
	{
	}

	public void firstCall(String strCellID) throws Exception
	{
		getSettings();

		this.getBOM().getControlRegistry().setControlValue("PartHistoryCatalog", "");
		// PartHistoryDescription is cleared here but never filled by this class.
		this.getBOM().getControlRegistry().setControlValue("PartHistoryDescription", "");
		if (!NString.isBlank(strCellID))
		{
			JObject jRequest = new JObject();
			jRequest.set("Request", "UpdateQuotePartHistory");
			jRequest.set("CellID", strCellID);
			jRequest.set("Quotes", strQuotes);
			jRequest.set("Orders", strOrders);

			JObject jResponse = this.getBOM().transact(jRequest);
			// On an error only the message is shown; the filter controls keep whatever they held
			// and the stored IDs keep their earlier values.
			if (!NString.isBlank(jResponse.getStringForKey("Error")))
			{
				this.getBOM().getControlRegistry().setControlValue("PartHistoryMessage", jResponse.getStringForKey("Error"));
			}
			else
			{
				this.getBOM().getControlRegistry().setControlValue("PartHistoryMessage", "");
				this.getBOM().getControlRegistry().setControlValue("PartHistoryCatalog", jResponse.getStringForKey("Catalog"));
				String str = "Context: ";
				if (!NString.isBlank(jResponse.getStringForKey("ManufacturerName")))
				{
					str = "Manufacturer: " + jResponse.getStringForKey("ManufacturerName");
				}
				if (!NString.isBlank(jResponse.getStringForKey("CustomerName")))
				{
					str = str + "  Customer: " + jResponse.getStringForKey("CustomerName");
				}
				getBOM().getControlRegistry().setControlValue("PartHistoryContext", str);

				// These controls are seeded from the response so that update can send them back
				// after the user edits them.
				this.getBOM().getControlRegistry().setControlValue("PartHistory365Days", jResponse.getStringForKey("OneYear"));
				this.getBOM().getControlRegistry().setControlValue("PartHistoryAproximate", jResponse.getStringForKey("Aproximate"));
				this.getBOM().getControlRegistry().setControlValue("PartHistoryFromQuotes", jResponse.getStringForKey("Quotes"));
				// The response key Orders fills the FromOrder control, whose value update sends
				// back under the same key.
				this.getBOM().getControlRegistry().setControlValue("PartHistoryFromOrder", jResponse.getStringForKey("Orders"));
				this.getBOM().getControlRegistry().setControlValue("PartHistoryWorkgroup", jResponse.getStringForKey("TerritoryID"));
				strManufacturerID = jResponse.getStringForKey("ManufacturerID");
				strDistributorID = jResponse.getStringForKey("DistributorID");
			}
		}
	}

	public void update() throws Exception
	{
		
		getSettings();

		JObject jRequest = new JObject();
		jRequest.set("Request", "UpdatePartHistory");
		jRequest.set("Catalog", this.getBOM().getControlRegistry().getControlValueString("PartHistoryCatalog"));
		jRequest.set("OneYear", this.getBOM().getControlRegistry().getControlValueString("PartHistory365Days"));
		jRequest.set("Aproximate", this.getBOM().getControlRegistry().getControlValueString("PartHistoryAproximate"));
		jRequest.set("Quotes", this.getBOM().getControlRegistry().getControlValueString("PartHistoryFromQuotes"));
		jRequest.set("Orders", this.getBOM().getControlRegistry().getControlValueString("PartHistoryFromOrder"));
		jRequest.set("TerritoryID", this.getBOM().getControlRegistry().getControlValueString("PartHistoryWorkgroup"));
		// The manufacturer comes from the PartHistoryManufacturer control, which firstCall does
		// not fill, while the distributor comes from the ID stored by firstCall.
		jRequest.set("ManufacturerID", this.getBOM().getControlRegistry().getControlValueString("PartHistoryManufacturer"));
		jRequest.set("DistributorID", strDistributorID);

		// Sent once, unlike the availability and PLU updates.
		this.getBOM().transact(jRequest);
	}

	// fetches the static settings from the server only on the first call
	void getSettings() throws Exception
	{
		if (bGetSettings)
		{
			JObject jRequest = new JObject();
			jRequest.set("Request", "GetStaticSettings");
			// Cleared before the request, so a failed settings request is not retried.
			bGetSettings = false;
			getBOM().transact(jRequest);
		}
	}

	public void selectItem(String strSelectedCell, String strCatalogNumber, String strSelectedColumn, String strSelectedText) throws Exception
	{
		JObject jRequest = new JObject();
		jRequest.set("Request", "SelectItem");
		jRequest.set("SelectedCellID", strSelectedCell);
		jRequest.set("ManufacturerID", strManufacturerID);
		jRequest.set("DistributorID", strDistributorID);
		jRequest.set("Quotes", strQuotes);
		jRequest.set("Orders", strOrders);
		jRequest.set("CatalogNumber", strCatalogNumber);
		jRequest.set("SelectedColumn", strSelectedColumn);
		jRequest.set("SelectedText", strSelectedText);

		getBOM().transact(jRequest);
		// Runs only after the request returns; if transact throws, the popup stays open.
		Locate.locateWindow(this.getBOM().getBOMControl()).dispose();

	}
}
