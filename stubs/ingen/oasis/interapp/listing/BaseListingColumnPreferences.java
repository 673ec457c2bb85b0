// Stand-in for the platform class ingen.oasis.interapp.listing.BaseListingColumnPreferences, written from its callers.
package ingen.oasis.interapp.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

/** A user's listing columns, kept as a JSON array in the user preference area named at construction (value "Columns"). */
public class BaseListingColumnPreferences {
	static final String NAME = "Columns";
	private final String strArea;

	public BaseListingColumnPreferences(String strArea) {
		this.strArea = strArea;
	}

	/** The saved columns in order; empty when none are saved. */
	public List<TableColumnJson> getPreferences(UserContext context) {
		List<TableColumnJson> l = new ArrayList<TableColumnJson>();
		String str = context.getUserPreferences(strArea).get(NAME, "");
		if (!str.trim().isEmpty()) {
			JArray ja = new JArray(str);
			for (int n = 0; n < ja.getSize(); n++)
				l.add(new TableColumnJson(ja.getObject(n)));
		}
		return l;
	}

	public void setPreferences(UserContext context, List<TableColumnJson> columns) {
		JArray ja = new JArray();
		for (TableColumnJson c : columns)
			ja.add(c.getJson());
		context.getUserPreferences(strArea).set(NAME, ja.getJSON());
	}
}
