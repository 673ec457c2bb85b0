/*
 * Supplies the web control by returning a new ManufacturerTotalsView on each call, and returns
 * null for Swing.
 */
package ingen.oasis.projects.awi.sv;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class ManufacturerTotals implements IControlUIFactory {
    public ManufacturerTotals() {
    }

    @Override
    public Component getSwingComponent() {
        return null;
    }

    @Override
    public norian.web.widgets.Component getNWWComponent() {
        return new ManufacturerTotalsView();
    }
}
