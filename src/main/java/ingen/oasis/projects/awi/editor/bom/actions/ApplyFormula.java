/*
 * Sends the text typed in the "FormulaBox" control as an "ApplyFormula" request, together with the
 * selected cell IDs. Blank formula text sends nothing. Exceptions, including a failed cast of the
 * control value to String, are only logged.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class ApplyFormula extends Action
{
	public ApplyFormula(BOMManager bom)
	{
		super(bom);
	}
	
	public void doAction() 
	{
		try
		{
				String strFormulaText=(String)this.getBOM().getControlRegistry().getControlValue("FormulaBox","");
				if (!NString.isBlank(strFormulaText))
				{
					JObject jRequest=new JObject();
					JArray ja=new JArray();
					jRequest.set("Request","ApplyFormula");
					jRequest.set("UpdateCell",ja);
					jRequest.set("FormulaText",strFormulaText);
					// Unlike the row actions, the IDs are added as bare strings, not as objects
					// with a "Signature" key. An empty selection still sends the request, with an
					// empty array.
					for (String str:getBOM().getSelectionModel().getSelected())
					{
						ja.add(str);
					}
					getBOM().transact(jRequest);
				}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
