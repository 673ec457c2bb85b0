// Stand-in for the platform interface ingen.oasis.core.IPanelListing, written from its callers.
package ingen.oasis.core;

import istad.sql.DBObject;

import javax.swing.table.TableModel;

/**
 * A window or panel that lists records: features act on its selection, and search features hand
 * it their results.
 */
public interface IPanelListing {

	public DBObject[] getSelected();

	public void setData(DBObject[] dbos, String strContent);

	public void setData(TableModel model, String strContent);

	public void setPreferencesFlavor(String strFlavor, String strDefault);

	public void CMDRefresh();

	public String getView();

	public void setView(String strXML);
}
