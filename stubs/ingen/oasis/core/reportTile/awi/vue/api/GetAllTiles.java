// Stand-in for the platform class ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles, written from its callers.
package ingen.oasis.core.reportTile.awi.vue.api;

import istad.chs.UserContext;

import java.io.InputStream;
import java.util.Base64;

import norian.util.Debug;

/**
 * Tile pictures for the web front end.
 */
public class GetAllTiles {

	/** The picture resource at that path as a data URI ("" when missing). */
	public static String getTileIcon(UserContext context, String strPath) {
		if (strPath == null) {
			return "";
		}
		try (InputStream in = GetAllTiles.class.getResourceAsStream(strPath)) {
			if (in == null) {
				return "";
			}
			String strLower = strPath.toLowerCase();
			String strType = strLower.endsWith(".svg") ? "image/svg+xml" : strLower.endsWith(".png") ? "image/png"
				: strLower.endsWith(".gif") ? "image/gif" : "image/jpeg";
			return "data:" + strType + ";base64," + Base64.getEncoder().encodeToString(in.readAllBytes());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return "";
		}
	}
}
