/*
 * Panel whose layout comes entirely from "QuoteFindPanel_AWI.xml".
 */
package ingen.oasis.quotes.awi.tile.winloss.awi;

import ingen.oasis.core.awi.Panel;

public class QuoteFindPanel extends Panel 
{
    public QuoteFindPanel() 
    {
        super( "QuoteFindPanel_AWI.xml" );
    }
}
