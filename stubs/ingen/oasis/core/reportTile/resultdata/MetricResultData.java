// Stand-in for the platform class ingen.oasis.core.reportTile.resultdata.MetricResultData, written from its callers.
package ingen.oasis.core.reportTile.resultdata;

import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * The result a metric stores in a snapshot: an XML tree under <MetricResult>.
 */
public class MetricResultData {

	IXMLNode nRoot;

	public MetricResultData() {
		nRoot = new XMLNode();
		nRoot.setNodeName("MetricResult");
	}

	/** A stored result (blank text gives an empty one). */
	public MetricResultData(String strXML) {
		nRoot = DocReader.getInstance().parse(strXML, false);
		if (nRoot == null) {
			nRoot = new XMLNode();
			nRoot.setNodeName("MetricResult");
		}
	}

	public IXMLNode getRootNode() {
		return nRoot;
	}

	public String getXML() {
		return DocWriter.getInstance().getString(nRoot);
	}
}
