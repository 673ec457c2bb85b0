// Stand-in for the platform class ingen.oasis.interapp.bom.BaseBOMColumnPreferences, written from its callers.
package ingen.oasis.interapp.bom;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;

/** A user's bill-of-material columns, kept as a JSON array in the user preference area named at construction (value "Columns"). */
public class BaseBOMColumnPreferences {
	static final String NAME = "Columns";
	private final String strArea;

	public BaseBOMColumnPreferences(String strArea) {
		this.strArea = strArea;
	}

	/** The saved columns in order; empty when none are saved. */
	public List<BOMColumnJson> getPreferences(UserContext context) {
		List<BOMColumnJson> l = new ArrayList<BOMColumnJson>();
		String str = context.getUserPreferences(strArea).get(NAME, "");
		if (!str.trim().isEmpty()) {
			JArray ja = new JArray(str);
			for (int n = 0; n < ja.getSize(); n++)
				l.add(new BOMColumnJson(ja.getObject(n)));
		}
		return l;
	}

	public void setPreferences(UserContext context, List<BOMColumnJson> columns) {
		JArray ja = new JArray();
		for (BOMColumnJson c : columns)
			ja.add(c.getJson());
		context.getUserPreferences(strArea).set(NAME, ja.getJSON());
	}
}
