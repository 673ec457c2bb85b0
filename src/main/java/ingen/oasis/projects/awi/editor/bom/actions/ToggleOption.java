/*
 * Sends a "ToggleOption" request for a single cell fixed at construction, identified by its unique
 * ID under "CellID". The selection model is not consulted, and exceptions are logged.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/********************************************************************************
* This class is a user action.                                                   
*                                                                                
*                                                                                
********************************************************************************/

public class ToggleOption extends Action
{
  /**
   * The cell this action toggles. A null cell makes doAction throw, and that exception is only
   * logged, so nothing is sent.
   */
  Cell cell;
  public ToggleOption(BOMManager bom,Cell cell)
  {
    super(bom);
    this.cell=cell;
  }
  
  public void doAction() 
  {
    try
    {
              JObject jRequest=new JObject();
              JArray ja=new JArray();
              jRequest.set("Request","ToggleOption");
              jRequest.set("CellID",cell.getUniqueID());
              this.getBOM().transact(jRequest);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
