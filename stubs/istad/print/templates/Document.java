// Stand-in for the platform class istad.print.templates.Document, written from its callers.
package istad.print.templates;

import java.util.LinkedHashMap;
import java.util.Map;

// The data of one printed document: the template it is drawn with, and named values (text or
// DynamicTable) that the template's fields and tables refer to. A printer job renders it.
public class Document
{
	String strTemplate;
	final LinkedHashMap<String, Object> hmData = new LinkedHashMap<String, Object>();

	public Document()
	{
	}
	public Document(String strTemplate)
	{
		this.strTemplate = strTemplate;
	}
	public String getTemplate()
	{
		return strTemplate;
	}
	public void setData(String strName, Object value)
	{
		hmData.put(strName, value);
	}
	public Object getData(String strName)
	{
		return hmData.get(strName);
	}
	// All values by name, in the order they were set.
	public Map<String, Object> getDataMap()
	{
		return hmData;
	}
}
