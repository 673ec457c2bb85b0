// Stand-in for the platform class ingen.oasis.core.reportTile.parameters.TileViewParameters, written from its callers.
package ingen.oasis.core.reportTile.parameters;

import ingen.oasis.interapp.reportTile.ReportTileable;

import java.sql.SQLException;

import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * How a tile is presented: its display name, its kind (the tile class) and the time its settings
 * were last saved, stored on the metric as
 * <TileViewParameters><DisplayName>..</DisplayName><UpdateTime>..</UpdateTime>...</TileViewParameters>.
 */
public class TileViewParameters {

	IXMLNode node;
	String strUpdateTime;

	/** Stored settings (null: none yet) as of this time. */
	public TileViewParameters(IXMLNode node, Object updateTime) {
		this.node = node != null ? node : newNode();
		this.strUpdateTime = updateTime == null ? null : updateTime.toString();
	}

	/** Settings of a new tile of this kind. */
	public TileViewParameters(ReportTileable tile, String strDisplayName, String strUpdateTime) {
		this.node = newNode();
		this.strUpdateTime = strUpdateTime;
		set("DisplayName", strDisplayName);
		set("Tile", tile.getClass().getName());
	}

	static IXMLNode newNode() {
		IXMLNode n = new XMLNode();
		n.setNodeName("TileViewParameters");
		return n;
	}

	void set(String strName, String strValue) {
		IXMLNode n = node.getNodeAtPath(strName);
		if (n == null) {
			node.addNew(strName, strValue == null ? "" : strValue);
		} else {
			n.setNodeValue(strValue == null ? "" : strValue);
		}
	}

	public String getDisplayName() {
		return node.getNodeValueAtPath("DisplayName");
	}

	public void setDisplayName(String str) {
		set("DisplayName", str);
	}

	public String getUpdateTime() {
		return node.getNodeValueAtPath("UpdateTime");
	}

	/** Stamps the settings with this object's time, ready to be stored. */
	public void setValues() {
		if (strUpdateTime != null) {
			set("UpdateTime", strUpdateTime);
		}
	}

	public String getXmlString() throws SQLException {
		setValues();
		return DocWriter.getInstance().getString(node);
	}
}
