// Stand-in for the platform class ingen.oasis.core.awi.GenericDataModel, written from its callers.
package ingen.oasis.core.awi;

/**
 * The source of a page without one of its own (e.g. a dialog): it keeps the page's values and
 * knows the source of the page it was opened from.
 */
public class GenericDataModel extends GenericControlData
{
	final IControlData cdParent;

	public GenericDataModel(IControlData cdParent)
	{
		this.cdParent = cdParent;
		if (cdParent != null)
			setContext(cdParent.getContext());
	}
	public IControlData getParentControlData()
	{
		return cdParent;
	}
}
