/*
 * Maps an integer win/loss code to one of three status strings.
 */
package ingen.oasis.projects.awi.editor.email.util;

public class WinLossStatusUtil {

    public static final String WIN_STATUS = "win";
    public static final String LOSS_STATUS = "loss";
    public static final String UNKNOWN_STATUS = "unknown";

    /**
     * -1 gives loss and 1 gives win; 0 and any other value, such as 2, give unknown.
     */
    public static String getWinLossStatus(int status) {
        switch (status) {
            case -1:
                return LOSS_STATUS;
            case 0:
                return UNKNOWN_STATUS;
            case 1:
                return WIN_STATUS;
            default:
                return UNKNOWN_STATUS;
        }
    }
}
