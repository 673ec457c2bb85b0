// Stand-in for the platform class ingen.oasis.core.find.SelectManufacturer, written from its callers.
package ingen.oasis.core.find;

/**
 * Manufacturer IDs ($A).
 */
public class SelectManufacturer extends SelectList {

	public SelectManufacturer(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
	}

	public void addManufacturer(String strManufacturerID) {
		addCode(strManufacturerID);
	}
}
