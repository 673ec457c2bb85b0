/*
 * Asks the user to confirm, then sends a "RemoveRow" request that lists the selected cells and the
 * lead cell, each under "Signature". Any answer other than "Remove" sends nothing.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Question;
import norian.util.Debug;
import norian.util.NString;

public class RemoveRow extends Action
{
  
  public RemoveRow(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
        List<String> sel = getBOM().getSelectionModel().getSelected();
        // The lead cell is appended to the selected list, so it is listed twice when it is also
        // selected.
        if (getBOM().getSelectionModel().getLeadSelectionID() != null)
          sel.add(getBOM().getSelectionModel().getLeadSelectionID());
        if (sel != null && sel.size() > 0) 
        {
          // The dialog is parented to the BOM control. "Remove" is the confirming choice and
          // "Cancel" the only other button.
          String strRC= Question.question(this.getBOM().getBOMControl(),"Remove selected rows?","Ok to remove the selected rows?","Remove",new String[]{"Cancel"});
          if (NString.equals(strRC,"Remove"))
          {
            JObject jRequest = new JObject();
            JArray ja = new JArray();
            jRequest.set("Request", "RemoveRow");
            jRequest.set("UpdateCell", ja);
            for (String strSignature : sel)
            {
              JObject jo = new JObject();
              ja.add(jo);
              jo.set("Signature", strSignature);
            }
            getBOM().transact(jRequest);
          }
        }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
