package ingen.oasis.quotes2.o2o.actions;

import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

/**
 * Imports a dropped specification registration: into the quote the drop hints at (an open quote
 * or a quote record), else one the user picks from those located, else a new project and quote.
 * Answers true when a quote was updated or created.
 */
public class ImportSpecificationRegistration_dialog {

	/**
	 * oHint may be a QuoteTransactionSet, a QUOTE or a CHSC_QUOTE; anything else, null included,
	 * leaves the quotes to routines.locate.
	 */
	public static boolean activate(Component cmp, UserContext context, Object oHint, ISpecificationRegistration doc) {
		try {
			String strRC = Question.question(cmp, "Import specification registration?",
				"Import the specification registration " + StringExtras.blankNULL(doc.getMyQuoteNumber()) + " for "
					+ StringExtras.blankNULL(doc.getProjectName()) + "?", "Import", "Cancel");
			if (!"Import".equals(strRC))
				return false;

			IQuoteRoutines routines = Routines.getQuoteRoutines();
			if (oHint instanceof QuoteTransactionSet) {
				QuoteTransactionSet qts = (QuoteTransactionSet) oHint;
				// An unsaved quote is saved first, so the lookup by DBID and quote ID below can
				// find its record.
				if (qts.getQuote().isNew())
					qts.save(context);
				oHint = qts.getQuote();
			}
			if (oHint instanceof QUOTE) {
				QUOTE q = (QUOTE) oHint;
				oHint = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
			}
			CHSC_QUOTE[] quotes = oHint instanceof CHSC_QUOTE ? new CHSC_QUOTE[] { (CHSC_QUOTE) oHint } : routines.locate(context, doc);

			CHSC_QUOTE quotePick = null;
			// A single hinted quote still goes through the pick dialog, so the user can still
			// choose to create or cancel.
			if (quotes != null && quotes.length > 0) {
				SelectProjectQuote_dialog resp = SelectProjectQuote_dialog.activate(cmp, quotes);
				if (resp == null)
					return false;
				// quotePick stays null when the user chose to create; neither OK nor create counts
				// as cancel.
				if (resp.isOk())
					quotePick = resp.getQuote();
				else if (!resp.bCreate)
					return false;
			} else if (!"Create".equals(Question.question(cmp, "Project not found",
					"Not able to locate the related project automatically. Create a new project and quote from the registration?", "Create", "Cancel")))
				return false;

			routines.doMap(cmp, context, doc);
			Messages messages = new Messages();
			CHSC_QUOTE quote = routines.importUpdateSpecificationRegistration(cmp, context, messages, doc, quotePick);
			// Null means the import failed; the reasons are collected in messages.
			if (quote == null) {
				Message.msg(cmp, "Could not import specification registration", messages.toString());
				return false;
			}
			context.commit();
			// an open editor has its own quote; anywhere else the quote is opened
			if (!(GUI.locateJFrame(cmp) instanceof IAnyEditor))
				QuoteEditor.getInstance().editQuote(cmp, context, quote.getDBID(), quote.getQuoteID());
			return true;
		} catch (Exception ex) {
			// what the import wrote before it failed is not left for the next commit
			try {
				context.getAnyConnection().rollback();
			} catch (SQLException exR) {
				ex.addSuppressed(exR);
			}
			Message.msg(cmp, "Error importing specification registration", ex);
			return false;
		}
	}
}
