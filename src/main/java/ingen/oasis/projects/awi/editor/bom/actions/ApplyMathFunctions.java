/*
 * Gathers row IDs and sends them, with the dialog's settings, as an "ApplyMathFunctions" request.
 * The IDs come from the selected cells or from every line of the BOM, depending on the
 * "MathFunctionsSelectedRows" control. The dialog's window is closed afterwards whether or not
 * anything was sent.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import java.awt.Component;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Locate;
import norian.util.Debug;
import norian.util.NString;

public class ApplyMathFunctions extends Action
{
  /**
   * Control registry of the dialog whose values fill the request and whose "Ok" control locates
   * the window to close.
   */
  IControlRegistry cr;
  public ApplyMathFunctions(BOMManager bom,IControlRegistry cr)
  {
    super(bom);
    this.cr=cr;
  }
  
  public void doAction() 
  {
    try
    {
      JObject jRequest=new JObject();
      JArray ja=new JArray();
      jRequest.set("Request","ApplyMathFunctions");
      jRequest.set("Rows",ja);
      if ((Boolean)this.cr.getControlValue("MathFunctionsSelectedRows",false))
      {
        for (String strCell:this.getBOM().getSelectionModel().getSelected())
        {
          // Cell IDs are split on '_', and only IDs with exactly two parts add their first part,
          // the row ID. For example, "A7_Cost" contributes "A7". A row with several selected cells
          // is added once per cell.
          String[]astr=NString.splitBy(strCell,'_');
          if (astr.length==2)
            ja.add(astr[0]);
          getBOM().getCellWithUniqueID(strCell);
        }
      }
      else
      {
        // Otherwise the "ID" of each line is taken, in line order, regardless of the selection.
        JArray jaLines=(JArray)getBOM().getLines();
        for (int nLine=0;nLine<jaLines.getSize();nLine++)
        {
          JObject joLine=jaLines.getObject(nLine);
          String strRowID=joLine.getStringForKey("ID");
          ja.add(strRowID);
        }
      }
      // The settings are read and sent only when at least one row was gathered. With no rows, the
      // dialog simply closes.
      if (ja.getSize()>0)
      {
        jRequest.set("UseValuesFrom",this.cr.getControlValue("MathFunctionsUseValuesFrom","Cost"));
        jRequest.set("PlaceResultIn",this.cr.getControlValue("MathFunctionsPlaceResultIn","Cost"));
        jRequest.set("Multiplier",this.cr.getControlValue("MathFunctionsMultiplier","="));
        jRequest.set("RoundToNearest",this.cr.getControlValue("MathFunctionsRoundToNearest","="));
        jRequest.set("SaveMacro",this.cr.getControlValue("MathFunctionsSaveMacro","N"));
        this.getBOM().transact(jRequest);
      }
      // Closing happens inside the try block, so an exception earlier in the method leaves the
      // dialog open.
      IControlSwing ics=(IControlSwing)this.cr.getControl("Ok");
      Locate.locateWindow((Component)ics).dispose();
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
