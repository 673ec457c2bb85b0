/*
 * Builds an RFQ document addressed to a single manufacturer from a quote transaction set. The
 * constructor takes that manufacturer from the first selected object, either directly or through a
 * quote manufacturer whose remarks become the notes. getDocument fills the header (quote
 * identifiers, agent number, job name and aliases, location, bid date, sender territory and
 * contact, recipient, specifiers) and then calls scan. isIncluded limits rows to the chosen
 * manufacturer, and doAdd writes each row as a line with its quantity and manufacturer target
 * price. Pricing is always sent, and no customer column or counts are used.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This scans quote for the o2o RFQ
 * that is sent to a manufacturer.
 */
public class RFQ extends ScannerBase {
// reps do RFQs to sell a chosen mfg's product

    CHSC_MANUFACTURERS mfg;
    /**
     * Set only when the first selection is a CHSC_QUOTEMANUFACTURER; its remarks become the
     * document notes.
     */
    CHSC_QUOTEMANUFACTURER qm;

    public RFQ(
            UserContext context,
            IQuoteTransactionSet set,
            DBObject dboSendingTo,
            Vector vSelected) throws SQLException {
        super(context, set, dboSendingTo, vSelected);
        // set the send options
        super.setSendOptionOption(true);
        // Together with the preceding call, these fix the RFQ send options: options and win on,
        // pending off.
        super.setSendOptionWin(true);
        super.setSendOptionPending(false);
        this.bShowComponents = true;

        // Only the first selected object is used; an empty selection leaves mfg null, and
        // isIncluded then rejects every row.
        if (vSelected.size() > 0) {
            if (vSelected.get(0) instanceof CHSC_MANUFACTURERS) {
                mfg = (CHSC_MANUFACTURERS) vSelected.get(0);
            }
            // A quote manufacturer is resolved to its manufacturer record by ID and is also kept
            // for its remarks.
            if (vSelected.get(0) instanceof CHSC_QUOTEMANUFACTURER) {
                qm = (CHSC_QUOTEMANUFACTURER) vSelected.get(0);
                mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
            }
        }
    }

    @Override
    public IDocument getDocument() throws Exception {
        IPartyFactory ipf = Routines.getPartyFactory();
        // The result is cast to IRFQ, so the factory must return that type for this argument.
        IRFQ iq = (IRFQ) Routines.getDocumentFactory().newDocument(1);
        iq.setMyQuoteDBID(set.getQuote().getDBID());
        iq.setMyQuoteID(new BigDecimal(set.getQuote().getQuoteID()));
        iq.setMyQuoteNumber(set.getQuote().getQuoteNumber());
        // Agent number comes from the chosen manufacturer and is left unset when there is none.
        if (mfg != null) {
            iq.setAgentNumber(mfg.getAgentNumber());
        }

        iq.setProjectName(set.getCleanJobName(false));
        // Project name aliases are added only when the set belongs to a phase; each alias of the
        // project is copied.
        if (set.getPhaseTransactionSet() != null) {
            for (String strAlias : set.getPhaseTransactionSet().getProjectTransactionSet().getAliasList()) {
                iq.addProjectNameAlias(strAlias);
            }
        }
        iq.setLocationCity(set.getQuote().getLocation());
        iq.setLocationState(set.getQuote().getLocationState());

        iq.setBidDate(set.getQuote().getBidDate());

        // Notes come only from the quote manufacturer's remarks, not from the quote's own notes.
        if (qm != null) {
            iq.setNotes(qm.getRemarks());
        }

        // The From party is built only when the creating territory is found; its contact is the
        // quoter, or the current user when the quoter cannot be found.
        CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, set.getQuote().getCreateTerritoryID());
        if (trty != null) {
            // put contacts into a from party (contact)
            IParty partyTerritory = ipf.getParty(trty);
            CHSC_USERS user = CHSC_USERS.getUser(context, set.getQuote().getQuoterUserID());
            if (user == null) {
                user = context.getUser();   // use the current user
            }
            partyTerritory.addContact(user.getFullName(), user.getPhoneNumber(), user.getEMail());
            iq.setFrom(partyTerritory);
        }

        iq.setFromDBID(context.getDBID());
        iq.setMyBusinessModel();
        // The recipient is the plain manufacturer party, not a sold-to party as in the breakout.
        if (mfg != null) {
            IParty party = ipf.getParty(mfg);
            iq.setTo(party);
        }

