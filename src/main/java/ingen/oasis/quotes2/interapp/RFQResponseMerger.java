/*
 * Replaces the base merger's merge and passes the component, user context and transaction set to
 * RFQResponse.activateAndScan.
 */
package ingen.oasis.quotes2.interapp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.rfqresponse.RFQResponse;

import istad.chs.UserContext;

import java.awt.Component;

public class RFQResponseMerger extends ingen.oasis.interapp.quotes.RFQResponseMerger{

    public RFQResponseMerger() {
        super();
    }

    @Override
    public void merge(Component cmp, UserContext context, IQuoteTransactionSet qts) {
        RFQResponse.activateAndScan(cmp, context, qts);
    }
}
