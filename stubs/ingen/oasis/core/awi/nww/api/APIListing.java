// Stand-in for the platform class ingen.oasis.core.awi.nww.api.APIListing, written from its callers.
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.xml.doc.IXMLNode;

/**
 * An API that lists records: the request's values fill a find panel's controls, and the
 * matching rows come back as JSON ("columns": names, "rows": one array of cell texts per row).
 */
public abstract class APIListing implements IProcessAPI
{
	public APIListing()
	{
	}
	@Override
	public abstract JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception;

	/** The request object of the body: under "request" or "data" when so wrapped. Never null. */
	protected JObject getRequest(JObject jBody)
	{
		return ingen.oasis.interapp.api.BaseAxiosApi.requestOf(jBody);
	}
	/** Sets each request value (as text) on the control of the same name. */
	protected void setFromJSON(IControlRegistry cr, JObject jRequest)
	{
		for (String strKey : jRequest.getKeys())
			if (cr.getControl(strKey) != null)
				cr.setControlValue(strKey, jRequest.getStringForKey(strKey));
	}
	/** What may be sent: "controls" (name, caption, type of each find control) and "columns". */
	public JObject getHelp(UserContext context, JObject jResponse, IControlNWW ctrlFind, Object model)
	{
		JArray jaControls = new JArray();
		if (ctrlFind instanceof ingen.oasis.core.awi.nww.Panel && ((ingen.oasis.core.awi.nww.Panel) ctrlFind).getAWWChildren().isEmpty()
				&& ((ingen.oasis.core.awi.nww.Panel) ctrlFind).getLayout() != null && ((ingen.oasis.core.awi.nww.Panel) ctrlFind).getLayout().getChildren() != null) {
			// a find panel not built yet: its layout's controls
			for (IXMLNode n : ((ingen.oasis.core.awi.nww.Panel) ctrlFind).getLayout().getChildren()) {
				if (!"Control".equals(n.getNodeName()))
					continue;
				JObject jo = new JObject();
				jo.set("name", n.getAttributeValue("name"));
				jo.set("caption", n.getAttributeValue("caption"));
				jo.set("type", n.getAttributeValue("type") == null ? "text" : n.getAttributeValue("type"));
				jaControls.add(jo);
			}
		} else if (ctrlFind != null && ctrlFind.getAWWChildren() != null) {
			for (IControl c : ctrlFind.getAWWChildren()) {
				JObject jo = new JObject();
				jo.set("name", c.getName());
				IXMLNode n = c instanceof IControlNWW ? ((IControlNWW) c).getAWWConfig() : null;
				if (n != null) {
					jo.set("caption", n.getAttributeValue("caption"));
					jo.set("type", n.getAttributeValue("type") == null ? "text" : n.getAttributeValue("type"));
				}
				jaControls.add(jo);
			}
		}
		jResponse.set("controls", jaControls);
		jResponse.set("columns", columns(model));
		return jResponse;
	}
	/**
	 * The model's rows (a javax.swing.table.TableModel, e.g. the quote listing's) as JSON; stops
	 * early (with "stopped": true) when the caller asks.
	 */
	public JObject getJSON(IMonitor mon, JObject jResponse, JObject jRequest, Object model)
	{
		jResponse.set("columns", columns(model));
		JArray jaRows = new JArray();
		TableModel tm = model instanceof TableModel ? (TableModel) model : null;
		int nRows = tm == null ? 0 : tm.getRowCount();
		for (int r = 0; r < nRows; r++) {
			if (mon != null && mon.isStopNowCalled()) {
				jResponse.set("stopped", Boolean.TRUE);
				break;
			}
			JArray ja = new JArray();
			for (int c = 0; c < tm.getColumnCount(); c++) {
				Object o = tm.getValueAt(r, c);
				ja.add(o == null ? "" : o.toString());
			}
			jaRows.add(ja);
			if (mon != null && nRows > 0)
				mon.setStatus((r + 1) * 100 / nRows, "Row " + (r + 1) + " of " + nRows);
		}
		jResponse.set("rows", jaRows);
		jResponse.set("count", nRows);
		return jResponse;
	}
	static JArray columns(Object model)
	{
		JArray ja = new JArray();
		if (model instanceof TableModel)
			for (int c = 0; c < ((TableModel) model).getColumnCount(); c++)
				ja.add(((TableModel) model).getColumnName(c));
		return ja;
	}
}
