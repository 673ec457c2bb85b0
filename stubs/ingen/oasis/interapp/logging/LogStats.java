// Stand-in for the platform class ingen.oasis.interapp.logging.LogStats, written from its callers.
package ingen.oasis.interapp.logging;

import istad.chs.UserContext;

import java.util.logging.Logger;

/**
 * Usage statistics. They went to the product's statistics server; this stand-in writes each one
 * to the log "ingen.oasis.stats" instead.
 */
public class LogStats {
	private static final LogStats instance = new LogStats();
	private static final Logger log = Logger.getLogger("ingen.oasis.stats");

	public static LogStats getInstance() {
		return instance;
	}

	public void sendStat(UserContext context, String strEvent, Object oSubject, String strDetail, String strExtra) {
		log.info(String.join(" | ", context == null ? "" : context.getUserID(), strEvent, String.valueOf(oSubject),
				strDetail == null ? "" : strDetail, strExtra == null ? "" : strExtra));
	}
}
