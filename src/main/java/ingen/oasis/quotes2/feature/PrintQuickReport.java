/*
 * Menu feature that sends the invoking panel's table projection model to QuickPrint, with a title
 * chosen by the panel type. A component that is neither a quote list panel nor a project list
 * panel leads to nothing being printed.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.ProjectListPanel;
import ingen.oasis.quotes2.QuoteListPanel;

import istad.chs.swing.QuickPrint;

public class PrintQuickReport extends FeatureWrapper {

    public PrintQuickReport() {
        super("ingen.oasis.quotes2.feature.PrintQuickReport",
                "Print Quick Report",
                "1.0",
                "",
                null);
    }

    public void action(FeatureAction action) {
        // The two checks are independent ifs, and each casts only after its own instanceof test
        // passes.
        if( action.getComponent() instanceof QuoteListPanel ) {
            QuoteListPanel plp = (QuoteListPanel) action.getComponent();
            QuickPrint.activate(action.getComponent(), "Quote Quick Print", plp.getTable().getProjectionModel());
        }
        if( action.getComponent() instanceof ProjectListPanel ) {
            ProjectListPanel plp = (ProjectListPanel) action.getComponent();
            QuickPrint.activate(action.getComponent(), "Project Quick Print", plp.getTable().getProjectionModel());
        }
        
    }
}
