/*
 * Binds a notes page to the current quote of the project's phase and handles its Save command.
 * getValue and setValue map three page keys onto the quote's remarks, internal notes and quote
 * notes, and pass any other key to the parent source; both log failures instead of throwing. On
 * Save, the page's control values are pulled in, the phase is saved and the controls are
 * refreshed. When every step succeeds, the page moves on to the bid items of the first
 * transaction.
 */
package ingen.oasis.projects.awi.editor.notes;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import norian.util.Debug;

public class NotesSource extends ProjectEditorSource
{

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the Save command is handled and any other command is ignored; a null event is
		// skipped before its command is read.
		if (null != e && e.getActionCommand().equals("Save"))
		{
			URICreator uric = null;
			try
			{
				// Pulls the controls' values into the model first so the save writes the latest
				// edits, then pushes the saved state back to the controls.
				e.getEnvironment().getControlRegistry().getValues();
				this.getProjectModel().getPhaseTS().save(getContext(), false);
				e.getEnvironment().getControlRegistry().setValues();
				// Built last, so uric stays null whenever an earlier step throws, and the finally
				// block then leaves the user on this page.
				uric = new URICreator(this.getUTO().getFirstTransactionDBO(getContext()));
			}
			catch (Exception err)
			{
				Debug.getInstance().log(err);
				// Undo the save's partial writes (a quote's lines are deleted before it is
				// updated), so the request's commit does not store them.
				try
				{
					getContext().getAnyConnection().rollback();
				}
				catch (Exception errRollback)
				{
					Debug.getInstance().log(errRollback);
				}
			}
			finally
			{
				// Runs even when the save failed: with a URI the user goes to the bid items,
				// otherwise stays on this page with the edits.
				if (uric != null)
				{
					e.getEnvironment().setNextPage("BidEditorItems:" + uric.getURI());
				}
			}
		}
	}

	@Override
	public void setValue(String key, int row, Object value)
	{
		try
		{
			// A null key makes the string switch throw, which the catch below logs.
			switch (key)
			{
				case "Remarks":
					this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setRemarks
							((String) value);
					break;
				case "InternalNotes":
					this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setInternalNotes
							((String) value);
					break;
				// The page's external notes are stored as the quote's quote notes.
				case "ExternalNotes":
					this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setQuoteNotes
							((String) value);
					break;
				default:
					super.setValue(key, row, value);
			}
		}
		catch (Exception err)
		{
			Debug.getInstance().log(err);
		}
	}

	@Override
	public Object getValue(String key, int row)
	{
		// Stays null when the lookup throws, so callers get null rather than an exception.
		Object result = null;
		try
		{
			switch (key)
			{
				case "Remarks":
					result = this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote()
							.getRemarks();
					break;
				case "InternalNotes":
					result = this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote()
							.getInternalNotes();
					break;
				case "ExternalNotes":
					result = this.getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote()
							.getQuoteNotes();
					break;
				default:
					result = super.getValue(key, row);
			}
		}
		catch (Exception err)
		{
			Debug.getInstance().log(err);
		}
		return result;
	}

}
