/*
 * Project-editor version of the quote status change. Work happens only when the component is a
 * ProjectEditorBid: unless preferences turn it off, every other bid in its phase is closed, the
 * phase's tab colours are refreshed, this bid gets the new status, and for the on-win status a
 * follow-up from OnAction_followup records the winner and any note. The base class's
 * setQuoteStatus is not called.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.bid.ProjectEditorBid;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.swing.Message;

import java.awt.Component;

public class OnAction extends ingen.oasis.quotes2.editor.OnAction {

    public OnAction(Component ed, UserContext context, IQuoteTransactionSet qts) {
        super(ed, context, qts);
    }

    @Override
    public void setQuoteStatus(int nStatus) {
        CHSC_QUOTE_STATUS statusClose = CHSC_QUOTE_STATUS.getClosed();
        int nClose = statusClose.getQuoteStatusID();

        if (getComponent() instanceof ProjectEditorBid) {
            ProjectEditorBid bidME = (ProjectEditorBid) getComponent();


            // unless disabled, close every other bid in the phase
            if (CHSC_PREFERENCES.getPreference("DONT_CLOSE_OLD_BIDS", "N").equals("N")) {
                for (IBid bid : bidME.getPhaseEditor().getBids()) {
                    // The bid being changed is skipped by identity.
                    if (bid != bidME) {
                        bid.getTransactionSet().getQuote().setStatus(nClose);
                        // A bid with no controls gets the closed status on its quote only, since
                        // there is no Status control to refresh.
                        if (bid.getControls() != null) {
                            bid.getControls().getControl("Status").setValues();
                        }
                    }
                }
            }

            // Colours are refreshed after the other bids are closed but before this bid's own
            // status changes.
            bidME.getPhaseEditor().setTabColors();

            bidME.getTransactionSet().getQuote().setStatus(nStatus);
            bidME.getControls().getControl("Status").setValues();

            CHSC_QUOTE_STATUS statusOnWin = CHSC_QUOTE_STATUS.getOnWin();
            // With no on-win status defined, the follow-up is skipped.
            if (statusOnWin != null) {
                if (statusOnWin.getQuoteStatusID() == nStatus) {
                    try {
                        OnAction_followup followup = OnAction_followup.activate(getComponent(),getQuoteTransactionSet().getContext());

                        if (followup.hasFollowup())
                            bidME.getPhaseEditor().getControls_2().getGenericTips().addNote(followup.getText());
                        // Both branches record the winner as lost-to; onLost runs only when the
                        // follow-up says another agency won.
                        if (!followup.isThisAgency()) {
                            bidME.getTransactionSet().getQuote().setLostTo(followup.getWinner());
                            onLost(null);
                        } else {
                            bidME.getTransactionSet().getQuote().setLostTo(followup.getWinner());
                        }
                        bidME.getPhaseEditor().getControls_2().setValues();

                    } catch (Exception ex) {
                        // A failed follow-up is shown to the user, and the status already set on
                        // this bid stays.
                        Message.msg(bidME,"Error updating quote",ex);
                    }

                }
            }
        }
    }
}
