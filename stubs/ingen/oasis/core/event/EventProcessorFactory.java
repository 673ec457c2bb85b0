// Stand-in for the platform class ingen.oasis.core.event.EventProcessorFactory, written from its callers.
package ingen.oasis.core.event;

import istad.chs.UserContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norian.web.jssp.JSSP;

/**
 * Finds event scripts and mail templates. A workgroup may replace one with a file in the folder
 * of setting oasis.events.dir (OASIS_EVENTS_DIR): first <dir>/<workgroup>/<name>,
 * then <dir>/<name>; otherwise the resource of that name beside the class is used.
 */
public class EventProcessorFactory {

	static EventProcessorFactory instance = new EventProcessorFactory();

	public static EventProcessorFactory getInstance() {
		return instance;
	}

	/** The processor of the event script; its eval does nothing when no script exists. */
	public EventProcessor getProcessor(UserContext context, Class<?> cls, String strWorkgroup, String strName) throws IOException {
		return new EventProcessor(context, findText(cls, strWorkgroup, strName));
	}

	/** The mail template, from a workgroup file when one exists. */
	public JSSP getJSSP(UserContext context, Class<?> cls, String strName) throws IOException {
		String str = findFile(context.getAssignedTerritoryID(), strName);
		return str != null ? new JSSP(str) : new JSSP(cls, strName);
	}

	String findText(Class<?> cls, String strWorkgroup, String strName) throws IOException {
		String str = findFile(strWorkgroup, strName);
		if (str == null) {
			try (java.io.InputStream in = cls.getResourceAsStream(strName)) {
				if (in != null) {
					str = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		}
		return str;
	}

	static String findFile(String strWorkgroup, String strName) throws IOException {
		String strDir = istad.sql.Database.setting("events.dir", null);
		if (strDir == null) {
			return null;
		}
		String strFile = new File(strName).getName();
		for (File f : new File[] {new File(new File(strDir, strWorkgroup == null ? "" : strWorkgroup), strFile), new File(strDir, strFile)}) {
			if (f.isFile()) {
				return Files.readString(f.toPath(), StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
