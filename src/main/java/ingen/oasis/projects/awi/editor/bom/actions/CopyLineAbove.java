/*
 * Sends a "CopyLineAbove" request that names the lead selected cell as "TargetCell". When the lead
 * selection is blank, nothing is sent.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class CopyLineAbove extends Action
{
  public CopyLineAbove(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction()
  {
    try
    {
      String strSelected=this.getBOM().getSelectionModel().getLeadSelectionID();
      // Only the lead cell matters here; any other selected cells are ignored.
      if (!NString.blank(strSelected))
      {
        JObject jRequest=new JObject();
        jRequest.set("Request","CopyLineAbove");
        jRequest.set("TargetCell",strSelected);
        getBOM().transact(jRequest);
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