        // Blank grid lines are skipped here, as in the breakout.
        if (set.getSpecifiers() != null) {

            // specifiers
            for (ICustomerWithRole cwr : set.getSpecifiers()) {
                if (StringExtras.isBlankNULL(cwr.getFreeFormDescription()) && StringExtras.isBlankNULL(cwr.getDistributorID())) {
                    continue; // skip blank specifiers
                }
                String strRole = cwr.getRole().toUpperCase();
                // Contractors are included in an RFQ as well as architects, engineers and
                // specifiers; the match is on the upper-cased role.
                if (strRole.contains("ARCHITECT")
                        || strRole.contains("ENGINEER")
                        || strRole.contains("CONTRACTOR")
                        || strRole.contains("SPECIFIER")) {
                    // this specifier could be a empty line in the grid, so its distributor_id could be null
                    CHSC_DISTRIBUTORS distSpec = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cwr.getDistributorID());
                    // A linked distributor record wins; the free-form description is used only
                    // when no record is found.
                    if (distSpec != null) {
                        IParty party = ipf.getPartySoldTo(distSpec);
                        party.setRole(strRole);
                        iq.addSpecifier(party);
                    } else if (!StringExtras.isBlankNULL(cwr.getFreeFormDescription())) {			// free form entry
                        IParty party = ipf.getParty();
                        party.setRole(strRole);
                        party.setName(cwr.getFreeFormDescription());
                        iq.addSpecifier(party);
                    }
                }
            }
        }

        // scan quote
        scan(iq);

        return iq;

    }

    @Override
    public boolean isSendPricing() {
        // Fixed to true, whatever the send settings.
        return true; // we always send pricing for RFQ
    }

    @Override
    protected boolean isIncluded(IQuoteTransactionSetRow itsr) {
        // A row is kept only when the base check passes and its manufacturer ID equals the chosen
        // manufacturer's. Rows without a manufacturer ID are excluded, and so is every row when
        // mfg is null.
        return super.isIncluded(itsr)
                && mfg != null
                && itsr.getManufacturerID() != null
                && mfg.getManufacturerID().equals(itsr.getManufacturerID());
    }

    @Override
    protected void doAdd(IDocument doc, IQuoteTransactionSetRow itsr, boolean bUnitsOk) {
        IRFQ iq = (IRFQ) doc;
        IRFQLine line = iq.addLine();
        // Only parts, accessories, and kit components or lamps get their fields filled.
        if (itsr.isPart() || itsr.isAcc() || itsr.isKitComponentOrLamp(true)) {
            line.setQuoteLineCode("");
            line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
            // Quantities come straight from the row, with no customer counts. A part keeps its own
            // quantity, while an accessory or kit component is multiplied by its kit's, so 3 per
            // kit on 4 kits gives 12; without a kit, the quantity stays unset.
            if (itsr.isPart()) {
                line.setQuantity(itsr.getQuantity());
            } else if (itsr.isAcc() || itsr.isKitComponentOrLamp(true)) {
                IQuoteTransactionSetRow itsrKit = itsr.getKit();
                if (itsrKit != null) {
                    line.setQuantity(BDMath.multiply(itsr.getQuantity(), itsr.getKit().getQuantity()));
                }
            }
            line.setFixtureType(itsr.getType());
            line.setMyManufacturerID(itsr.getManufacturerID());
            line.setCatalogNumber(itsr.getPartNumber());
            line.setDescription(itsr.getDescription());
            line.setNotes(itsr.getLineNote());
            CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(itsr.getQuoteLine().getUnitQuantity());
            if (uq != null) {
                line.setUnitQuantityCount(new BigDecimal(uq.getCount()));
            }
            line.setPartQuantity(itsr.getQuoteLine().getPartQuantity());

            // The manufacturer target price is sent instead of a sell price.
            line.setTargetPrice(itsr.getMFGTarget());
        }

    }

    @Override
    public int getColum() {
        // A fixed column, independent of any customer.
        return -100;
    }

    @Override
    public BigDecimal getQuantity(IQuoteTransactionSetRow itsr) {
        // Uses the row quantity only; null when the row has none.
        BigDecimal nQuantity = null;
        if (itsr.getQuantity() != null) {
            nQuantity = itsr.getQuantity();
        }
        return nQuantity;
    }
}
