/*
 * Asks the server's undo buffer to redo with an "UndoBuffer" request whose "Action" is "Redo". The
 * Undo action sends the same request with "Undo".
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import norian.json.JObject;
import norian.util.Debug;

public class Redo extends Action
{
  public Redo(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
      JObject jRequest=new JObject();
      jRequest.set("Request","UndoBuffer");
      jRequest.set("Action","Redo");
      this.getBOM().transact(jRequest);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
