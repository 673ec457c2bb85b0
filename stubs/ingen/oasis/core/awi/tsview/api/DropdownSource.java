// Stand-in for the platform interface ingen.oasis.core.awi.tsview.api.DropdownSource, written from its callers.
package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JArray;

/** The choices a grid column offers for the text typed into a cell. */
public interface DropdownSource
{
	String getName();
	JArray getDropdownData(APIContext ctx, String strText) throws Exception;
}
