/*
 * Copies the selected cells to the system clipboard as tab-separated text, one line per row. It
 * also reports the copied row IDs to the server in a "SaveCopyRows" request sent with sendOnly
 * instead of transact. Exceptions are logged.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class CopySelected extends Action
{
  
  public CopySelected(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
        StringBuilder sb=new StringBuilder();
        // strLastRow and bFirstCell track row changes. A new line starts whenever a cell's row
        // part differs from the previous cell's, and the first cell of each line gets no leading
        // tab.
        String strLastRow=null;
        boolean bFirstCell=true;
        JObject jRequest=new JObject();
        JArray ja=new JArray();
        jRequest.set("Request","SaveCopyRows");
        jRequest.set("Rows",ja);
        for (String strCell:this.getBOM().getSelectionModel().getSelected())
        {
          String[]astr=NString.splitBy(strCell,'_');
          if (astr.length==2)
          {
            ja.add(astr[0]);
            // For example, selecting "A1_Qty", "A1_Cost" and "A2_Qty" with texts 3, 10 and 4
            // yields "3", tab, "10", newline, "4".
            if (sb.length()>0)
            {
              if (!NString.equals(astr[0],strLastRow))
              {
                sb.append("\n");
                bFirstCell=true;
              }
            }
          }
          if (!bFirstCell)
            sb.append("\t");
          Cell cell=getBOM().getCellWithUniqueID(strCell);
          sb.append(cell.getText());
          bFirstCell=false;
          strLastRow=astr[0];
        }
        // The server is told only when some ID split into a row part. The clipboard is set either
        // way.
        if (ja.getSize()>0)
        {
          this.getBOM().sendOnly(jRequest);
        }
        Clipboard clip=Toolkit.getDefaultToolkit().getSystemClipboard();
        clip.setContents(new StringSelection(sb.toString()),null);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
