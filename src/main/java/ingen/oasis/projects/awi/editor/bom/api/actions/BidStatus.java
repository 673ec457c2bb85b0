/*
 * Looks up the quote status named by "bidStatus", sets it on the quote and saves. When that status
 * is not the closed one and the DONT_CLOSE_OLD_BIDS preference is "N" (its default), the owning
 * project is loaded. The phase whose package ID equals the quote's parent sub ID is found, and
 * every other quote in it is set to closed and saved. Unknown status names change nothing.
 * Exceptions are logged rather than thrown.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import norian.util.Debug;
import norian.util.NString;

public class BidStatus implements IAction {

	public BidStatus() {
	}

	@Override
	public String getName() {
		return "BidStatus";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		
		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		try (UserContext newContext = projectEditorState.getContext().startTransaction();) {
			
			String bidStatusName = projectEditorState.getRequestJSON().getStringForKey( "bidStatus");
			
			if (!NString.isBlank( bidStatusName)) {
				
				CHSC_QUOTE_STATUS bidStatus = CHSC_QUOTE_STATUS.getByName(newContext.getAnyConnection(), bidStatusName);
				
				if (bidStatus != null) {
					
					projectEditorState.getQuoteTransactionSet().getQuote().setStatus( bidStatus.getQuoteStatusID());
					
					// The quote is saved before its sibling bids are touched, so a failure while
					// closing them still leaves this status saved.
					projectEditorState.saveChanges(true);

					// any status other than closed closes the other bids of the same phase
					if (bidStatus != CHSC_QUOTE_STATUS.getClosed()) {
						
						IQuoteTransactionSet thisQuoteSet = projectEditorState.getQuoteTransactionSet();

						// Only a concrete QuoteTransactionSet goes on to close sibling bids.
						if (thisQuoteSet instanceof QuoteTransactionSet) {
							boolean bCloseOldBids = newContext.getGlobalPreferences(null).get("DONT_CLOSE_OLD_BIDS", "N").equals("N");
							if (bCloseOldBids) {

								IProjectTransactionSet projTS = ProjectTransactionSet_Factory.getInstance()
										.getTransactionSetForProject(null, newContext,
												thisQuoteSet.getQuote().getParentDBID(),
												thisQuoteSet.getQuote().getParentID());

								IPhaseTransactionSet phaseTS = null;
								for (IPhaseTransactionSet thisPhaseTS : projTS.getPhases()) {
									// The first phase whose package ID matches is loaded and used;
									// later phases are not checked.
									if (thisQuoteSet.getQuote().getParentSubID() == thisPhaseTS.getPhase().getPackageID()) {
										thisPhaseTS.loadPhase(false);
										phaseTS = thisPhaseTS;
										break;
									}
								}

								if (phaseTS != null) {
									CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed();
									if (statusClosed != null) {
										for (IQuoteTransactionSet qts : phaseTS.getQuotes()) {
											// Matching by quote ID keeps the quote being edited
											// out of the closing loop.
											if (qts.getQuote().getQuoteID() != thisQuoteSet.getQuote().getQuoteID()) {
												qts.getQuote().setStatus(statusClosed.getQuoteStatusID());
												// Each sibling quote is saved on its own through the
												// transaction context, apart from the saveChanges
												// call above.
												qts.save(newContext);
											}
										}
									}
								}
							}
						}						
					}
				}
				
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
