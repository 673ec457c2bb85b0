/*
 * Talks to the server for the availability popup by sending JSON requests through the BOM manager.
 * firstCall loads static settings once, looks up the given cell and fills the catalog, context and
 * message controls, keeping the returned manufacturer ID. update and selectItem send that ID back;
 * update also sends the catalog as it currently stands in its control. selectItem closes the popup
 * after its request.
 */
package ingen.oasis.projects.awi.editor.plu.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JObject;
import norian.swing.Locate;
import norian.util.NString;

public class UpdateAvailability extends Action
{
	/**
	 * Cleared by the first getSettings call, so the settings request is sent at most once per
	 * instance.
	 */
	boolean bGetSettings = true;
	String strManufacturerID = "";

	public UpdateAvailability(BOMManager bom)
	{
		super(bom);
		bGetSettings = true;
		strManufacturerID = "";
	}

	@Override
	public void doAction()
	{
	}

	public void firstCall(String strCellID) throws Exception
	{
		getSettings();

		// Cleared up front so a blank cell ID or an error response leaves no stale catalog behind.
		this.getBOM().getControlRegistry().setControlValue("AvailabilityCatalog", "");
		if (!NString.blank(strCellID))
		{
			JObject jRequest = new JObject();
			jRequest.set("Request", "UpdateQuoteAvailability");
			jRequest.set("CellID", strCellID);

			JObject jResponse = this.getBOM().transact(jRequest);
			String str = "Context: ";
			// The label stays "Context: " unless a manufacturer name comes back; for example, name
			// X gives "Manufacturer: X".
			if (!NString.blank(jResponse.getStringForKey("ManufacturerName")))
			{
				str = "Manufacturer: " + jResponse.getStringForKey("ManufacturerName");
			}
			getBOM().getControlRegistry().setControlValue("AvailabilityContext", str);
			// On an error the manufacturer ID keeps its earlier value, which is empty on a new
			// instance.
			if (!NString.blank(jResponse.getStringForKey("Error")))
			{
				this.getBOM().getControlRegistry().setControlValue("AvailabilityMessage", jResponse.getStringForKey("Error"));
			}
			else
			{
				this.getBOM().getControlRegistry().setControlValue("AvailabilityMessage", jResponse.getStringForKey("Message"));
				this.getBOM().getControlRegistry().setControlValue("AvailabilityCatalog", jResponse.getStringForKey("Catalog"));
				strManufacturerID = jResponse.getStringForKey("ManufacturerID");
			}
		}
	}

	public void update() throws Exception
	{
		getSettings();

		JObject jRequest = new JObject();
		jRequest.set("Request", "UpdateAvailability");
		jRequest.set("Catalog", this.getBOM().getControlRegistry().getControlValueString("AvailabilityCatalog"));
		jRequest.set("ManufacturerID", strManufacturerID);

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
			// Cleared before the request, so a failed settings request is not retried on the next
			// call.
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
		jRequest.set("CatalogNumber", strCatalogNumber);
		jRequest.set("SelectedColumn", strSelectedColumn);
		jRequest.set("SelectedText", strSelectedText);

		getBOM().transact(jRequest);
		// Runs only after the request returns; if transact throws, the popup stays open.
		Locate.locateWindow(this.getBOM().getBOMControl()).dispose();
	}
}
