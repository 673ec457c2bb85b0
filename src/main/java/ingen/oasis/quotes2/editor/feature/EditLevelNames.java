/*
 * Feature that opens the level-names editor for the quote behind the project editor's selected
 * bid. action asks for the selected bid, reloads that quote by its DBID and QuoteID through the
 * quote factory, and hands it to the editor. When no bid is selected it does nothing, and any
 * exception is shown in an error message instead of propagating.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

public class EditLevelNames
        extends FeatureWrapper {

    private ProjectEditor ed;

    public EditLevelNames(ProjectEditor ed) {
        super("ingen.oasis.quotes2.editor.feature.EditLevelNames",
                "Edit Level Names",
                "1.0",
                "Edit Level Names",
                null);
        this.ed = ed;
    }

    public void action(FeatureAction action) {
        try {
            IBid bid = ed.getSelectedBid(true);
            if (bid != null) {
                istad.chs.projects.EditLevelNames.activate(ed, istad.chs.quotes.CHSC_QUOTE_Factory.getInstance().getQuote(ed.getContext(), bid.getTransactionSet().getQuote().getDBID(), bid.getTransactionSet().getQuote().getQuoteID()));
            }
        } catch (Exception ex) {
            istad.swing.Message.msg(ed, "Error", ex);
        }
    }
}
