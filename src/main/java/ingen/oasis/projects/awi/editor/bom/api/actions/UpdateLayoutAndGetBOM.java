/*
 * Stores column widths sent by the client in the quote's layout. Each update's signature is
 * matched against the COLUMNWIDTHS entries, whose names pass through convert27to40 first. The
 * matching entry's VALUE takes the new width. The layout is then written back to the quote as text
 * and saved. The lines are returned whether or not anything changed, and nothing is saved when
 * UpdateCell or COLUMNWIDTHS is absent.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.projects.awi.editor.bom.api.AliasColumnNames;

import istad.chs.data._CHSC_QUOTE;

import norian.json.JArray;
import norian.json.JObject;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class UpdateLayoutAndGetBOM implements IAction
{
	public UpdateLayoutAndGetBOM()
	{
		
	}

	@Override
	public String getName()
	{
		return "UpdateLayoutAndGetBOM";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception
	{
		ingen.oasis.projects.awi.editor.bom.api.ActionState act =
			(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
	
		JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
		if (jaCellUpdates != null)
		{
			_CHSC_QUOTE quote = act.getQuoteTransactionSet().getQuote();
			IXMLNode layoutNode = act.getQuoteLayout();
			IXMLNode nWidths = layoutNode.getNodeAtPath("COLUMNWIDTHS");
			if (nWidths != null)
			{
				for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++)
				{
					JObject jUpdate = jaCellUpdates.getObject(nUpdate);
					String strName = jUpdate.getStringForKey("Signature");
					// Only the first matching column is updated, and a signature with no match is
					// ignored.
					for (IXMLNode nCol : nWidths.getChildren())
					{
						String strNameT = nCol.getNodeValueAtPath("NAME");
						strNameT = AliasColumnNames.getInstance().convert27to40(strNameT);
						if (strNameT.equals(strName))
						{
							nCol.getNodeAtPath("VALUE").setNodeValue(jUpdate.getIntegerForKey("Width"));
							break;
						}
					}
				}
				
				String strLayout = DocWriter.getInstance().getString(layoutNode);
				// The first three and last five characters of the serialized text are dropped
				// before it is stored on the quote.
				strLayout = strLayout.substring(3, strLayout.length() -5);
				quote.setLayout(strLayout);
				
				act.saveChanges(true);
			}
		}
		
		act.getLines(true);
	}
}
