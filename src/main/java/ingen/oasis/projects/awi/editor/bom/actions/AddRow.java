/*
 * Asks the server to add a row for the current selection. Each selected cell ID becomes an object
 * with a "Signature" key in the "UpdateCell" array, and the whole request is sent through the BOM
 * manager's transact call. Any exception is logged rather than passed to the caller.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/********************************************************************************
* This class is a user action for 'add row'.                                     
*                                                                                
*                                                                                
********************************************************************************/

public class AddRow extends Action
{
  
  public AddRow(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
            List<String>sel=getBOM().getSelectionModel().getSelected();
          // A null or empty selection sends nothing, so running the action with no cells chosen
          // has no effect.
          if (sel!=null && sel.size()>0)
          {
            JObject jRequest=new JObject();
            JArray ja=new JArray();
            jRequest.set("Request","AddRowAndGetBOM");
            jRequest.set("UpdateCell",ja);
            // Every selected ID gets its own entry, so a row with several selected cells is listed
            // once per cell.
            for (String strSignature:sel)
            {
              JObject jo=new JObject();
              ja.add(jo);
              jo.set("Signature",strSignature);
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
