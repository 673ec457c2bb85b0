/*
 * Reads the system clipboard as text and writes it into the grid starting at the cell being
 * edited. Newlines separate rows and tabs separate columns. All values go out in one
 * "UpdateAndGetBOM" request, each as a "Signature" and "Value" pair. If no cell is being edited,
 * nothing is sent.
 */
package ingen.oasis.projects.awi.editor.bom.actions;

import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.core.awi.tsview.swing.Cell;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

/********************************************************************************
* This class will paste all of the data stored on the clipboard into the cells  
*   selected in the currently active bom.                                        
*                                                                                
********************************************************************************/

public class Paste extends Action
{
  
  public Paste(BOMManager bom)
  {
    super(bom);
  }
  
  public void doAction() 
  {
    try
    {
            boolean bHaveChanges=false;
            Clipboard clip=Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable tfr=clip.getContents(null); 
            // Clipboard contents that are not text throw here, and the exception is only logged.
            String strPaste=(String)tfr.getTransferData(DataFlavor.stringFlavor);
            JObject jRequest=new JObject();
            JArray ja=new JArray();
            jRequest.set("Request","UpdateAndGetBOM");
            jRequest.set("UpdateCell",ja);
            Cell cellDestination=getBOM().getCellWithUniqueID(getBOM().getSelectionModel().getEditCellID());
            if (cellDestination!=null)
            {
              // Clipboard line r, field c goes to grid position (destRow + r, destColumn + c). For
              // example, editing row 4, column 2 and pasting "a", tab, "b", newline, "c" writes a
              // to (4,2), b to (4,3) and c to (5,2).
              int nDestRow=getBOM().getCellRowIndex(cellDestination);
              int nDestColumn=getBOM().getCellColumnIndex(cellDestination);
              int nRow=0;
              for (String strLine:NString.splitBy(strPaste,'\n'))
              {
                int nColumn=0;
                for (String strCell:NString.splitBy(strLine,'\t'))
                {
                  Cell c=getBOM().getCellAt(nDestRow+nRow,nDestColumn + nColumn);
                  String strID;
                  if (c==null)
                    strID="N"+(nDestRow+nRow)+"_"+ getBOM().getColumnName(nDestColumn + nColumn);
                  else
                    strID=c.getUniqueID();
                  JObject jo=new JObject();
                  ja.add(jo);
                  jo.set("Signature",strID);
                  jo.set("Value",strCell);
                  bHaveChanges=true;
                  nColumn++;
                }
                nRow++;
              }
              // bHaveChanges stays false only when splitting the clipboard text produced no fields
              // at all.
              if (bHaveChanges)
                getBOM().transact(jRequest);
            }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
