package ingen.oasis.quotes2.editor.feature.layouts;

import java.util.ArrayList;
import java.util.Arrays;

import norian.pref.IArea;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

/**
 * Named BOM column layouts kept in a preference area (global for the desktop editor, the user's
 * "ProjectEditorLayouts" for the web editor). The area holds the names, one a line, under
 * "LayoutNames", each layout's XML (PROJECTIONMODEL, SORTMODEL, COLUMNWIDTHS) under
 * "Layout:<name>", and the layout last chosen under "SelectedLayout".
 */
public class Layouts {

	static final String NAMES = "LayoutNames";
	static final String LAYOUT = "Layout:";
	static final String SELECTED = "SelectedLayout";

	static Layouts instance;

	/**
	 * Created on first use. Synchronized so that only one instance is made.
	 */
	public static synchronized Layouts getInstance() {
		if (instance == null)
			instance = new Layouts();
		return instance;
	}

	ArrayList<String> getNames(IArea area) {
		ArrayList<String> al = new ArrayList<String>();
		// Names are trimmed and blank lines skipped, so a name cannot hold a newline.
		for (String str : area.get(NAMES, "").split("\n"))
			if (str.trim().length() > 0)
				al.add(str.trim());
		return al;
	}

	void setNames(IArea area, ArrayList<String> al) {
		area.set(NAMES, String.join("\n", al));
	}

	public String[] getLayoutNames(IArea area) {
		ArrayList<String> al = getNames(area);
		String[] astr = al.toArray(new String[0]);
		// Sorted case-insensitively for display only. The area keeps the names in the order they
		// were added.
		Arrays.sort(astr, String.CASE_INSENSITIVE_ORDER);
		return astr;
	}

	public boolean exists(IArea area, String strName) {
		// Names match exactly after trimming, so case counts.
		return strName != null && getNames(area).contains(strName.trim());
	}

	/** the layout's XML, or null for an unknown name **/
	public String getLayoutXML(IArea area, String strName) {
		if (!exists(area, strName))
			return null;
		String str = area.get(LAYOUT + strName.trim(), "");
		// An empty stored layout counts as missing.
		return str.length() == 0 ? null : str;
	}

	public String getSelectedLayoutName(IArea area) {
		String str = area.get(SELECTED, "");
		// A selected name whose layout was removed gives null.
		return exists(area, str) ? str : null;
	}

	public void setLayoutName(IArea area, String strName) {
		area.set(SELECTED, strName == null ? "" : strName.trim());
	}

	/** stores the children of n (a wrapper around the layout's sections) under the name **/
	public void addLayout(IArea area, IXMLNode n, String strName) {
		StringBuilder sb = new StringBuilder();
		// Only n's children are stored, not n itself.
		if (n.getChildren() != null) for (IXMLNode nChild : n.getChildren())
			sb.append(DocWriter.getInstance().getString(nChild));
		addLayout(area, sb.toString(), strName);
	}

	public void addLayout(IArea area, String strXML, String strName) {
		strName = strName.trim();
		ArrayList<String> al = getNames(area);
		// Adding a name that already exists replaces its XML and leaves the name list unchanged.
		if (!al.contains(strName)) {
			al.add(strName);
			setNames(area, al);
		}
		area.set(LAYOUT + strName, strXML);
	}

	public void removeLayout(IArea area, String strName) {
		strName = strName.trim();
		ArrayList<String> al = getNames(area);
		if (al.remove(strName))
			setNames(area, al);
		// Cleared by storing empty text, which getLayoutXML treats as no layout.
		area.set(LAYOUT + strName, "");
		// The selection is cleared only when it names the removed layout.
		if (strName.equals(area.get(SELECTED, "")))
			area.set(SELECTED, "");
	}
}
