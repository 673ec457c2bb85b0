// Stand-in for the platform interface ingen.oasis.core.awi.IControlData, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

/**
 * The data source of a page: the host sets the user context and the page URI, the controls read
 * their values with getValue(name, row) and write them back with setValue(name, row, value).
 */
public interface IControlData
{
	void setContext(UserContext context);
	UserContext getContext();
	void setURI(String strURI) throws Exception;
	String getURI();
	Object getValue(String strName, int nRow);
	void setValue(String strName, int nRow, Object value);
}
