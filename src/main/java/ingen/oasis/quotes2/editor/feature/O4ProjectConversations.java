package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.swing.Message;
import istad.util.Internet;

import java.sql.SQLException;

/**
 * View conversations on the web.
 */
public class O4ProjectConversations
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public O4ProjectConversations(IAnyEditor ed)
        {
        super(O4ProjectConversations.class.getName(), "Conversations", "1.0", "Collaborate on the project.", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        try
            {
            this.ed.save(true);
            BOM bom = this.ed.getSelectedBOM();

            if (bom == null)
                {
                return;
                }

            IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();

            // The transaction context is closed on every path out of this block, including the
            // early return below.
            try (UserContext newContext = set.getContext().startTransaction())
                {
                boolean doesTransactionExist = this.doesTransactionExist(set, newContext);

                if (!doesTransactionExist)
                    {
                    Message.msg(action.getComponent(), "Please save before going to conversations");
                    return;
                    }

                boolean hasO4FullAccess = this.getO4FullAccess(newContext);
                boolean hasO4SalesAccess = this.getO4SalesAccess(newContext);

                // The two access checks are exact opposites, so one of them is always true and the
                // access message never shows.
                if (hasO4FullAccess || hasO4SalesAccess)
                    {
                    // The page ID is followed by ":project:" and the parent DBID, ID and sub-ID,
                    // each separated by a colon.
                    String url = URLMaker.getInstance().getPageURL(set.getContext(),
                    		this.getConversationPageId(hasO4FullAccess) + ":project:" + set.getQuote().getParentDBID() + ":" + set.getQuote().getParentID() + ":" + set.getQuote().getParentSubID());
                    Internet.surfURL(url);
                    }
                else
                    {
                    Message.msg(action.getComponent(), "You don't have Oasis 4 access! Please contact our sales team.");
                    }
                }
            }
        catch (Exception ex)
            {
            Message.msg(action.getComponent(), "Error", ex);
            }
        }


    /**
     * Returns the conversation page ID matching the user's access level.
     */
	private String getConversationPageId(boolean hasO4FullAccess) {
		if(hasO4FullAccess) {
			return "ProjectConversationsIndex";
		} else {
			return "SalesViewConversationsIndex";
		}
	}

	/**
     * Checks whether the user has full Oasis 4 access.
     * @param context User context
     * @throws SQLException if failure
     * @return true or false
     */
    private boolean getO4FullAccess(UserContext context)
        throws SQLException

        {
        return context.getUser().hasAccess(context.getAnyConnection(), 256, 4);
        }

    /**
     * Checks whether the user lacks full Oasis 4 access.
     * @param context User context
     * @throws SQLException if failure
     * @return true or false
     */
    private boolean getO4SalesAccess(UserContext context)
        throws SQLException

        {
        return !context.getUser().hasAccess(context.getAnyConnection(), 256, 4);
        }

    /**
     * Checks whether the phase of the set has been saved.
     * @param set The quote transaction set
     * @param newContext User context
     * @return False if the phase is new and unsaved, otherwise true
     */
    private boolean doesTransactionExist(IQuoteTransactionSet set, UserContext newContext) {
		// Only a phase that is both new and dirty counts as unsaved; a new phase with no changes
		// is treated as existing.
		CHSC_PROJECTBIDPACKAGE phase = set.getPhaseTransactionSet().getPhase();
		if(phase.isNew() && phase.isDirty()) {
			return false;
		} else {
			return true;
		}
	}
    }
