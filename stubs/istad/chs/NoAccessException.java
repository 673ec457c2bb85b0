// Stand-in for the platform class istad.chs.NoAccessException, written from its callers.
package istad.chs;

/** The signed-in user lacks the rights an action asks for. */
public class NoAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoAccessException(String strMessage) {
		super(strMessage);
	}
}
