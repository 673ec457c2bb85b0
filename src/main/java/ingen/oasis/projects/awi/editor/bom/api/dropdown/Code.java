/*
 * Serves the Code dropdown from a fixed list of line codes, which the constructor chooses by
 * application type. getDropdownData returns each code that starts with the typed value, or every
 * code when nothing is typed.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.specialization.Specialization;

import java.util.ArrayList;
import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Code implements DropdownSource
{
	ArrayList<String> al;

	public Code()
	{
		if ( al == null )
		{	al = new ArrayList<String>();
			// Rep and manufacturer applications get Break, OVERAGE, CQ and CHARGE. Other
			// applications get PROFIT, REP and Misc instead. All other codes are shared by both
			// lists.
			if ( Specialization.getApplication().isRep() 
				|| Specialization.getApplication().isManufacturer()
				)
			{	String[] strs = { 
					"Blank",
					"Break",
					"NOTE",
					"Int Note",
					"OVERAGE",
					"LOT",
					"SUBTOTAL",
					"NO QUOTE",
					"ACC",
					"LAMP",
					"KIT",
					"COMPONENT",
					"OPTION",
					"WIN OPTION",
					"Pending OPTION",
					"LOST OPTION",
					"ABANDONED OPTION",
					"CQ" , "CHARGE"
					};

				al.addAll( Arrays.asList(strs));
			} else
			{
				
				String[] strs = { 
						"Blank",
						"NOTE",
						"Int Note",
						"PROFIT",
						"LOT",
						"REP",
						"SUBTOTAL",
						"NO QUOTE",
						"ACC",
						"LAMP",
						"KIT",
						"COMPONENT",
						"OPTION",
						"WIN OPTION",
						"Pending OPTION",
						"LOST OPTION",
						"ABANDONED OPTION",
						"Misc"
						};

				al.addAll( Arrays.asList(strs));
			}
		}
	}
		

	public String getName() { return "Code"; }

	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{

		JArray jaMatching = new JArray();

		for ( String str : this.al )
		{
			// A blank value lets every code through. For example, "LO" keeps LOT and LOST OPTION.
			if ( 
				!NString.blank(strValue)
				&&
				!NString.startsWith(str, strValue)
				)
			{	continue; 
			}
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", str);
		}

		return jaMatching;
	}

}
