// Stand-in for the platform class ingen.oasis.o2o.Messages, written from its callers.
package ingen.oasis.o2o;

import java.util.ArrayList;

/**
 * Collects the reasons a routine gives for not doing its job; toString lists them one a line.
 */
public class Messages
{
	ArrayList<String>	alErrors	= new ArrayList<String>();

	public Messages()
	{
	}

	public void addErrorMessage(String str)
	{
		alErrors.add(str);
	}

	@Override
	public String toString()
	{
		return String.join("\n", alErrors);
	}
}
