// Stand-in for the platform interface norian.iui.IMultiSelectModelWithBrowse, written from its callers.
package norian.iui;

import java.util.List;

/**
 * A multi-select model the user can browse: a dialog title, filters, and the entries similar to
 * what was typed.
 */
public interface IMultiSelectModelWithBrowse
{
	String getDialogTitle();

	List<String> getFilterList();

	List<String> getSelectedFilterList();

	List<IMultiSelectModelSelectable> getSimilar(List<String> alFilters, String strPrefix);
}
