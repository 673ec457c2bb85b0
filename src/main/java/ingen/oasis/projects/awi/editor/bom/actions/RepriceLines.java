/*
 * Follows the same steps as the math-functions action, with a different request. Row IDs come from
 * the selected cells or from every line of the BOM, then an "RepriceLines" request is sent with
 * flags read from the dialog, and the dialog's window is closed. Exceptions are logged, and an
 * exception leaves the dialog open.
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

public class RepriceLines extends Action
{
  IControlRegistry cr;
  public RepriceLines(BOMManager bom,IControlRegistry cr)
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
      jRequest.set("Request","RepriceLines");
      jRequest.set("Rows",ja);
      // Whether to use the selection is read from the "MathFunctionsSelectedRows" control, the
      // same name the math-functions action reads.
      if ((Boolean)this.cr.getControlValue("MathFunctionsSelectedRows",false))
      {
        for (String strCell:this.getBOM().getSelectionModel().getSelected())
        {
          // Only IDs with exactly two '_'-separated parts contribute their row part. A row is
          // added once for each of its selected cells.
          String[]astr=NString.splitBy(strCell,'_');
          if (astr.length==2)
            ja.add(astr[0]);
          getBOM().getCellWithUniqueID(strCell);
        }
      }
      else
      {
        JArray jaLines=(JArray)getBOM().getLines();
        for (int nLine=0;nLine<jaLines.getSize();nLine++)
        {
          JObject joLine=jaLines.getObject(nLine);
          String strRowID=joLine.getStringForKey("ID");
          ja.add(strRowID);
        }
      }
      // The eleven flags are read only when at least one row was gathered. Each lookup passes "N"
      // as its second argument.
      if (ja.getSize()>0)
      {
        jRequest.set("ProjectPricing",this.cr.getControlValue("RepriceLinesProjectPricing","N"));
        jRequest.set("Book",this.cr.getControlValue("RepriceLinesBook","N"));
        jRequest.set("OBase",this.cr.getControlValue("RepriceLinesOBase","N"));
        jRequest.set("Base",this.cr.getControlValue("RepriceLinesBase","N"));
        jRequest.set("Cost",this.cr.getControlValue("RepriceLinesCost","N"));
        jRequest.set("Sell",this.cr.getControlValue("RepriceLinesSell","N"));
        jRequest.set("Level1",this.cr.getControlValue("RepriceLinesLevel1","N"));
        jRequest.set("Level2",this.cr.getControlValue("RepriceLinesLevel2","N"));
        jRequest.set("Level3",this.cr.getControlValue("RepriceLinesLevel3","N"));
        jRequest.set("AlwaysClearFormulas",this.cr.getControlValue("RepriceLinesAlwaysClearFormulas","N"));
        jRequest.set("RepriceMFGQuoteLines",this.cr.getControlValue("RepriceLinesRepriceMFGQuoteLines","N"));
        this.getBOM().transact(jRequest);
      }
      // The window holding the dialog's "Ok" control is disposed even when no request was sent.
      IControlSwing ics=(IControlSwing)this.cr.getControl("Ok");
      Locate.locateWindow((Component)ics).dispose();
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
