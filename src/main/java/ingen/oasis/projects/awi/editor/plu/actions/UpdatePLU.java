/*
 * Talks to the server for the PLU popup through JSON requests sent via the BOM manager. firstCall
 * loads static settings once, looks up the given cell with the quotes flag, fills the catalog,
 * context and message controls, and keeps the returned manufacturer and distributor IDs. update
 * re-queries by the catalog as the user left it in its control. selectItem reports the picked row
 * with the stored IDs and then closes the popup.
 */
package ingen.oasis.projects.awi.editor.plu.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JObject;
import norian.swing.Locate;
import norian.util.NString;

public class UpdatePLU extends Action
{
	boolean bGetSettings = true;
	String strManufacturerID = "";
	String strDistributorID = "";
	/**
	 * Sent as the quotes flag on every request; nothing in this class changes it.
	 */
	String strQuotes = "Y";

	public UpdatePLU(BOMManager bom)
	{
		super(bom);
		bGetSettings = true;
		strManufacturerID = "";
		strDistributorID = "";
		strQuotes = "Y";
	}

	@Override
	public void doAction()
	{
	}

	public void firstCall(String strCellID) throws Exception
	{
		getSettings();

		this.getBOM().getControlRegistry().setControlValue("PLUCatalog", "");
		// PLUDescription is cleared here but never filled by this class.
		this.getBOM().getControlRegistry().setControlValue("PLUDescription", "");
		if (!NString.blank(strCellID))
		{
			JObject jRequest = new JObject();
			jRequest.set("Request", "UpdateQuotePLU");
			jRequest.set("CellID", strCellID);
			jRequest.set("Quotes", strQuotes);

			JObject jResponse = this.getBOM().transact(jRequest);
			// On an error only the message is shown; the catalog stays cleared and the stored IDs
			// keep their earlier values.
			if (!NString.blank(jResponse.getStringForKey("Error")))
			{
				this.getBOM().getControlRegistry().setControlValue("PLUMessage", jResponse.getStringForKey("Error"));
			}
			else
			{
				this.getBOM().getControlRegistry().setControlValue("PLUMessage", "");
				this.getBOM().getControlRegistry().setControlValue("PLUCatalog", jResponse.getStringForKey("Catalog"));
				String str = "Context: ";
				if (!NString.blank(jResponse.getStringForKey("ManufacturerName")))
				{
					str = "Manufacturer: " + jResponse.getStringForKey("ManufacturerName");
				}
				// The customer part is appended after the manufacturer part: with no manufacturer
				// and customer C the label reads "Context:   Customer: C", and with both it reads
				// "Manufacturer: M  Customer: C".
				if (!NString.blank(jResponse.getStringForKey("CustomerName")))
				{
					str = str + "  Customer: " + jResponse.getStringForKey("CustomerName");
				}
				getBOM().getControlRegistry().setControlValue("PLUContext", str);

				strManufacturerID = jResponse.getStringForKey("ManufacturerID");
				strDistributorID = jResponse.getStringForKey("DistributorID");
			}
		}
	}

	public void update() throws Exception
	{
		getSettings();

		JObject jRequest = new JObject();
		jRequest.set("Request", "UpdatePLU");
		jRequest.set("Catalog", this.getBOM().getControlRegistry().getControlValueString("PLUCatalog"));
		jRequest.set("ManufacturerID", strManufacturerID);
		jRequest.set("DistributorID", strDistributorID);
		jRequest.set("Quotes", strQuotes);

		this.getBOM().transact(jRequest);
		// The same request object is sent twice in a row.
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
		jRequest.set("CatalogNumber", strCatalogNumber);
		jRequest.set("SelectedColumn", strSelectedColumn);
		jRequest.set("SelectedText", strSelectedText);

		getBOM().transact(jRequest);
		// Runs only after the request returns; if transact throws, the popup stays open.
		Locate.locateWindow(this.getBOM().getBOMControl()).dispose();
	}
}
