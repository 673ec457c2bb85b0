// Stand-in for the platform class ingen.oasis.core.awi.DefaultMultiSelectModel, written from its callers.
package ingen.oasis.core.awi;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;

/**
 * Choices for a multi-select: the available entries and the selected ones, bound to a data
 * source row. Subclasses fill the lists (addAvailable, addSelected) when bound.
 */
public class DefaultMultiSelectModel
{
	final List<String> alAvailable = new ArrayList<>();
	final List<String> alSelected = new ArrayList<>();
	IControlData cd;
	int nRow;

	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
		alAvailable.clear();
		alSelected.clear();
	}
	public IControlData getControlData()
	{
		return cd;
	}
	public void addAvailable(String str)
	{
		if (str != null && !alAvailable.contains(str))
			alAvailable.add(str);
	}
	public void addSelected(String str)
	{
		if (str != null && !alSelected.contains(str))
			alSelected.add(str);
	}
	public String[] getSelectedList()
	{
		return alSelected.toArray(new String[0]);
	}
	public String getDialogTitle()
	{
		return "Select ...";
	}
	public List<String> getFilterList()
	{
		return new ArrayList<>();
	}
	public List<String> getSelectedFilterList()
	{
		return new ArrayList<>();
	}
	/** The available entries starting with strPrefix (any case, '%' ignored). */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> alTokens, String strPrefix)
	{
		List<IMultiSelectModelSelectable> al = new ArrayList<>();
		String str = strPrefix == null ? "" : strPrefix.replace("%", "").toUpperCase();
		for (String strA : alAvailable)
			if (strA.toUpperCase().startsWith(str))
				al.add(new IMultiSelectModelSelectable() {
					public String getValue() { return strA; }
					public String getHeadline() { return strA; }
					public String getLine1() { return null; }
					public String getLine2() { return null; }
				});
		return al;
	}
	/** The stored code for a displayed entry; here the entry itself. */
	public String translateDisplayToCode(String strDisplay)
	{
		return strDisplay;
	}
}
