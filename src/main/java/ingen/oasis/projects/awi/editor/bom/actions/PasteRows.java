/*
 * Sends a "PasteRows" request whose "PasteCell" array holds the lead selected cell's ID. The
 * request is sent without any check on the selection, and exceptions are logged.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class PasteRows extends Action
{
  
  public PasteRows(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
          JObject jRequest=new JObject();
          JArray ja=new JArray();
          jRequest.set("Request","PasteRows");
          jRequest.set("PasteCell",ja);
          ja.add(this.getBOM().getSelectionModel().getLeadSelectionID());
          this.getBOM().transact(jRequest);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
