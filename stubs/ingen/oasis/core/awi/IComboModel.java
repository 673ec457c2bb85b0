// Stand-in for the platform interface ingen.oasis.core.awi.IComboModel, written from its callers.
package ingen.oasis.core.awi;

/**
 * The choices of a combo control: the control binds it to its data source, then lists
 * getItemStringValue(i) for display and stores getNativeValue(i) for the chosen entry.
 */
public interface IComboModel
{
	void bind(IControlData cd, int nRow) throws Exception;
	int getItemCount();
	String getItemStringValue(int nIndex);
	Object getNativeValue(int nIndex);
}
