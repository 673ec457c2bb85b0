// Stand-in for the platform interface ingen.oasis.core.awi.api.dropactions.IDropAction, written from its callers.
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.ArrayList;

import norian.json.JObject;

/** What happens when files are dropped on a transaction (strURI): files may be null. */
public interface IDropAction
{
	JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI, ArrayList<File> files) throws Exception;
}
