// Stand-in for the platform interface norian.iui.graph.model.IClickableGraphModel, written from its callers.
package norian.iui.graph.model;

import java.util.Map;

/**
 * A chart whose bars (by data label index) lead to a page URI.
 */
public interface IClickableGraphModel extends IGraphModel
{
	String getUri(int nLabelIndex);

	Map<Integer, String> getAllUris();
}
