/*
 * Looks up a project vertical by the "verticalMarket" query parameter and returns its name and its
 * per-square-foot lighting and controls prices under "VerticalData".
 */
package ingen.oasis.projects.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECTVERTICAL;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class VerticalMarket extends BaseAxiosApi {
    private String VERTICAL_KEY = "verticalMarket";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strVertical = getVertical(ctx);
        // The defaults are set first, so an unknown vertical still returns a complete object with
        // an empty Name and zero for both prices.
        JObject jVertical = new JObject();
        jVertical.set("Name", "");
        jVertical.set("LightingSQF", BigDecimal.ZERO);
        jVertical.set("ControlsSQF", BigDecimal.ZERO);

        if (!NString.blank(strVertical)) {
            // The lookup is by name on the context's database connection; a null result keeps the
            // defaults rather than reporting an error.
            CHSC_PROJECTVERTICAL vertical = CHSC_PROJECTVERTICAL.getByName(ctx.getConnection(), strVertical);
            if (vertical != null) {
                jVertical.set("Name", vertical.getVertical());
                jVertical.set("LightingSQF", vertical.getPricePerSquareFootLighting());
                jVertical.set("ControlsSQF", vertical.getPricePerSquareFootControls());
            }

            jResponse.set("VerticalData", jVertical);
        } else throw new Exception("Must provide api parameter");

        return jResponse;
    }

    public String getVertical(APIContext ctx) {
        String strVertical = getQueryParam(ctx, VERTICAL_KEY);
        return strVertical;
    }
}
