/*
 * Keeps a per-quote manufacturer filter as a JSON file in the undo buffer's auto-save directory
 * and answers questions against it. The two setFilter variants and removeFilter write that file,
 * and reset deletes it. isManufactureredFiltered, getFilterMessage and getFilterMessages re-read
 * the file through getJSON on every call, while isFiltered reads it once into hsFiltered. Each
 * stored entry has an "id" and an "isResell" flag, held in the "FilteredManufacturers" array
 * beside the quote's DBID and QuoteID. Errors are logged and swallowed, so callers get false, null
 * or an empty list instead of an exception.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.io.FileName;
import norian.io.RWFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class FilterMaterial
{
/**
 * Supplies the quote identity for the file name and the manufacturer list walked by the
 * control-registry variant of setFilter.
 */
IQuoteTransactionSet qts;
/** Cache used to speed up isFiltered() */
HashSet<String> hsFiltered;
	
	public FilterMaterial(IQuoteTransactionSet qts)
	{
		this.qts = qts;
	}
	
	/**
	 * Builds the name from the quote's DBID and QuoteID, so DBID 5 and QuoteID 77 give
	 * "5_77.filter", then strips characters FileName rejects; every read and write here goes
	 * through this same name.
	 */
	public File getFilterFile()
	{
		_CHSC_QUOTE q = qts.getQuote();
		File fileDir = UndoBuffer.getAutoSaveDirectory();
		String strKey = q.getDBID()+"_"+q.getQuoteID()+".filter";
		strKey = FileName.zapBadCharacters(strKey);
		return new File(fileDir, strKey);
	}
	
	public void reset() 
	{
		// The result of delete is ignored, so a missing file is not an error; afterwards getJSON
		// returns null and the readers report no filter.
		getFilterFile().delete();
	}
	
	/**
	 * Replaces the whole file with the given array as passed; the readers look up "id" and
	 * "isResell" in each of its entries.
	 */
	public void setFilter(JArray manufacturers)
	{
		try
		{
			JObject jo = new JObject();
			jo.set("DBID", qts.getQuote().getDBID());
			jo.set("QuoteID", qts.getQuote().getQuoteID());
			jo.set("FilteredManufacturers", manufacturers);
			write(jo);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Reads one checkbox per manufacturer, named "Resell:" or "Commissioned:" plus its ID, such as
	 * "Resell:42", and stores an entry for each checked box; with no manufacturer list an empty
	 * array is written.
	 */
	public void setFilter(IControlRegistry cr) 
	{
		try
		{
			JObject jo = new JObject();
			jo.set("DBID", qts.getQuote().getDBID());
			jo.set("QuoteID", qts.getQuote().getQuoteID());
			JArray ja = new JArray();
			jo.set("FilteredManufacturers", ja);
			if(qts.getManufacturerList() != null)
			{
				for(IQuoteManufacturer qm : qts.getManufacturerList())
				{
					String strName;
					if(qm.isResell())
						strName = "Resell:";
					else
						strName = "Commissioned:";
					strName = strName+qm.getManufacturerID();
					
					if(cr.getControlValueBoolean(strName))
					{
						JObject joFiltered = new JObject();
						joFiltered.set("id",qm.getManufacturerID());
						joFiltered.set("isResell", qm.isResell());
						ja.add(joFiltered);
					}
				}
			}
			
			RWFile.writeString(getFilterFile(), jo.getJSON());
			}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}	
	}
	
	/**
	 * Returns null when the file is absent or reads as null; a parse failure propagates to the
	 * caller, which logs it.
	 */
	JObject getJSON() throws Exception
	{
		JObject jo = null;
		File file = getFilterFile();
		if(file.isFile())
		{
			String strJSON = RWFile.readString(getFilterFile());
			if(strJSON != null)
				jo = new JObject(strJSON);
		}
		return jo;
	}
	
	public boolean isManufactureredFiltered(String checkBoxID)
	{
		try
		{
			// checkBoxID is compared with "Resell" or "Commissioned" joined to the stored id with
			// no separator, so isResell true and id 42 give "Resell42"; no file, no array, no
			// match or an error all give false.
			JObject jo = getJSON();
			if(jo != null && jo.getArrayForKey("FilteredManufacturers") != null)
			{
				JArray ja = jo.getArrayForKey("FilteredManufacturers");
				if (ja!=null && ja.getSize() >0)
				{
					for(int n =0; n < ja.getSize(); n++)
					{
						JObject joFiltered = ja.getObject(n);
						String manufacturerID = joFiltered.getStringForKey("id");
						String isResell = joFiltered.getBooleanForKey("isResell") ? "Resell" : "Commissioned";
						StringBuilder key = new StringBuilder(isResell).append(manufacturerID);
						if(key.toString().equals(checkBoxID))
							return true;
					}
				}
				return false;
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
			
		}
		return false;
	}
	
	public String getFilterMessage(UserContext context)
	{
		String strMessage = null;
		try
		{
			// Produces "Filtered for: " followed by the manufacturer names separated by ", ", or
			// null when the file, the array or its entries are missing.
			JObject jo = getJSON();
			if(jo != null && jo.getArrayForKey("FilteredManufacturers") != null)
			{
				JArray ja = jo.getArrayForKey("FilteredManufacturers");
				if (ja!=null && ja.getSize() >0)
				{
					for(int n =0; n < ja.getSize(); n++)
					{
						if(strMessage == null)
							strMessage = "Filtered for: ";
						else
							strMessage = strMessage + ", ";
						strMessage = strMessage + CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, ja.getObject(n).getStringForKey("id"));
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return strMessage;
	}
	
	public ArrayList<JObject> getFilterMessages(UserContext context)
	{
		ArrayList<JObject>jObjs = new ArrayList<JObject>();
		try
		{
			JObject jo = getJSON();
			if(jo != null && jo.getArrayForKey("FilteredManufacturers") != null)
			{
				JArray ja = jo.getArrayForKey("FilteredManufacturers");
				if (ja!=null && ja.getSize() >0)
				{
					for(int n =0; n < ja.getSize(); n++)
					{
						// Each entry is copied by serializing and parsing it again, so setting
						// "name" does not change the array read from the file.
						JObject manufacturerJson = new JObject(ja.getObject(n).getJSON());
						manufacturerJson.set("name", CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, ja.getObject(n).getStringForKey("id")));
						jObjs.add(manufacturerJson);
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return jObjs;
	}
	
	
	public void removeFilter(String manufactureID, boolean isResell) {
		try{
				// Keeps every entry whose id or isResell differs from the arguments, so only the
				// exact id-and-type pair is dropped; when there is no file or array nothing is
				// written.
				JObject jo = getJSON();
				if(jo != null && jo.getArrayForKey("FilteredManufacturers") != null)
				{
					JArray ja = jo.getArrayForKey("FilteredManufacturers");
					JArray nJa = new JArray();
					if (ja!=null && ja.getSize() >0)
					{
						for(int n =0; n < ja.getSize(); n++)
						{
							JObject jFilter = ja.getObject(n);
							if(!NString.equals(jFilter.getStringForKey("id"), manufactureID) || jFilter.getBooleanForKey("isResell") != isResell)
								nJa.add(jFilter);
						}
					}
					jo.set("FilteredManufacturers", nJa);
					RWFile.writeString(getFilterFile(), jo.getJSON());
				}
			}
		catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		
	}
	
	
	public boolean isFiltered(IQuoteTransactionSetRow qtsr)
	{
		// The set is filled from the file on the first call only, with keys escaped by
		// toXMLAttribute, and later setFilter, removeFilter or reset calls on this instance do not
		// refresh it.
		if (hsFiltered==null)
		{
			hsFiltered = new HashSet<String>();
			try
			{
				JObject jo = getJSON();
				if(jo != null && jo.getArrayForKey("FilteredManufacturers") != null)
				{
					JArray ja = jo.getArrayForKey("FilteredManufacturers");
					for(int n =0; n < ja.getSize(); n++)
					{
						JObject joFiltered = ja.getObject(n);
						String strKey;
						if(joFiltered.getBooleanForKey("isResell"))
							strKey = "Resell";
						else
							strKey = "Commissioned";
						strKey = strKey+joFiltered.getStringForKey("id");
						strKey = JavaScriptEscapeRoutines.getInstance().toXMLAttribute(strKey);
						hsFiltered.add(strKey);
					}
				}
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);	
			}
		}
		boolean bFiltered;
		// An empty set means no filter is active, so no row is hidden.
		if(hsFiltered.isEmpty())
			bFiltered = false;
		else
		{
			// Only parts, kit components or lamps, accessories, adders and notes can be filtered.
			// Such a row is filtered when its type-and-manufacturer key is absent from the set;
			// with only "Resell42" stored, a commissioned row of manufacturer 42 returns true.
			if(qtsr.isPart() || qtsr.isKitComponentOrLamp(true) || qtsr.isAcc() || qtsr.isAdder() || qtsr.isNote())
			{
				String strKey;
				if(qtsr.isResell())
					strKey = "Resell";
				else
					strKey = "Commissioned";
				strKey = strKey+qtsr.getManufacturerID();
				if(hsFiltered.contains(strKey))
					bFiltered = false;
				else
					bFiltered = true;
			}
			else
				bFiltered = false;
		}
		return bFiltered;
	}
	
	private void write(JObject json) throws IOException 
	{
		RWFile.writeString(getFilterFile(), json.getJSON());
	}	
}
