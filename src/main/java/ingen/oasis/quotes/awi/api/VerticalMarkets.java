/*
 * Lists every project vertical row from the context's connection under Verticals. Each row becomes
 * an object with the vertical name and its price per square foot for controls and for lighting.
 * The request is not read, so every call returns the full list.
 */
package ingen.oasis.quotes.awi.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECTVERTICAL;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class VerticalMarkets extends APIListing {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {

		JArray jaVerticals = new JArray();
		jResponse.set("Verticals",jaVerticals);
		for(CHSC_PROJECTVERTICAL v : CHSC_PROJECTVERTICAL.getAllRows(ctx.getConnection())){
			JObject jo = new JObject();
			jaVerticals.add(jo);
			jo.set("Vertical",v.getVertical());
			jo.set("PricePerSquareFootControls", v.getPricePerSquareFootControls());
			jo.set("PricePerSquareFootLighting", v.getPricePerSquareFootLighting());
		}
		return jResponse;
	}

}
