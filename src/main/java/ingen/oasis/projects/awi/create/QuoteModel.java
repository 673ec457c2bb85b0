/*
 * Wraps a quote record for display. Alias and phase models are built on first request with the
 * given context and cached, so later calls return the cached model whatever context they pass. The
 * status and quoter name are looked up fresh on each call.
 */
package ingen.oasis.projects.awi.create;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

public class QuoteModel {
    CHSC_QUOTE quote;
    AliasModel am;
    PhaseModel phm;

    public QuoteModel(CHSC_QUOTE quote) {
        this.quote = quote;
    }

    public CHSC_QUOTE getQuote() {
        return quote;
    }

    public AliasModel getAliasModel(UserContext context) throws SQLException {
        if (am == null) {
            am = new AliasModel(context, quote);
        }
        return am;
    }

    public PhaseModel getPhaseModel(UserContext context) throws SQLException {
        if (phm == null) {
            phm = new PhaseModel(context, quote);
        }
        return phm;
    }



    public String getQuoteStatusString() {
        String text;
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
        // An unknown status code is shown raw, for example "Status=7", instead of failing.
        if (status == null) {
            text = "Status=" + quote.getStatus();
        } else {
            text = status.getName();
        }
        return text;
    }


    public String getQuoterFullName(UserContext context) throws SQLException {
        return CHSC_USERS.getUserFullName(context, quote.getQuoterUserID());
    }



}
