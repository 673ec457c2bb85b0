/*
 * Answers a dropdown lookup for one quote BOM editor column. It resolves the request's
 * transaction, finds the quote line that the cell belongs to, and asks the column's DropdownSource
 * for entries matching the typed text. The matches are returned under "Matching". An unknown
 * column or a row that may not use the dropdown is reported as "Error" or "ErrorMessage" in the
 * response instead of being thrown.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.sql.DBObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectEditorDropdown extends APIListing
{
@Override
public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
{
	String strColumn = jRequest.getStringForKey("Column");
	String strText =jRequest.getStringForKey("Text");	
	CHSC_QUOTELINE line = null;
	String uriTrimmed = jRequest.getStringForKey("Transaction");
	
	// The page ID is trimmed only from a non-blank URI; a blank one reaches URIToObject unchanged.
	if (!NString.isBlank(uriTrimmed))
		uriTrimmed = URIToObject.trimPageId(uriTrimmed);
	URIToObject uto = new URIToObject(uriTrimmed);
	
	DBObject dbo = null;
	if (dbo==null)
		dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

	if (dbo instanceof CHSC_QUOTE)
	{
		//TODO: OASIIS Hack - need to update this for OASIS formatted ID's
		CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
		String strCell = jRequest.getStringForKey("Cell");
      // The first run of digits in the cell ID is taken as the line UID, so "cell_15_3" gives 15.
      // With no digits the line stays null and no row check applies, and a digit run too large for
      // an int makes parseInt throw out of process.
      Pattern pattern = Pattern.compile("\\d+");
      Matcher matcher = pattern.matcher(strCell);
	      if (matcher.find())
	      {
	      	int nLine = Integer.parseInt(matcher.group());
	      	line = quote.getLineByUID(nLine);
	      }
	}
	
	DropdownSource cd = ColumnRegistry.getInstance(ctx.getUserContext()).getDropdownSource(strColumn);
	if(cd == null)
		jResponse.set("Error", "Column undefinied: "+strColumn);
	else if(cd instanceof DropdownSource)
	{
		boolean bGetDropdown = true;
		// Catalog lookups are refused for a line whose quantity code is set to anything but A, C
		// or L; a blank code, no line, or any other column still gets the dropdown.
		if(line!= null && NString.equals(cd.getName(), "Catalog") && !NString.isBlank(line.getQuantityCode()) && !NString.equals(line.getQuantityCode(), "A") && !NString.equals(line.getQuantityCode(), "C") && !NString.equals(line.getQuantityCode(), "L"))
			bGetDropdown = false;
		
		if(bGetDropdown)
		{
			DropdownSource ds = cd;
			JArray jaMatching = ds.getDropdownData(ctx, strText);	
			jResponse.set("Matching", jaMatching);	
		}
		else
			jResponse.set("ErrorMessage", "Row is not dropdown enabled");
	}
	else
		jResponse.set("Error", "Column does is not dropdown enabled: "+strColumn);
	
	
	return jResponse;
}
}
