// Stand-in for the platform class ingen.oasis.core.awi.event.ActionEvent, written from its callers.
package ingen.oasis.core.awi.event;

/** One command posted on a page, with the page's environment. */
public class ActionEvent
{
	final Environment env;
	final String strCommand;

	public ActionEvent(Environment env, String strCommand)
	{
		this.env = env;
		this.strCommand = strCommand;
	}
	public String getActionCommand()
	{
		return strCommand;
	}
	public Environment getEnvironment()
	{
		return env;
	}
}
