// Stand-in for the platform class ingen.oasis.core.awi.GenericControlData, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.Map;

/** A data source that just keeps the values set on it, by name and row. */
public class GenericControlData implements IControlData
{
	UserContext context;
	String strURI;
	final Map<String, Object> hmValues = new HashMap<>();

	public GenericControlData()
	{
	}
	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}
	@Override
	public UserContext getContext()
	{
		return context;
	}
	@Override
	public void setURI(String strURI) throws Exception
	{
		this.strURI = strURI;
	}
	@Override
	public String getURI()
	{
		return strURI;
	}
	@Override
	public Object getValue(String strName, int nRow)
	{
		return hmValues.get(strName + "#" + nRow);
	}
	@Override
	public void setValue(String strName, int nRow, Object value)
	{
		hmValues.put(strName + "#" + nRow, value);
	}
}
