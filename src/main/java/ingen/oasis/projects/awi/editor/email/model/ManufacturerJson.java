/*
 * Builds output JSON for a manufacturer: an ID, a name and an optional nested list of child
 * manufacturers.
 */
package ingen.oasis.projects.awi.editor.email.model;

import norian.json.JArray;
import norian.json.JObject;

public class ManufacturerJson {
	
	private final JObject json = new JObject();
	private JArray childManufacturers;
	
	private static final String ID_KEY = "id";
	private static final String NAME_KEY = "name";
	private static final String CHILD_MANUFACTURERS_KEY = "childManufacturers";
	
	public void setID(String id) {
		json.set(ID_KEY, id);
	}
	
	public void setName(String name) {
		json.set(NAME_KEY, name);
	}
	
	/**
	 * The child array is created and set under its key only on the first call. A manufacturer with
	 * no children therefore has no childManufacturers key.
	 */
	public void addChildManufacturer(ManufacturerJson childJson) throws Exception {
		if (childManufacturers == null) {
			childManufacturers = new JArray();
			json.set(CHILD_MANUFACTURERS_KEY, childManufacturers);
		}
		
		childManufacturers.add(childJson.getJson());
	}
	
	public JObject getJson() throws Exception {
		return new JObject(json.getJSON());
	}

}
