// Stand-in for the platform interface ingen.oasis.core.awi.IControl, written from its callers.
package ingen.oasis.core.awi;

/**
 * A named control of a page. It is bound to a row of the page's data source (IControlData):
 * setValues() loads its value from the source, getValues() stores its value back.
 */
public interface IControl
{
	String getName();
	String getStringValue();
	void setStringValue(String str);
	Object getNativeValue();
	void setNativeValue(Object o);
	IControlRegistry getControlRegistry();
	void bind(IControlData cd, int nRow) throws Exception;
	IControlData getControlData();
	int getRow();
	void getValues() throws Exception;
	void setValues() throws Exception;
}
