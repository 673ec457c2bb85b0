/*
 * Shows a quote distributor's revision status as a text label.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.swing.dc.LabelData;

import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.print.Styles;

public class Revision extends LabelData
{
    public Revision()
    {
        setup("Revision", "Revision");
    }

    @Override
    public void setValues()
    {
        // Does nothing unless the bound object is a quote distributor and a field name was set up.
        if(!(dbo instanceof CHSC_QUOTEDISTRIBUTOR) || strFieldName == null)
            return;

        CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)dbo;

        // Revision 0 means the quote has not been sent; otherwise the label shows the revision
        // number and its formatted date.
        if(qd.getRevision() == 0)
            setText("Quote not yet sent.");
        else
            setText("Revision " + qd.getRevision() + " sent on " + Styles.getInstance().DFormat(qd.getRevisionDate()));
    }


}
