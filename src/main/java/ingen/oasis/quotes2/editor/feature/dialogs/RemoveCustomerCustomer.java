/*
 * Menu feature that removes the indirect customer from the current quote or bid; its label and
 * description use the application's term for that customer. action starts from the action's
 * control factory and swaps in the selected bid's controls in a project editor, or the quote
 * editor's controls. It then calls removeCustomerCustomer on the Customers of whichever of the two
 * supported ControlFactory types it holds.
 */
package ingen.oasis.quotes2.editor.feature.dialogs;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.QuoteEditor;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.Frame;
import istad.chs.specialization.Specialization;

public class RemoveCustomerCustomer extends FeatureWrapper {

    Frame ed;

    public RemoveCustomerCustomer(Frame ed) {
        super("ingen.oasis.quotes2.editor.feature.RemoveCustomerCustomer", "Remove " + Specialization.getApplication().getIndirectCustomer(),
                "1.0", "Remove " + Specialization.getApplication().getIndirectCustomer() + " from quote",
                null);
        this.ed = ed;
    }

    public void action(FeatureAction action) {
        ControlFactory cf = action.getControlFactory();
        if (ed instanceof ProjectEditor) {
            // With no bid selected, the action's own factory is kept.
            IBid bid = ((ProjectEditor) ed).getSelectedBid(true);
            if (bid != null) {
                cf = bid.getControls();
            }
        } else if (ed instanceof QuoteEditor) {
            cf = ((QuoteEditor) ed).getControls();
        }
        if (cf != null) {
            // A null factory, or any other factory type, leaves the quote unchanged.
            if (cf instanceof ingen.oasis.quotes2.editor.project.ControlFactory) {
                ingen.oasis.quotes2.editor.project.ControlFactory controls = (ingen.oasis.quotes2.editor.project.ControlFactory) cf;
                Customers customers = controls.getCustomers();
                customers.removeCustomerCustomer();
            } else if (cf instanceof ingen.oasis.projects2.editor.bid.ControlFactory) {
                ingen.oasis.projects2.editor.bid.ControlFactory controls = (ingen.oasis.projects2.editor.bid.ControlFactory) cf;
                Customers customers = controls.getCustomers();
                customers.removeCustomerCustomer();
            }
        }
    }
}
