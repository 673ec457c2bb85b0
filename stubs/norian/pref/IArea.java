// Stand-in for the platform interface norian.pref.IArea, written from its callers.
package norian.pref;

/**
 * One named area of preferences (global, user or session). get answers the default when the
 * name has no value; set stores the value at once.
 */
public interface IArea {

	String get(String strName, String strDefault);

	int get(String strName, int nDefault);

	boolean get(String strName, boolean bDefault);

	float get(String strName, float fDefault);

	long get(String strName, long lDefault);

	void set(String strName, String strValue);

	void set(String strName, int nValue);

	void set(String strName, boolean bValue);

	void set(String strName, long lValue);

	void set(String strName, float fValue);
}
