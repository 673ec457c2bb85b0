/*
 * Returns the layout names stored in the user's "ProjectEditorLayouts" preference area under
 * "LayoutOptions", and the currently selected name from the same area under "SelectedLayout"; the
 * request body is not read.
 */
package ingen.oasis.projects.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class LayoutInit extends BaseAxiosApi {
    private String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        JArray jOptions = new JArray();
        Layouts layout = Layouts.getInstance();

        IArea pref = ctx.getUserContext().getUserPreferences("ProjectEditorLayouts");
        // A null result leaves "LayoutOptions" as an empty array rather than dropping the key.
        String[] strLayouts = layout.getLayoutNames(pref);
        if (strLayouts != null) {
            for (String strLayout : strLayouts) jOptions.add(strLayout);
        }
        jResponse.set("LayoutOptions", jOptions);

        // get selected layout
        jResponse.set("SelectedLayout", layout.getSelectedLayoutName(pref));

        return jResponse;
    }
}
