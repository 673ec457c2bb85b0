// Stand-in for the platform interface ingen.oasis.core.awi.tsview.api.IAction, written from its callers.
package ingen.oasis.core.awi.tsview.api;

/** One request of the grid (e.g. "UpdateAndGetBOM"), registered under getName(). */
public interface IAction
{
	String getName();
	void performAction(ActionState state) throws Exception;
}
