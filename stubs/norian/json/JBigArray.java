// Stand-in for the platform class norian.json.JBigArray, written from its callers.
package norian.json;

// An array meant for many rows (a whole search result); held like any JArray.
public class JBigArray extends JArray
{
	public JBigArray()
	{
	}
}
