/*
 * Sends a "MoveRowDownAndGetBOM" request listing each selected cell under "Signature", for the
 * server to move those rows down. A null or empty selection sends nothing, and exceptions are
 * logged.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/********************************************************************************
* This class is a user action for "move row down".                               
*                                                                                
*                                                                                
********************************************************************************/

public class MoveSelectedRowDown extends Action
{
  
  public MoveSelectedRowDown(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
      List<String>sel=getBOM().getSelectionModel().getSelected();
      if (sel!=null && sel.size()>0)
      {
        JObject jRequest=new JObject();
        JArray ja=new JArray();
        jRequest.set("Request","MoveRowDownAndGetBOM");
        jRequest.set("UpdateCell",ja);
        // Entries follow the order of the selection list, and a row with several selected cells is
        // listed once per cell.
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
