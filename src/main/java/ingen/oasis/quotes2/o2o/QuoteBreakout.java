/*
 * Builds a quote breakout document for one customer from a quote transaction set. The constructor
 * picks the customer from the selected objects and loads that customer's counts. getDocument fills
 * the header (quote identifiers, job, location, dates, notes, sender territory and contact,
 * recipient, specifiers) and then calls scan. Rows added through doAdd are grouped under one
 * manufacturer block per key, cached in hQM. Quantities come from the customer's counts when
 * present, and sell prices from the customer's column. When units are not sent, doAdd leaves unit
 * sell prices off and addLotOptionally adds a single priced LOT line for a manufacturer.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.BDMath;
import istad.math.Constants;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import norian.util.NString;

public class QuoteBreakout extends ScannerBase {

    /**
     * Customer the breakout is addressed to. It is set from the selected objects of a recognised
     * type and stays null when none matches, in which case getDocument sets no To party.
     */
    CHSC_DISTRIBUTORS distCustomer;
    /**
     * Per-customer line counts from the customer entry; when non-null, getQuantity prefers them
     * over the row quantity.
     */
    IQuoteCustomerCounts qcc;

    /**
     * Manufacturer blocks already added to the current document, keyed as in getQuoteManufacturer;
     * each getDocument call recreates it, so blocks never carry over between documents.
     */
    HashMap<String, IQuoteBreakoutManufacturer> hQM;

    /**
     * When false, doAdd omits unit sell prices and addLotOptionally adds a LOT line carrying the
     * manufacturer total.
     */
    boolean bSendUnits = true;

    /**
     * @param context
     * @param set
     * @param dboSendingTo DBO to send the document to
     * @param vSelected objects in the set that are going, when this is a customer specific breakout it will be a list of CHSC_DISTRIBUTORS
     * @throws Exception
     */
    public QuoteBreakout(
            UserContext context,
            IQuoteTransactionSet set,
            DBObject dboSendingTo,
            Vector vSelected) throws Exception {
        super(context, set, dboSendingTo, vSelected);
        // set the send options
        super.setSendOptionOption(false);
        // Together with the preceding call, these fix the breakout send options: options off, win
        // on, pending off, and components shown.
        super.setSendOptionWin(true);
        super.setSendOptionPending(false);
        super.setShowComponents(true);
        // take the customer from the selection
        for (Object o : vSelected) {
            // Three selection types are accepted, each yielding a distributor ID. Each match
            // overwrites distCustomer and the customer, so with several matches the last one wins;
            // objects of other types are ignored.
            if (o instanceof CHSC_DISTRIBUTORS) {
                distCustomer = (CHSC_DISTRIBUTORS) o;
                // this is not a pick, so get the ICustomer which has the markup
                qc = set.getCustomer(distCustomer.getDistributorID());
                // The set may have no customer entry for this distributor; qcc is then left as it
                // was.
                if (qc != null) {
                    qcc = qc.getCounts();  // we also need the customer counts
                }
            } else if (o instanceof CHSC_QUOTEDISTRIBUTOR) {
                CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR) o;
                // A quote distributor carries only the ID, so the full distributor record is
                // looked up through the factory.
                distCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qd.getDistributorID());
                qc = set.getCustomer(qd.getDistributorID());
                if (qc != null) {
                    qcc = qc.getCounts();
                }
            } else if (o instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER) {
                CHSC_QUOTEDISTRIBUTORSUPPLYER qds = (CHSC_QUOTEDISTRIBUTORSUPPLYER) o;
                // For a quote distributor supplier, the first distributor ID names the customer.
                distCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qds.getDistributorID1());
                qc = set.getCustomer(qds.getDistributorID1());
                if (qc != null) {
                    qcc = qc.getCounts();
                }
            }
        }

        // set the customer on the base class
        setQC(qc);
    }

    @Override
    public void setSendUnits(boolean b) {
        bSendUnits = b;
    }

    @Override
    public boolean isSendUnits() {
        return bSendUnits;
    }

    /**
     * Builds a fresh document on each call. The From party is the creating territory with the
     * quoter as contact, the To party is the customer as sold-to, and specifiers are added before
     * the lines are scanned.
     */
    @Override
    public IDocument getDocument() throws Exception {
        IPartyFactory ipf = Routines.getPartyFactory();
        // doAdd and getQuoteManufacturer read this map, so it is created here before scan, and
        // each document gets its own manufacturer blocks.
        hQM = new HashMap<String, IQuoteBreakoutManufacturer>();
        // The result is cast to IQuoteBreakout, so the factory must return that type for this
        // argument.
        IQuoteBreakout iq = (IQuoteBreakout) Routines.getDocumentFactory().newDocument(4);
        iq.setMyQuoteDBID(set.getQuote().getDBID());
        iq.setMyQuoteID(new BigDecimal(set.getQuote().getQuoteID()));
        iq.setMyQuoteNumber(set.getQuote().getQuoteNumber());

        iq.setProjectName(set.getCleanJobName(false));
        iq.setLocationCity(set.getQuote().getLocation());
        iq.setLocationState(set.getQuote().getLocationState());

        iq.setBidDate(set.getQuote().getBidDate());
        iq.setExpirationDate(set.getQuote().getExpirationDate());

        iq.setNotes(set.getQuote().getQuoteNotes());

        // Terms and the From party both depend on the quote's creating territory; if it is not
        // found, neither is set.
        CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, set.getQuote().getCreateTerritoryID());
        if (trty != null) {
            iq.setTerms(trty.getQuoteTerms());
            IParty partyTerritory = ipf.getParty(trty);
            CHSC_USERS user = CHSC_USERS.getUser(context, set.getQuote().getQuoterUserID());
            // Falls back to the logged-in user when the quote's quoter user cannot be found.
            if (user == null) {
                user = context.getUser();   // use the current user
            }
            partyTerritory.addContact(user.getFullName(), user.getPhoneNumber(), user.getEMail());
            iq.setFrom(partyTerritory);
        }

        iq.setFromDBID(context.getDBID());
        iq.setMyBusinessModel();
        if (distCustomer != null) {
            IParty party = ipf.getPartySoldTo(distCustomer);
            iq.setTo(party);
        }

        // specifiers
        for (ICustomerWithRole cwr : set.getSpecifiers()) {
            // A row with neither a free-form description nor a distributor ID is an empty grid
            // line and contributes nothing.
            if (StringExtras.isBlankNULL(cwr.getFreeFormDescription()) && StringExtras.isBlankNULL(cwr.getDistributorID())) {
                continue; // skip blank specifiers
            }
            // Upper-casing makes the role match case-insensitive, so "Lighting Architect"
            // qualifies. Roles with none of the three words, such as contractors, are not sent in
            // a breakout.
            String strRole = cwr.getRole().toUpperCase();
            if (strRole.contains("ARCHITECT") || strRole.contains("ENGINEER") || strRole.contains("SPECIFIER")) {
                // this specifier could be a empty line in the grid, so it distributor_id could be null
                CHSC_DISTRIBUTORS distSpec = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cwr.getDistributorID());
                // A linked distributor record takes priority; the free-form name is used only when
                // no record is found.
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

        // scan quote
        scan(iq);

        // The document holds the header set above plus whatever scan added.
        return iq;
    }

    /**
     * get the quote manufacturer, creating if needed
     */
    protected IQuoteBreakoutManufacturer getQuoteManufacturer(
            IQuoteBreakout iq,
            String strManufacturerID,
            boolean bResell) {
        // For reps, every resell row shares the single "__RESELL" block, whose party is the
        // quote's buy/sell company; otherwise rows are grouped by manufacturer ID. A blank key
        // returns null, and callers then add no line.
        IQuoteBreakoutManufacturer qbm = null;
        String strKey;
        if (bResell) {
            if (Specialization.getApplication().isRep()) {
                strKey = "__RESELL";  	// the BreakoutManufacturer is just "resell" for reps
            } else {
                strKey = strManufacturerID;	// for distributors, keyed by the manufacturer
            }
        } else {
            strKey = strManufacturerID;
        }
        if (!NString.blank(strKey)) {
            qbm = hQM.get(strKey);
            // On first use of a key, the party is resolved and the block is added to the document
            // once; later rows with the same key reuse it.
            if (qbm == null) {  			// create the object and cache it
                try {
                    IPartyFactory ipf = Routines.getPartyFactory();
                    IParty party;
                    // Resell blocks use the quote's buy/sell company as their party, and other
                    // blocks use the manufacturer record.
                    if (bResell) {			// the buy/sell company of the quote
                        party = ipf.getBuySellCompany(set.getContext(), set.getQuote().getBSID());
                    } else {					// an actual manufacturer
                        party = ipf.getManufacturer(set.getContext(), strManufacturerID);
                    }

                    qbm = iq.addManufacturer(party);
                    hQM.put(strKey, qbm);
                } catch (SQLException ex) {
                    Debug.log(ex);
                }
            }
        }
        return qbm;
    }

    @Override
    protected void doAdd(IDocument doc, IQuoteTransactionSetRow itsr, boolean bUnitsOk) {
        if (qc != null && qc.getMarkup() != null && qc.getMarkup().compareTo(Constants.bd0) != 0) {
            BigDecimal bdMarkup = qc.getMarkup();
            if (bdMarkup != null) {
                double dMarkup = bdMarkup.doubleValue();
                if (dMarkup >= 100) {
                    dMarkup = dMarkup / 100.0;
                } else if (bdMarkup.doubleValue() >= 2) {
                    // markup is in terms of percentage cost, so 50% cost is 200% sell price
                    // multiplier = 1 / (1 - pc)
                    dMarkup = 1.00 / (1.0 - (dMarkup / 100.0));
                }
                bdMarkup = new BigDecimal(dMarkup);
            }
        }
        IQuoteBreakout iq = (IQuoteBreakout) doc;
        // Each row goes into the block chosen by getQuoteManufacturer; if that returns null (blank
        // key or failed lookup), the row is dropped.
        IQuoteBreakoutManufacturer qbm = getQuoteManufacturer(iq, itsr.getManufacturerID(), itsr.isResell());

        if (qbm != null) {
            IQuoteBreakoutLine line = qbm.addLine();
            // Parts, accessories, and kit components or lamps become detail lines; lots become a
            // single LOT line.
            if (itsr.isPart() || itsr.isAcc() || itsr.isKitComponentOrLamp(true)) {
                line.setQuoteLineCode("");
                line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
                // getQuantity gives the customer's count for the line when there is one, otherwise
                // the row quantity.
                BigDecimal bdQuantity = getQuantity(itsr);
                // Accessories and kit components are counted per kit, so the kit's quantity
                // multiplies theirs: 2 per kit on a kit of 5 gives 10.
                if (itsr.isAcc() || itsr.isKitComponentOrLamp(true)) {
                    IQuoteTransactionSetRow itsrKit = itsr.getKit();
                    bdQuantity = BDMath.multiply(bdQuantity, getQuantity(itsrKit));
                }
                line.setQuantity(bdQuantity);
                line.setFixtureType(itsr.getType());
                line.setMyManufacturerID(itsr.getManufacturerID());
                line.setCatalogNumber(itsr.getPartNumber());
                line.setDescription(itsr.getDescription());
                line.setNotes(itsr.getLineNote());
                // Unit quantity count is set only when the line's code resolves to a known unit
                // quantity.
                CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(itsr.getQuoteLine().getUnitQuantity());
                if (uq != null) {
                    line.setUnitQuantityCount(new BigDecimal(uq.getCount()));
                }
                line.setPartQuantity(itsr.getQuoteLine().getPartQuantity());
                // Sell price is sent only when units are allowed for this row and units are being
                // sent. It is read from the customer's price column and then passed through
                // getMarkup with the customer.
                if (bUnitsOk && bSendUnits) {
                    BigDecimal bdSell = itsr.getSellForLevel(getColum());
                    bdSell = getMarkup(qc, bdSell);
                    line.setSellPrice(bdSell);
                }
            } else if (itsr.isLot()) {
                line.setQuoteLineCode("L");
                line.setQuantity(BigDecimal.ONE);
                line.setMyManufacturerID(itsr.getManufacturerID());
                line.setCatalogNumber("LOT");
                BigDecimal bdSell = itsr.getSellForLevel(getColum());
                bdSell = getMarkup(qc, bdSell);
                line.setSellPrice(bdSell);
            }
        }
    }

    /**
     * Price column for this customer; 0 when no customer was resolved.
     */
    @Override
    public int getColum() {
        if (qc == null) return 0;   // no customer, use the default column
        return qc.getColumn();
    }

    /**
     * Customer counts override the row quantity; the result is null only when both are missing.
     */
    @Override
    public BigDecimal getQuantity(IQuoteTransactionSetRow itsr) {
        BigDecimal nQuantity = null;
        if (itsr.getQuantity() != null) {
            nQuantity = itsr.getQuantity();
        }
        // there are quantities for this customer
        if (qcc != null && qcc.getCount(itsr.getQuoteLine()) != null) {
            nQuantity = qcc.getCount(itsr.getQuoteLine());
        }
        return nQuantity;
    }

    /**
     * Does nothing when units are sent, since doAdd then prices each line. The lot uses a false
     * resell flag, so it is keyed by manufacturer ID even for reps and lands in that
     * manufacturer's block.
     */
    @Override
    public void addLotOptionally(IDocument doc, String strManufacturerID, BigDecimal bdTotalPrice, BigDecimal bdTotalCommission) {
        // when units are not sent, the manufacturer gets a single LOT line
        if (!bSendUnits) {
            IQuoteBreakout iq = (IQuoteBreakout) doc;

            IQuoteBreakoutManufacturer qbm = getQuoteManufacturer(iq, strManufacturerID, false);

            if (qbm != null) {
                IQuoteBreakoutLine line = qbm.addLine();
                line.setQuoteLineCode("L");
                line.setQuantity(BigDecimal.ONE);
                line.setMyManufacturerID(strManufacturerID);
                line.setCatalogNumber("LOT");
                line.setSellPrice(bdTotalPrice);
            }
        }
    }

}
