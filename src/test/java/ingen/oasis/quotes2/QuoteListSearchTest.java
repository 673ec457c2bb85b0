package ingen.oasis.quotes2;

import static ingen.oasis.projects2.ProjectsFixture.answer;
import static ingen.oasis.quotes2.QuotesFixture.find;
import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.sql.IntegratedTable;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The quotes list panel's search bar, used as a user does: the "Changed in" links and the project search. */
class QuoteListSearchTest {

	static QUOTE save(UserContext context, String strProject) throws Exception {
		QUOTE q = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		q.setProject(strProject);
		q.save(context.getAnyConnection());
		context.commit();
		return q;
	}

	/** Clicks the search bar's button and waits until the panel shows the search's result. */
	static String search(QuoteListPanel pnl, AbstractButton b, String strContent) throws Exception {
		onEDT(() -> {
			b.doClick();
			return null;
		});
		QuotesFixture.waitFor(() -> find(pnl, JLabel.class, l -> l.getText() != null && l.getText().startsWith(strContent)) != null);
		return onEDT(() -> {
			JTable t = find(pnl, IntegratedTable.class, x -> true).getTable();
			StringBuilder sb = new StringBuilder();
			for (int n = 0; n < t.getRowCount(); n++)
				sb.append(n == 0 ? "" : ",").append(t.getValueAt(n, 0));
			return sb.toString();
		});
	}

	@Test
	void changedTodayAndProjectSearchesFindTheirQuotes() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("listing");
		save(context, "Tower One");
		QUOTE qOld = save(context, "Old Mill");
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("UPDATE CHSC_QUOTE SET UpdateDate = ? WHERE QuoteID = ?")) {
			ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
			ps.setInt(2, qOld.getQuoteID());
			ps.executeUpdate();
		}
		context.commit();

		QuoteListPanel pnl = onEDT(QuoteListPanel::new);
		// changed today: the quote saved today, not the one last changed ten days ago (neither has a bid date)
		Link today = onEDT(() -> find(pnl, Link.class, l -> l.getText().contains(">Today<")));
		assertEquals("Tower One", search(pnl, today, "Showing today's quotes (1)"));

		JTextField tfProject = onEDT(() -> find(find(pnl, LabeledField.class, f -> true), JTextField.class, x -> true));
		Button go = onEDT(() -> find(pnl, Button.class, b -> "go".equals(b.getText())));
		onEDT(() -> {
			tfProject.setText("Old*");
			return null;
		});
		assertEquals("Old Mill", search(pnl, go, "Showing search results (1)"));
		onEDT(() -> {
			tfProject.setText("#" + qOld.getQuoteNumber());
			return null;
		});
		assertEquals("Old Mill", search(pnl, go, "Showing search results (1)"));
	}

	/** The Views menu's item, listed afresh as the menu opens. */
	static JMenuItem view(QuoteListPanel pnl, String strItem) throws Exception {
		return onEDT(() -> {
			JMenu m = (JMenu) find(pnl.getMenuBar(), JMenu.class, x -> "Views".equals(x.getText()));
			m.setSelected(true);
			m.setSelected(false);
			return find(m.getPopupMenu(), JMenuItem.class, x -> strItem.equals(x.getText()));
		});
	}

	@Test
	void findResultIsSavedAsAViewAndBroughtBack() throws Exception {
		Assumptions.assumeFalse(java.awt.GraphicsEnvironment.isHeadless(), "the search dialogs need a display (CI runs under xvfb-run)");
		UserContext context = QuotesFixture.freshDatabase("views");
		save(context, "Tower One");
		save(context, "Old Mill");
		QuoteListPanel pnl = onEDT(QuoteListPanel::new);
		// the main window holds the panel (the owner of its dialogs)
		JFrame f = onEDT(() -> {
			JFrame frame = new JFrame();
			frame.add(pnl);
			frame.pack();
			frame.setVisible(true);
			return frame;
		});
		answer("Find Quotes", "Ok", dlg -> find(dlg, JTextField.class, JTextField::isShowing).setText("Old*"));
		assertEquals("Old Mill", search(pnl, onEDT(() -> find(pnl, Link.class, l -> l.getText().contains(">Find<"))), "Showing selection (1)"));
		answer("Save View", "OK", dlg -> find(dlg, JTextField.class, x -> true).setText("Old jobs"));
		JMenuItem miSave = view(pnl, "Save View...");
		onEDT(() -> {
			miSave.doClick();
			return null;
		});
		search(pnl, onEDT(() -> find(pnl, Link.class, l -> l.getText().contains(">Today<"))), "Showing today's quotes (2)");
		assertEquals("Old Mill", search(pnl, view(pnl, "Old jobs"), "Showing View (1)"));
		onEDT(() -> {
			f.dispose();
			return null;
		});
	}
}
