// Stand-in for the platform interface ingen.oasis.core.awi.IControlDataForEditor, written from its callers.
package ingen.oasis.core.awi;

/**
 * A data source that edits a record: the host checks isDataValid (null when valid, else the
 * message), and saves when isDirty.
 */
public interface IControlDataForEditor extends IControlData
{
	String isDataValid();
	boolean isDirty();
	void startChanges();
	void endChanges();
	boolean save() throws Exception;
}
