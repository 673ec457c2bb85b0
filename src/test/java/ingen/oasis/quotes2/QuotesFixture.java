package ingen.oasis.quotes2;

import static org.junit.jupiter.api.Assertions.fail;

import ingen.oasis.core.BootSequence;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Shared setup of the quotes module's tests: the modules booted, a fresh seeded in-memory database
 * signed in as the seed user, a home folder of its own (checkpoints and local preferences are kept
 * there), and work on the event thread that fails (closing the dialog) instead of hanging when a
 * modal dialog comes up.
 */
public class QuotesFixture {

	public static UserContext freshDatabase(String strName) throws Exception {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:" + strName + System.nanoTime() + ";MODE=MSSQLServer;IGNORECASE=TRUE");
		System.clearProperty("oasis.user");
		System.setProperty("user.home", Files.createTempDirectory("quotes-home").toString());
		// a new database starts with empty caches of open quotes and projects (their keys repeat
		// from one database to the next)
		QuoteTransactionSet_Factory.setFactory(new QuoteTransactionSet_Factory());
		ingen.oasis.projects2.ProjectTransactionSet_Factory.setFactory(new ingen.oasis.projects2.ProjectTransactionSet_Factory());
		// the desktop's mode (a web host test before may have set its own)
		DBLogin.setMode(DBLogin.GUI);
		UserContext context = UserLogin.getContext();
		// the modules install their editors, features and drop actions once, as the desktop start does
		if (!bBooted)
			BootSequence.boot(context);
		bBooted = true;
		return context;
	}

	static boolean bBooted;

	/** A saved quote with one ACME LT24-40W line (no type or price when null). */
	public static QUOTE savedQuote(UserContext context, String strProject, String strType, String strQuantity, String strPrice) throws Exception {
		QUOTE q = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		q.setProject(strProject);
		QUOTELINE line = q.addLine(-1);
		line.setManufacturerID("ACME");
		line.setPartNumber("LT24-40W");
		if (strType != null)
			line.setType(strType);
		line.setBaseQuantity(new BigDecimal(strQuantity));
		if (strPrice != null)
			line.setDistributorPrice(new BigDecimal(strPrice));
		q.save(context.getAnyConnection());
		context.commit();
		return q;
	}

	/** Runs c on the event thread; a dialog left open after 20 s is closed and reported. */
	public static <T> T onEDT(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<T>(c);
		SwingUtilities.invokeLater(task);
		for (int n = 0; n < 200 && !task.isDone(); n++)
			Thread.sleep(100);
		if (!task.isDone()) {
			StringBuilder sb = new StringBuilder();
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					for (Component k : all(w))
						if (k instanceof JLabel && ((JLabel) k).getText() != null)
							sb.append(((JLabel) k).getText()).append(' ');
					SwingUtilities.invokeLater(w::dispose);
				}
			fail("blocked on a dialog: " + sb);
		}
		return task.get(1, TimeUnit.SECONDS);
	}

	public static List<Component> all(Component c) {
		List<Component> l = new ArrayList<Component>();
		l.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				l.addAll(all(k));
		return l;
	}

	public static <T> T find(Component root, Class<T> cls, Predicate<T> p) {
		for (Component c : all(root))
			if (cls.isInstance(c) && p.test(cls.cast(c)))
				return cls.cast(c);
		return null;
	}

	/** The first column of the first row the query gives (null when none). */
	public static Object value(java.sql.Connection conn, String strSQL, Object... params) throws Exception {
		try (java.sql.PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			try (java.sql.ResultSet res = ps.executeQuery()) {
				return res.next() ? res.getObject(1) : null;
			}
		}
	}

	/** Runs an update (not committed). */
	public static void execute(java.sql.Connection conn, String strSQL, Object... params) throws Exception {
		try (java.sql.PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			ps.executeUpdate();
		}
	}

	/** Waits for a dialog with this title and presses its button (a modal dialog runs on the event thread). */
	public static void answer(String strTitle, String strButton) throws Exception {
		for (int n = 0; n < 200; n++) {
			for (Window w : Window.getWindows())
				if (w instanceof java.awt.Dialog && w.isShowing() && strTitle.equals(((java.awt.Dialog) w).getTitle())) {
					javax.swing.AbstractButton b = find(w, javax.swing.AbstractButton.class, x -> strButton.equals(x.getText()));
					if (b != null) {
						SwingUtilities.invokeLater(b::doClick);
						return;
					}
				}
			Thread.sleep(100);
		}
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				sb.append(w instanceof java.awt.Dialog ? "'" + ((java.awt.Dialog) w).getTitle() + "' " : w.getClass().getSimpleName() + " ");
		fail("no dialog '" + strTitle + "' with button " + strButton + "; showing: " + sb);
	}

	/** Waits until the condition holds (up to 10 s). */
	public static void waitFor(Callable<Boolean> c) throws Exception {
		for (int n = 0; n < 100; n++) {
			if (onEDT(c))
				return;
			Thread.sleep(100);
		}
		fail("condition not reached");
	}
}
