/*
 * Collapses a request-for-quote response into one summary line on the quote transaction set
 * instead of importing its individual rows. doREPLine totals quantity times sell price over the
 * view rows and adds a row coded "REP". That row's part number shows the response's quote number
 * and expiration date, and its cost holds the total. When the response document is an IQuote or
 * IQuoteBreakout, the sender is mapped to a representative, and that representative's display ID
 * becomes the row's manufacturer ID. A further row is appended after the summary line.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.compare.IViewRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.Styles;

public class RFQResponse_action_repline
extends
    RFQResponse_action_base
{

    public
    RFQResponse_action_repline(
        RFQResponseSource   source
        )
    throws Exception
    {
        super(source);
    }

    boolean
    doREPLine(
        ArrayList<IViewRow>    al
        )
    throws  Exception
    {
        UserContext
            context =   source.getContext();

        // This starts as null and is accumulated through BDMath.add. With an empty list it stays
        // null and is written that way as the row's cost.
        BigDecimal
            bdTotalSellPrice    = null;

        // Example: rows of quantity 2 at 10.00 and quantity 3 at 5.00 give 20.00 + 15.00 = 35.00.
        for ( IViewRow  bl : al ) {
            BigDecimal
                bdExtendedSell  = BDMath.multiply(bl.getModelRow().getQuantity(),bl.getModelRow().getSellPrice());
            bdTotalSellPrice    = BDMath.add(bdTotalSellPrice,bdExtendedSell);
        }

        IQuoteTransactionSetRow row =   qts.addRow();
        row.setCode("REP");

        // The IQuote and IQuoteBreakout branches do the same steps on different types. Any other
        // document type leaves the REP row without a part number or manufacturer.
        if ( source.getRFQResponseDocument() instanceof IQuote ) {
            IQuote  o2oQuote    = (IQuote)source.getRFQResponseDocument();
            row.setPartNumber("QUOTE: "+o2oQuote.getMyQuoteNumber()+" expires "+Styles.getInstance().DFormat(o2oQuote.getExpirationDate()));

            IMapper
                map =   Routines.getMapper();
            String
                strRepresentativeID =   map.getRepresentativeID(null,context,o2oQuote,o2oQuote.getFrom());
            // The manufacturer ID is set only when both the mapping and the representative lookup
            // succeed. Otherwise it is left as the new row has it.
            if ( strRepresentativeID != null ) {
                CHSC_REPRESENTATIVES
                    rep =   CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,strRepresentativeID);
                if ( rep != null ) {
                    row.setManufacturerID(rep.getDisplayID());
                }
            }
        }

        else if ( source.getRFQResponseDocument() instanceof IQuoteBreakout ) {
            IQuoteBreakout  o2oQuote    = (IQuoteBreakout)source.getRFQResponseDocument();
            row.setPartNumber("QUOTE: "+o2oQuote.getMyQuoteNumber()+" expires "+Styles.getInstance().DFormat(o2oQuote.getExpirationDate()));

            IMapper
                map =   Routines.getMapper();
            String
                strRepresentativeID =   map.getRepresentativeID(null,context,o2oQuote,o2oQuote.getFrom());
            if ( strRepresentativeID != null ) {
                CHSC_REPRESENTATIVES
                    rep =   CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,strRepresentativeID);
                if ( rep != null ) {
                    row.setManufacturerID(rep.getDisplayID());
                }
            }
        }

        // The cost is set after the type checks, so it is written whatever the document type.
        row.setCost(bdTotalSellPrice);

        // The returned row is not used, so this only appends one more row after the REP line.
        qts.addRow();

        return true;
    }

}
