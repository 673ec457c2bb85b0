/*
 * Supplies the sales-view BOM control for the web widget toolkit only; the Swing variant returns
 * null.
 */
package ingen.oasis.projects.awi.sv;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class SalesViewBom implements IControlUIFactory
{

    public Component getSwingComponent()
    {
    return null;
    }

    public norian.web.widgets.Component getNWWComponent()
    {
    return new Bom();
    }
    
}
