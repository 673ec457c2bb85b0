/*
 * Builds the quote-customer panel's controls and keeps them in step with one quote customer. The
 * constructor registers the labels, fields, lists and totals, and makes this object their action
 * listener. bind loads the sold-to company, contacts, customers and totals from a transaction set
 * and builds the totalizer. actionPerformed then reacts to edits: it keeps markup and lot price
 * exclusive of each other, rescans totals when the lamp setting changes, and updates win/loss on a
 * status change. bind must run before any action arrives, because the lamp branch reads qt and qc,
 * which only bind sets.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.quotes2.dc.customers.dc.CompanyCity;
import ingen.oasis.quotes2.dc.customers.dc.CompanyName;
import ingen.oasis.quotes2.dc.customers.dc.CompanyRole;
import ingen.oasis.quotes2.dc.customers.dc.CompanySalesUser;
import ingen.oasis.quotes2.dc.customers.dc.CompanyState;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.LabelData;
import ingen.oasis.swing.dc.TextAreaField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.swing.GUI;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

public class QuoteCustomerPanel_ControlFactory extends ControlFactory implements ActionListener
{
    QuoteCustomerPanel qcp;

    LabelData ldSoldName = new CompanyName();
    LabelData ldSoldCity = new CompanyCity();
    LabelData ldSoldState = new CompanyState();
    LabelData ldCompanySalesUser = new CompanySalesUser();
    LabelData ldCompanyRole = new CompanyRole();

    ContactList contacts = new ContactList();
    TotalPrice lblTotalPrice = new TotalPrice();
    TotalEarnings lblTotalEarnings = new TotalEarnings();
    CustomerCustomers customers = new CustomerCustomers();

    TextAreaField tafInternalNotes;

    QuoteTotalizer qt;
    QuoteCustomer qc;

    public QuoteCustomerPanel_ControlFactory(QuoteCustomerPanel qcp)
    {
        this.qcp = qcp;

        addLabel("Revision", "Revision");
        addLabel("RevisionDate", "RevisionDate");
        addCheckBox("Committed", "Committed");
        addCheckBox("IncludeLamps", "IncludeLamps");

        add("PriceLevel", new PriceLevel());

        addNumberField("Markup", "Markup");
        addNumberField("LotPrice", "LotPrice");

        add("RevisionAndDate", new Revision());


        add("Status", new Status(qcp));

        addTextArea("Notes", "QuoteNotes");
        tafInternalNotes = addTextArea("Internal Notes", "QuoteINotes");
        tafInternalNotes.setEditable(2);

        add("SoldName", ldSoldName);
        ldSoldName.setFont(new java.awt.Font("Dialog", 1, 16));
        add("SoldCity", ldSoldCity);
        add("SoldState", ldSoldState);
        add("CompanySalesUser", ldCompanySalesUser);
        add("CompanyRole", ldCompanyRole);


        add("contacts", contacts);
        add("customers", customers);
        add("TotalPrice", lblTotalPrice);
        add("TotalEarnings", lblTotalEarnings);

        // Registers this object as the action listener, so the controls' commands reach
        // actionPerformed below.
        addActionListener(this);

        // Replaces the fixed 16-point font set earlier with one grown by the application-wide font
        // adjustment; style 1 is bold.
        ldSoldName.setFont(new java.awt.Font("Dialog", 1, 16 + MainFontAdjust.getMainFontAdjust()));

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String str = e.getActionCommand();

        // Action commands may carry a colon, so "Markup:" becomes "Markup" after the replace and
        // trim, and then matches the names below.
        str = str.replace(':', ' ');
        str = str.trim();

        // What to do when selections are made changed.

        // Rules:
        // 1. If we select a lot price, kill the markup.
        // 2. if we select a price level, recalcuate customers
        // 3. if we change lamp include, recaluste customers
        // 4. if we set markup, kill lot price

        if(str.equals("LotPrice"))
        {
            // Only a positive lot price clears the markup; a null or zero lot price leaves the
            // markup in place.
            if(lblTotalPrice.qc.getLotPrice() != null && lblTotalPrice.qc.getLotPrice().doubleValue() > 0.0)
                lblTotalPrice.qc.setMarkup(null);
            setValues();
        }
        else if(str.equals("PriceLevel"))
        {
            setValues(); // will be done by price level
        }
        else if(str.equals("IncludeLamps"))
        {
            // reset the recalc the code
            qt.setLamp(qc.getIncludeLamps());
            // A failed rescan is only logged, and the values are still refreshed from whatever the
            // totalizer holds.
            try {qt.scan();} catch(Exception ex) {Debug.log(ex);}
            setValues();
        }
        else if(str.equals("Markup"))
        {
            if(lblTotalPrice.qc.getMarkup() != null)
            {
                double d = lblTotalPrice.qc.getMarkup().doubleValue();
                // Markup is capped below 100, so an entry of 150 is stored as 99. Because d still
                // holds 150, which is above zero, the lot price is then cleared too.
                if(d >= 100.0)
                    lblTotalPrice.qc.setMarkup(new java.math.BigDecimal(99));
                if(d > 0.0)
                    lblTotalPrice.qc.setLotPrice(null);
            }
            getTS();
            setValues();
        }
        else if(str.equals("Status"))
        {
            try
            {
                // Errors while updating win/loss are logged, not thrown, so a failing status
                // change does not break event handling.
                qcp.updateWinLoss();
            }
            catch(Exception ex)
            {
                Debug.log(ex);
            }
        }
    }

    public void bind(UserContext context, IQuoteTransactionSet qts, QuoteCustomer qc) throws Exception
    {
        // Binds the registered controls to the transaction set and the customer's database object
        // before the display-only parts are set.
        super.bind(qts, qc.getDBO());

        this.qc = qc;

        // !!! this does not really bind the rep!!!
        // only sets display values
            if(qc.getDistributorID() != null)
            {
                // With a distributor ID, the sold-to labels show that distributor; otherwise they
                // are filled from the representative with the representative ID.
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qc.getDistributorID());

                ldSoldName.bind(dist);
                ldSoldCity.bind(dist);
                ldSoldState.bind(dist);
                ldCompanySalesUser.bind(dist);
                ldCompanyRole.bind(dist);
            }
            else
            {
                CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, qc.getRepresentativeID());

                ldSoldName.bind(rep);
                ldSoldCity.bind(rep);
                ldSoldState.bind(rep);
                ldCompanyRole.bind(rep);
            }


        contacts.setValues(context, qts, qc);
        customers.setValues(context, qts, qc);

        QuoteTransactionSet qtsR = (QuoteTransactionSet)qts;

        // The transaction set must hold a QUOTE, or this cast throws.
        QUOTE quote = (QUOTE)qts.getQuote();

        // A new totalizer is built on each bind, using this customer's lamp setting and counts.
        // The IncludeLamps branch later reuses it, and the price and earnings labels read from it.
        qt = new QuoteTotalizer(quote);
        qt.setLamp(qc.getIncludeLamps());
        qt.setQuoteCustomerCounts(qc.getCounts());
        qt.scan();

        lblTotalPrice.setValues(qc, qt);
        lblTotalEarnings.setValues(qc, qt);

        // When the phase transaction set exists and is inactive, the whole panel is made
        // read-only.
        if(qts.getPhaseTransactionSet() != null && qts.getPhaseTransactionSet().isActive() == false)
            setEditable(false);

        // Non-blank internal notes colour the notes tab yellow, and blank notes return it to the
        // system control colour. Any tabbed pane the call returns gets the same colour.
        if(!StringExtras.isBlankNULL(qc.getDBO().getQuoteINotes()))
        {
            JTabbedPane tabs = GUI.setTabBackground(tafInternalNotes, java.awt.Color.yellow);
            if(tabs != null)
                GUI.setTabBackground(tabs, java.awt.Color.yellow);
        }
        else
        {
            JTabbedPane tabs = GUI.setTabBackground(tafInternalNotes, java.awt.SystemColor.control);
            if(tabs != null)
                GUI.setTabBackground(tabs, java.awt.SystemColor.control);
        }


    }

    public ContactList getContacts()
    {
        return contacts;
    }

}
