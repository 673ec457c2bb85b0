// Stand-in for the platform class ingen.oasis.core.exceptions.HardStop, written from its callers.
package ingen.oasis.core.exceptions;

/**
 * Stops an action with a message for the user (not a fault of the program).
 */
public class HardStop extends Exception {

	public HardStop(String strMessage) {
		super(strMessage);
	}
}
