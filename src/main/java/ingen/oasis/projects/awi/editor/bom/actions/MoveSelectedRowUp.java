/*
 * Sends a "MoveRowUpAndGetBOM" request listing each selected cell under "Signature". It mirrors
 * the move-down action, differing only in the request name. A null or empty selection sends
 * nothing.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class MoveSelectedRowUp extends Action
{
  public MoveSelectedRowUp(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
            List<String>sel = getBOM().getSelectionModel().getSelected();
            if (sel != null && sel.size() > 0)
            {
              JObject jRequest = new JObject();
              JArray ja = new JArray();
              jRequest.set("Request", "MoveRowUpAndGetBOM");
              jRequest.set("UpdateCell", ja);
              for (String strSignature:sel)
              {
                JObject jo = new JObject();
                ja.add(jo);
                jo.set("Signature", strSignature);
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
