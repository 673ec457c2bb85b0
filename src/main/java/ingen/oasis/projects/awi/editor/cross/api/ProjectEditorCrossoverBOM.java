/*
 * Extends the BOM project editor. The base response's layout is replaced with one loaded from a
 * bundled JSON resource, and a style rule for CROSS rows is appended to the settings rows.
 * newActionState supplies the crossover ActionState, so each row gains the extra lines that the
 * style targets.
 */
package ingen.oasis.projects.awi.editor.cross.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.bom.api.ProjectEditorBOM;

import java.io.IOException;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ProjectEditorCrossoverBOM extends ProjectEditorBOM {

	/**
	 * Static cache shared by every instance; it holds the resource text after the first
	 * getLayoutJSON call.
	 */
	static String strJSON;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = super.process(ctx, mon, jResponse, jRequest, mm);
		//Replace default layout with custom layout settings.
		//Get response and set to custom layout
		if(jo.getObjectForKey("layout") != null) {
			// The layout is replaced only when the base response already had one.
			jo.set("layout", new JObject(getLayoutJSON()));
		}
		if(jo.getObjectForKey("settings") != null) {
			// The new rule is appended to the settings object's existing "rows" array.
			JArray jaRows = jo.getObjectForKey("settings").getArrayForKey("rows");
            JObject joCross = new JObject();
            jaRows.add(joCross);
			//Apply settings to CROSS only, gray background, italic, slightly smaller font
			JArray jaType = new JArray();
			// Matches the "CROSS" code that ActionState writes on each crossover line.
			jaType.add("CROSS");
			joCross.set("type", jaType);

			JObject joDefault = new JObject();
			joDefault.set("name", "@default");
			joDefault.set("font-style", "italic");
			joDefault.set("font-size", "10");
			joDefault.set("background", "#F4F4F4");
			
			JArray jaColumns = new JArray();
			jaColumns.add(joDefault);
			
			joCross.set("columns", jaColumns);
		}
		return jo;
	}

	/**
	 * The first call reads the resource; later calls return the cached text.
	 */
	public String getLayoutJSON() throws IOException {
		if(strJSON == null) {
			strJSON = LoadResource.loadAsString(getClass(), "ProjectEditorCrossoverBOM.json");
		}
		return strJSON;
	}

	@Override
	public ActionState newActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception {
		return new ActionState(ctx, jResponse, jRequest);
	}

}
