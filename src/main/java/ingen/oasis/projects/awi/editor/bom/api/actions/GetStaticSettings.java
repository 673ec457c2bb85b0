/*
 * Handles the "GetStaticSettings" action, which builds the grid settings returned to the client.
 * It starts from StaticSettings.json, which is read once per class and cached in a static field.
 * It adds colours for read-only or editable mode, 2-unit borders and padding on the first default
 * cell, and the column CSS from ColumnRegistry.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.projects.awi.editor.bom.api.ColumnRegistry;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class GetStaticSettings implements IAction {

    /**
     * Holds the raw JSON text shared by all instances. Null until the first request loads it.
     */
    static String strJSON;
    
    @Override
    public String getName() {
        return "GetStaticSettings";
    }

    JArray getArray(String str) {
        JArray ja = new JArray();
        if (str != null) {
            ja.add(str);
        }
        return ja;
    }

    @Override
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState act) throws Exception {
        if (strJSON == null) {
            strJSON = LoadResource.loadAsString(this.getClass(), "StaticSettings.json");
        }

        // The cached text is parsed again on every call, so the changes made below apply only to
        // this response and never to the cached string.
        JObject jStatic = new JObject(strJSON);
        JObject jSettings = jStatic.getObjectForKey("settings");
        JObject jResponseOuter = act.getResponseJSON();


        jResponseOuter.set("settings", jSettings);


        // Read-only mode is on only when the request's "read-only" value is exactly "Y". Any other
        // value, or none, gives the editable colours.
        boolean bReadOnly = NString.equals(act.getRequestJSON().getStringForKey("read-only"), "Y");
        jSettings.set("read-only", bReadOnly);
        jSettings.set("name", "BOM");


        if (bReadOnly) {
            jSettings.set("background-even", "#FFFFFF");
            jSettings.set("background-odd", "#F4F4F4");
            jSettings.set("background-even-read-only", "#FFFFFF");
            jSettings.set("background-odd-read-only", "#F4F4F4");
            jSettings.set("border-color", "#F4F4F4");
        } else {

            jSettings.set("background-even", "white");
            jSettings.set("background-odd", "#EEFFEE");
            jSettings.set("border-color", "#F4F4F4");


            jSettings.set("background-even-read-only", "#F4F4F4");
            jSettings.set("background-odd-read-only", "#E8E8E8");
        }

        JArray jaRows = jSettings.getArrayForKey("rows");
        // Assumes the settings hold a "rows" array whose first entry has a "columns" array with at
        // least one cell. That first cell is the default style the borders and padding are set on.
        JObject joDefault = jaRows.getObject(0);
        JArray joDefaultColumns = joDefault.getArrayForKey("columns");
        JObject joCellDefault = joDefaultColumns.getObject(0);
        joCellDefault.set("border-top", "2");
        joCellDefault.set("border-left", "2");
        joCellDefault.set("border-right", "2");
        joCellDefault.set("border-bottom", "2");

        joCellDefault.set("padding-top", "2");
        joCellDefault.set("padding-left", "2");
        joCellDefault.set("padding-right", "2");
        joCellDefault.set("padding-bottom", "2");
        
        
        JArray jaColumnDefaults = ColumnRegistry.getInstance(act.getContext()).getColumnCSS(act);

        for (int n = 0; n < jaColumnDefaults.getSize(); n++) {
            
                // Column CSS entries are appended after the default cell, so the default stays at
                // index 0.
                joDefaultColumns.add(jaColumnDefaults.get(n));

        }

        
    }

}
