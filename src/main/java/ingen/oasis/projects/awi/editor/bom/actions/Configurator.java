/*
 * Sends a "Configurator" request for the selected cells plus the lead selection, then acts on the
 * "url" in the server's reply. A URL starting with "http" is opened through Internet.surfURL. Any
 * other non-null value is opened as a page through the Launcher, relative to the BOM control. A
 * reply without "url" does nothing further.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.swing.Launcher;
import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import istad.util.Internet;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/********************************************************************************
* This class is a user action for the configurator.                              
*                                                                                
*                                                                                
********************************************************************************/

public class Configurator extends Action
{
  
  public Configurator(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
            List<String>sel=getBOM().getSelectionModel().getSelected();
            // The lead cell is appended to the selected list, so it appears twice when it is also
            // among the selected cells.
            if (getBOM().getSelectionModel().getLeadSelectionID()!=null)
              sel.add(getBOM().getSelectionModel().getLeadSelectionID());
            if (sel!=null && sel.size()>0)
            {
              JObject jRequest=new JObject();
              JArray ja=new JArray();
              jRequest.set("Request","Configurator");
              jRequest.set("UpdateCell",ja);
              for (String strSignature:sel)
              {
                JObject jo=new JObject();
                ja.add(jo);
                jo.set("Signature",strSignature);
              }
              // Unlike the other row actions, this one uses the reply returned by transact.
              JObject joResponse=getBOM().transact(jRequest);
              String str=joResponse.getStringForKey("url");
              if (str!=null)
              {
                // This is a plain prefix test, so values beginning with "https" also take the
                // browser branch.
                if (str.startsWith("http"))
                  Internet.surfURL(joResponse.getStringForKey("url"));
                else
                  Launcher.getInstance().openPage(getBOM().getBOMControl(),str);
              }
            }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
