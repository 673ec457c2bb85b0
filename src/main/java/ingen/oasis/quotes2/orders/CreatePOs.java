/*
 * Turns a quote into purchase orders through a tabbed window. activate calls setValues, which
 * checks the quote's customer, loads counts and shipping fields, then calls refresh to build
 * Manufacturer panels from QuoteScanner_Manufacturer and a fresh OrderNavigator. Choosing a panel
 * runs actionPerformed and then select, which loads that panel's Action rows into the Bill of
 * Material tab; filterBrand and addToBox redraw those rows when the filter or hide box changes.
 * Create runs process, which checks the actions, may change the quote status, saves the form,
 * applies each Action to the navigator, saves changed orders and opens them for editing.
 */
package ingen.oasis.quotes2.orders;

import ingen.oasis.images.Icon;
import ingen.oasis.interapp.quotes.QuoteEditor;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.quotes.DistributorTableModelCounts;
import istad.chs.shipments.CHSC_FREIGHT_TYPE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.GUI;
import istad.swing.JComboBoxArrayModel;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import norian.swing.spell.HighlighterFactory;

/**
 * Converts a quote or daily quote into purchase orders, letting the user
 * choose the manufacturer and the material to order.
 *
 */
public class CreatePOs extends javax.swing.JFrame implements ActionListener
{

    /** 
     * Shows the conversion window.
     *
     * @param cmp       The component to center on.
     * @param context   the DB IO.
     * @param quote     The quote to convert.
     *
     */
    static public boolean activate(Component cmp, UserContext context, String strFrameReference, CHSC_QUOTE quote)
    {
        // Starts false, so an exception thrown before setValues returns makes activate report
        // failure after the error message is shown.
        boolean bOk = false;
        CreatePOs cpos = new CreatePOs();
        try
        {
            // setValues returns false when the customer is missing or deleted, when profit or a
            // lot price is still on the customer row, or when refresh finds nothing to order; each
            // case has already shown its own message.
            bOk = cpos.setValues(context, strFrameReference, quote);
            // On failure the frame is not shown; returnToQuote may reopen the quote editor and
            // then disposes this frame.
            if (!bOk)
                cpos.returnToQuote();
            else
            {
                // The size is set after setValues so the frame opens at 800 by 600 rather than at
                // the packed size from initComponents.
                cpos.setSize(800, 600);
                GUI.centerWindowOnScreen(cmp);
                cpos.setVisible(true);
                // The result is the bCreated field as it stands once setVisible returns.
                bOk = cpos.bCreated;
            }
        }
        catch (Exception ex)
        {
            // Any exception from setValues, such as a database error while loading freight types
            // or distributors, is reported against the caller's component.
            Message.msg(cmp, "Error creating POs", ex);
        }
        return bOk;
    }

    /**
     * Stores the base context and quote in fields that later transactions start from. The customer
     * is resolved before the counts model is built, because the counts need the selected quote
     * distributor's ID.
     */
    public boolean setValues(UserContext context, String strFrameReference, CHSC_QUOTE quote) throws Exception
    {
        contextP = context;
        this.quote = quote;

        // The freight types are read on any connection and handed to the combo model together with
        // an empty string; setValueString then selects the quote's stored freight type.
        CHSC_FREIGHT_TYPE[] astr = CHSC_FREIGHT_TYPE.getAll(context.getAnyConnection());
        cmbFreightType.setModel(new JComboBoxArrayModel("", astr));
        cmbFreightType.setValueString(quote.getFreightType() );
       
        setTitle("Create orders(s) for " + quote.getProject());
        setIconImage(Icon.getIcon(32, "o5a:ProjectsApp").getImage());

        tfCSR.setKind(1);

        // A daily quote carries its distributor ID on the quote itself; any other quote needs a
        // selected quote-distributor row, the 'winning' customer.
        if (quote.isDailyQuote())
        {
            dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, quote.getDistributorID());
        }
        else
        {
            qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(context, quote);
            // Without a selected quote distributor the method stops here, before any distributor
            // lookup.
            if (qd == null)
            {
                Message.msg(this, "No customer selected", "Please select 'winning' customer and retry command");
                return false;
                
            }
            dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qd.getDistributorID());
        }
        // This covers both quote kinds: the factory lookup yields null when the stored ID no
        // longer resolves to a distributor.
        if (dist == null)
        {
            Message.msg(this, "Customer was deleted", "Selected customer appears to have been deleted from the system. Please add and reselect the 'winning' customer.");
            return false;
        }
        // qds is the selected customer/distributor pairing, if there is one. Its second
        // distributor ID and qd's ID feed the counts model, with null passed for whichever is
        // missing; for a daily quote qd stays null.
        qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(context.getAnyConnection(),
                                                                                            quote.getDBID(),
                                                                                            quote.getQuoteID());
        
        // counts is shared with refresh and select, which pass it to every Manufacturer panel when
        // its actions are computed.
        counts = new DistributorTableModelCounts(context.getAnyConnection(),
                                                       quote,
                                                       (qd == null ? null : qd.getDistributorID()),
                                                       (qds == null ? null : qds.getDistributorID2()));
        // Daily quotes may be converted without a distributor
        boolean bOk = true;
        if (dist == null
        &&  !quote.isDailyQuote())
        {
            Message.msg(this, "'Winning' customer not selected.", "Return to the quote and select a winning customer or winning customer/distributor combination.");
            bOk = false;
        }
        else if (qd != null && qd.getMarkup() != null && qd.getMarkup().doubleValue() != 0.0)
        {
            // Profit (markup) on the customer row must be spread across manufacturers first. Any
            // nonzero markup, for example 0.05, blocks conversion, while null or 0.0 lets it
            // continue.
            Message.msg(this, "'Profit' not resolved.", "Return to the quote and spread Profit across manufacturers in quote then retry order conversion.\n"
                                                        + "\n"
                                                        + "PLEASE NOTE - This is Profit assigned to the customer on the 'Customers' tab of the bid.");
            bOk = false;
            
        }
        else if (qd != null && qd.getLotPrice() != null && qd.getLotPrice().doubleValue() != 0.0)
        {
            // The same rule applies to a lot price on the customer row: null or 0.0 passes, and
            // any other value blocks conversion.
            Message.msg(this, "'Lot Price' not resolved.", "Return to the quote and spread lot value across manufacturers in quote then retry order conversion.\n"
                                                        + "\n"
                                                        + "PLEASE NOTE - This is a lot price assigned to the customer on the 'Customers' tab of the bid.");
            bOk = false;
        }
        // The form is filled only when every check passed, and refresh runs last so the
        // manufacturer list is built after the customer and counts are in place.
        if (bOk)
        {
            // The nine ship-to fields are copied from the quote one by one; save writes the same
            // nine fields back.
            addr.setName(quote.getShipName());
            addr.setLine1(quote.getShipLine1());
            addr.setLine2(quote.getShipLine2());
            addr.setCity(quote.getShipCity());
            addr.setState(quote.getShipState());
            addr.setZip(quote.getShipZip());
            addr.setCO(quote.getShipCO());
            addr.setCounty(quote.getShipCounty());
            addr.setCountry(quote.getShipCountry());

            tfMark.setText(quote.getShipMark());
            tfCallBefore.setText(quote.getShipCallAhead());
            tfStamp.setText(quote.getStamp());
            taPONotes.setText(quote.getPONotes());
            tfDontShipBefore.setValue(quote.getDoNotShipBefore());
            tfRequiredOnSite.setValue(quote.getRequiredOnSite());
            // The lot-price order flag is stored as a string: only "Y" checks the box, and null or
            // any other value leaves it clear. save writes back "Y" or "N".
            cbLotNetBilling.setSelected(quote.getLotPriceOrder() == null ? false : quote.getLotPriceOrder().equals("Y"));
            tfCSR.setValue(quote.getCSRUserID());
            // The customer selector shows the resolved distributor and the quote's ATTN contact.
            // initComponents disables it, so the user cannot change it here.
            tfCustomer.setDistributorID(dist.getDistributorID());
            tfCustomer.setContact(quote.getATTContactDBID(), quote.getATTContactID());

            // Ties the note combo to the PO notes area under a preference path key.
            tfNoteCombo.setPath(context, taPONotes, "orders.editor.PONotes.NoteCombo");
            
            // refresh's result becomes setValues' result, so an empty manufacturer list keeps the
            // window from opening.
            bOk = refresh();
        }
        return bOk;
    }
    
    /**
     * Rebuilds the order navigator and the manufacturer panels inside one transaction. It runs
     * from setValues and from the Refresh button, and returns false only when no manufacturer is
     * found.
     */
    boolean refresh() throws Exception
    {
        boolean bOk = true;
        try (UserContext context = contextP.startTransaction())
        {
            // A new OrderNavigator replaces the previous one, so actions computed afterward work
            // against the current orders; process later applies actions to, and saves POs from,
            // this same pon.
            pon = new OrderNavigator(context, this, quote);
            // Panels are collected in h under string keys. The scanner adds manufacturers found in
            // the quote's material, then the navigator adds those from existing orders, and both
            // receive the same new ButtonGroup.
            Hashtable<String, Manufacturer> h = new Hashtable<String, Manufacturer>();
            bg = new ButtonGroup();
            QuoteScanner_Manufacturer.getManufacturers(context,
                        h,
                        bg,
                        quote,
                        qd,
                        counts,
                        false);
            
            pon.addManufacturers(context, bg, quote, h, false);


            // The keys are sorted, so the panels appear in key order. mfgs keeps that order, and
            // the Create button checks its length to decide whether to close the frame.
            String[] astr = istad.util.Hashtable.getAndSortKeys(h);
            mfgs = new Manufacturer[astr.length];
            int nIndex = 0;
            for (String strKey : astr)
            {
                mfgs[nIndex++] = h.get(strKey);
            }
            // The old panels are removed first, so pressing Refresh does not list a manufacturer
            // twice.
            pnlManufacturerList.removeAll();
            for (Manufacturer cmp : mfgs)
            {
                pnlManufacturerList.add(cmp);
                // Each panel reports its action events to actionPerformed, which selects whichever
                // panel reports itself selected.
                cmp.addActionListener(this);
                // Computes each panel's actions up front, using the sort order currently chosen in
                // cmbSort.
                cmp.getActions(context, quote, qd, counts, pon, cmbSort.getSelectedIndex());
            }
            // With exactly one manufacturer, the panel is selected in code, actionPerformed(null)
            // loads its bill of material, and the window switches to tab index 1, the Bill of
            // Material tab.
            if (mfgs.length == 1)
            {
                mfgs[0].setSelected(true);
                this.actionPerformed(null);
                tabs.setSelectedIndex(1);
            }
            else if (mfgs.length == 0)
            {
                // With no manufacturers the frame has nothing to show, so refresh reports false.
                Message.msg(this, "Nothing to order.", "Nothing found to order. Please select a winning option and verify material on the quote is assigned to a manufacturer entry.");
                bOk = false;
            }                  
        }
        return bOk;
    }
    
    public CHSC_DISTRIBUTORS getDistributor()
    {
        return dist;
    }
    
    /**
     * Scans the listed panels. With bResell set it returns the last panel flagged as resell and
     * ignores str; otherwise it returns the last panel whose manufacturer ID equals str, skipping
     * panels with no manufacturer record. It returns null when nothing matches.
     */
    public Manufacturer getManufacturerPanel(boolean bResell, String str)
    {
        Manufacturer mfg = null;
        if (bResell)
        {
            for (Component cmp : pnlManufacturerList.getComponents())
            {
                Manufacturer mfgT = (Manufacturer) cmp;
                if (mfgT.bResell)
                    mfg = mfgT;
            }
        }
        else
        {
            for (Component cmp : pnlManufacturerList.getComponents())
            {
                Manufacturer mfgT = (Manufacturer) cmp;
                if (mfgT.mfg != null
                &&  mfgT.mfg.getManufacturerID().equals(str))
                    mfg = mfgT;
            }         
        }
        return mfg;
    }
    
    /**
     * This accessor and the ones below look up the panel the same way, return null when no panel
     * matches, and otherwise read the value from the panel or its getQM() record.
     */
    public CHSC_MANUFACTURERS getManufacturer(boolean bResell, String str)
    {
        Manufacturer mfg = getManufacturerPanel(bResell, str);
        return mfg == null ? null : mfg.mfg;
    }

    public String getFreightAllowed(boolean bResell, String str)
    {
        Manufacturer mfg = getManufacturerPanel(bResell, str);
        return mfg == null ? null : mfg.getQM().getFreightAllowed();
    }

    public String getPONumber(boolean bResell, String str)
    {
        Manufacturer mfg = getManufacturerPanel(bResell, str);
        return mfg == null ? null : mfg.getQM().getPONumber();
    }

    /**
     * Returns an empty string unless the resell company selector is visible; select shows the
     * selector only when the chosen panel has no manufacturer record.
     */
    public String getBSID()
    {
        String strID = "";
        if (tfBSID.isVisible())
        {
            strID = tfBSID.getBSID();
        }
        return strID;
    }

    public String getMFGQuote(boolean bResell, String str)
    {
        Manufacturer mfg = getManufacturerPanel(bResell, str);
        return mfg == null ? null : mfg.getQM().getMFGQuote();
    }

    public String getPONotes(boolean bResell, String str)
    {
        Manufacturer mfg = getManufacturerPanel(bResell, str);
        return mfg == null ? null : mfg.getQM().getPONotes();
    }

    /**
     * Copies the form onto the quote and saves it, then saves every manufacturer panel, all in one
     * transaction. It is called by Close, Cancel and process.
     */
    public void save() throws Exception
    {
        try (UserContext context = contextP.startTransaction())
        {

            quote.setShipName(addr.getName());
            quote.setShipLine1(addr.getLine1());
            quote.setShipLine2(addr.getLine2());
            quote.setShipCity(addr.getCity());
            quote.setShipState(addr.getState());
            quote.setShipZip(addr.getZip());
            quote.setShipCO(addr.getCO());
            quote.setShipCounty(addr.getCounty());
            quote.setShipCountry(addr.getCountry());

            quote.setShipMark(tfMark.getText());
            quote.setShipCallAhead(tfCallBefore.getText());
            quote.setPONotes(taPONotes.getText());
            quote.setDoNotShipBefore(tfDontShipBefore.getDateValue());
            quote.setRequiredOnSite(tfRequiredOnSite.getDateValue());
            quote.setLotPriceOrder(cbLotNetBilling.isSelected() ? "Y" : "N");
            quote.setCSRUserID(tfCSR.getUserID());
            quote.setATTContactDBID(tfCustomer.getContactDBID());
            quote.setATTContactID(tfCustomer.getContactID());
            quote.setStamp(tfStamp.getText());

            Object  oType = cmbFreightType.getSelectedItem();
            
            // An empty freight-type selection is stored as an empty string; otherwise the item's
            // toString text is stored.
            quote.setFreightType( oType == null ?
                    ""
                    : oType.toString() );
            
            // The quote is saved before the panels, so a failure here skips every panel save and
            // reaches the caller.
            quote.save(context.getAnyConnection());

            for (Component cmp : pnlManufacturerList.getComponents())
            {
                Manufacturer mfgT = (Manufacturer) cmp;
                try
                {
                    mfgT.save(context);
                }
                catch (Exception ex)
                {
                    // A panel that fails to save is only logged, and the loop goes on to the
                    // remaining panels.
                    Debug.log(ex);
                }
            }
        }
    }

    /**
     * Ignores the event, which is null when refresh calls it directly, and passes each panel that
     * reports itself selected to select.
     */
    public void actionPerformed(ActionEvent ae)
    {
        for (Component cmp : pnlManufacturerList.getComponents())
        {
            Manufacturer mfg = (Manufacturer) cmp;
            if (mfg.isSelected())
                select(mfg);
        }
    }

    /**
     * Rebuilds the Bill of Material tab only when a different panel is chosen. Clearing actions
     * first means a failed load leaves actions null, and process then reports that there is
     * nothing to do. Resetting bDidProcess lets Create run again for the new manufacturer.
     */
    public void select(Manufacturer mfg)
    {
        if (mfg != mfgSelected)
        {
            pnlBOM.removeAll();
            actions = null;
            mfgSelected = mfg;
            bDidProcess = false;
            if (mfg != null)
            {
                try (UserContext context = contextP.startTransaction())
                {
                    Box box = Box.createVerticalBox();

                    // Fetches the actions using the current sort index. The sort combo handler
                    // forces this to run again by clearing mfgSelected first.
                    actions = mfg.getActions(context, quote, qd, counts, pon, cmbSort.getSelectedIndex());

                    HashSet<String> hs = new HashSet<String>();
                    box.add(new Header());
                    for (Action cmp : actions)
                    {
                        hs.add(cmp.getManufacturerID());
                        // Every action starts selected. Rows that addToBox hides stay selected and
                        // are still processed, because process walks the whole actions array.
                        cmp.setSelected(true);
                        addToBox(box, cmp);
                    }
                    pnlBOM.add(box);
                    // The resell company selector appears only when the panel has no manufacturer
                    // record, and getBSID reads it only while it is visible.
                    tfBSID.setVisible(mfg.mfg == null);
                    DefaultComboBoxModel dcbm = new DefaultComboBoxModel();
                    dcbm.addElement("<none>");
                    for (String strManufacturerID : hs)
                    {
                        // Each filter entry looks up its display name in a transaction of its own,
                        // opened in the ManufacturerFilter constructor.
                        dcbm.addElement(new ManufacturerFilter(strManufacturerID));
                    }
 
                    cmbFilter.setModel(dcbm);
                    
                    // The commit comes only after the tab and the filter list are built; an
                    // exception before it is logged, and the tab shows whatever was added so far.
                    context.commit();
                }
                catch (Exception ex)
                {
                    Debug.log(ex);
                }
            }
            // After the panel's contents change, validate, invalidate and repaint force the scroll
            // view to lay out and redraw the new box.
            pnlBOM.validate();
            pnlBOM.invalidate();
            pnlBOM.repaint();
        }
    }
    
    /**
     * Redraws the visible rows from the cached actions without fetching them again. It runs when
     * the filter combo fires, through the listener added in the constructor, and when the hide
     * checkbox changes. Selection state is not changed, so a filtered-out row keeps its selection.
     */
    void filterBrand()
    {
        if (actions != null)
        {
            pnlBOM.removeAll();

            Box box = Box.createVerticalBox();
            box.add(new Header());
            pnlBOM.add(box);

            Object o = cmbFilter.getSelectedItem();
            if (o instanceof ManufacturerFilter)
            {
                String strManufacturerID = ((ManufacturerFilter) o).getManufacturerID();

                // The action's manufacturer ID is compared with the chosen brand using
                // StringExtras.isEqualNULL.
                for (Action cmp : actions)
                    if (StringExtras.isEqualNULL(cmp.getManufacturerID(), strManufacturerID))
                    {
                        addToBox(box, cmp);
                    }              
            }
            else        // If its not brand, then it's <none>, and they all get added
            {
                for (Action cmp : actions)
                    addToBox(box, cmp);
            }

            pnlBOM.validate();
            pnlBOM.invalidate();
            pnlBOM.repaint();
       }

    }

    /**
     * While the hide checkbox is checked (its default), actions reporting isNoChange are left out
     * of the box; otherwise every action is added.
     */
    void addToBox(Box box, Action cmp)
    {
        if (cbHideNoChange.isSelected())
        {
            if (!cmp.isNoChange())
            {
                box.add(cmp);
            }
        }
        else
        {
            box.add(cmp);
        }

    }
    
    /**
     * Combo entry that pairs a manufacturer ID with its name, fetched once at construction;
     * toString supplies the text shown in the filter combo.
     */
    public class ManufacturerFilter
    {
        String strManufacturerID;
        String strName;
        
        public ManufacturerFilter(String strManufacturerID) throws Exception
        {
            // Opens its own transaction from contextP, while the transaction opened in select is
            // still open.
            try (UserContext context = contextP.startTransaction() )
            {
                this.strManufacturerID = strManufacturerID;
                strName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID);
            }
        }
        
        public String toString() { return strName; }
        public String getManufacturerID() { return strManufacturerID; }
    }

    /**
     * Sets the selection on every loaded action, including those hidden by the brand filter or the
     * hide checkbox; it does nothing before a manufacturer is loaded.
     */
    public void select(boolean b)
    {
        if (actions != null)
        {
            for (Action action : actions)
                action.setSelected(b);
        }
    }

    /**
     * Reopens the quote editor unless the quote's parent type is 12. The frame is disposed in
     * every case, even when the editor fails to open.
     */
    public void returnToQuote()
    {
        if (quote.getParentType() != 12)
        {
            try (UserContext context = contextP.startTransaction())
            {
                QuoteEditor.getInstance().editQuote(this, context, quote.getDBID(), quote.getQuoteID());
            }
            catch (Exception ex)
            {
                Message.msg(this, "Error showing quote", ex);
            }
        }
        dispose();
    }
    
    /**
     * Returns true at the first action that has a message. It reads actions directly, and process
     * calls it only after its own null check.
     */
    boolean hasMessages()
    {
        boolean bHaveMessages = false;
        for (Action action : actions)
        {
            if (action.hasMessages())
            {
                bHaveMessages = true;
                break;
            }
        }
        return bHaveMessages;
    }
    
    /**
     * Copies the chosen freight type's stamp into the Stamp field when that stamp is not blank. A
     * blank stamp, or the combo's non-freight-type entry, leaves the current text unchanged.
     */
    void updateStamp()
    {
        if (cmbFreightType.getSelectedItem() instanceof CHSC_FREIGHT_TYPE)
        {
            CHSC_FREIGHT_TYPE type = (CHSC_FREIGHT_TYPE) cmbFreightType.getSelectedItem();
            if (!StringExtras.isBlankNULL(type.getStamp()))
            {
                tfStamp.setText(type.getStamp());
            }
        }
    }
    
    /**
     * Builds the components and then configures the three repeat-entry fields with their clip
     * paths. It shows a placeholder in the Bill of Material tab, restores the saved sort choice,
     * adds a checker to the notes area and hooks the filter combo to filterBrand.
     */
    public CreatePOs()
    {
        initComponents();
        
        tfMark.colapseLayout();
        tfMark.setClipPath("orders.editor.ShipMark");
        tfMark.setEditable(0);
        tfMark.setEnabled(true);
        tfMark.setColumns(20);

        tfCallBefore.colapseLayout();
        tfCallBefore.setClipPath("orders.editor.ShipCallAhead");
        tfCallBefore.setEditable(0);
        tfCallBefore.setEnabled(true);
        tfCallBefore.setColumns(20);
        
        tfStamp.colapseLayout();
        tfStamp.setClipPath("orders.editor.Stamp");
        tfStamp.setEditable(0);
        tfStamp.setEnabled(true);
        tfStamp.setColumns(20);

        // This red label stays until select replaces the panel's contents.
        JLabel lbl = new JLabel("No manufacturer selected.");
        lbl.setForeground(Color.red);
        pnlBOM.add(lbl);
        
        // Restores the sort index under the same key that formWindowClosed writes when the frame
        // closes.
        Preferences.get("quote2order.Sort", cmbSort);
        
        HighlighterFactory.getInstance().addChecker(taPONotes);

        // Added after initComponents, so the filter combo has two listeners; this one does the
        // filtering, while the generated handler is empty.
        cmbFilter.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CreatePOs.this.filterBrand();
            }
        });
    }
    
    /**
     * Offers to move the quote to the On-Order status.
     * Returns false if the user cancels or the quote can't be saved.
     */
    boolean askQuoteStatus()
    {
        // Stays true when there is no On-Order status, when the quote already has it, or when the
        // user gives any answer other than the two handled below.
        boolean bOk = true;

        // Get the ID, this is the one for On-Order
        CHSC_QUOTE_STATUS cqs = CHSC_QUOTE_STATUS.getOnOrder();

        if (cqs != null)
        {
            // A quote already in the On-Order status skips the question entirely.
            if (quote.getStatus() != cqs.getQuoteStatusID())
            {
                CHSC_QUOTE_STATUS cqsQuote = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
                
                // The answer is tested as a number: 2 saves the new status, 8 cancels the
                // conversion, and any other value continues without changing the status.
                int nReturn = Question.question(this, "Change quote status?", "Ok to change quote status from " + cqsQuote + " to " + cqs + "?", 14);
                if (nReturn == 2)
                {
                    try (UserContext context = contextP.startTransaction())
                    {
                        quote.setStatus(cqs.getQuoteStatusID());
                        quote.getRowCount();
                        quote.save(context.getAnyConnection());
                    }
                    catch (Exception ex)
                    {
                        // A failed save returns false, which stops process before the form is
                        // saved or any action is applied.
                        Message.msg(this, "Error saving quote", ex);
                        bOk = false;
                    }
                }
                else if (nReturn == 8)
                {
                    bOk = false;
                }
            }
        }
        
        return bOk;
    }
    /**
     * The base context from which each operation here starts its own transaction.
     */
    UserContext contextP;
    CHSC_QUOTE quote;
    /**
     * The selected customer row; it stays null for daily quotes, and the profit and lot-price
     * checks are skipped when it is null.
     */
    CHSC_QUOTEDISTRIBUTOR qd;
    CHSC_DISTRIBUTORS dist;
    CHSC_QUOTEDISTRIBUTORSUPPLYER qds;
    DistributorTableModelCounts counts;
    /**
     * Panels from the last refresh, in sorted key order.
     */
    Manufacturer[] mfgs;
    /**
     * Built anew by each refresh; actions are applied to it, and process saves and opens the POs
     * it holds.
     */
    OrderNavigator pon;
    ButtonGroup bg;
    /**
     * Actions of the selected manufacturer; null before the first selection or after a failed
     * load.
     */
    Action[] actions;
    Manufacturer mfgSelected;
    
    /**
     * Set after a successful Create and cleared when a different manufacturer is selected, so the
     * same bill of material cannot be converted twice.
     */
    boolean bDidProcess = false;
    
    boolean bCreated = false;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cmdCreate = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        cmdRefresh = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        tabs = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel5 = new javax.swing.JPanel();
        pnlManufacturerList = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        cmdSelectAll = new javax.swing.JButton();
        cmdSelectNone = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        cmbSort = new javax.swing.JComboBox<>();
        jScrollPane2 = new javax.swing.JScrollPane();
        pnlBOM = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        cmbFilter = new javax.swing.JComboBox<>();
        cbHideNoChange = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        addr = new ingen.oasis.swing.dc.Address();
        jPanel20 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        tfMark = new ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry();
        tfCallBefore = new ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry();
        tfCSR = new istad.chs.supervisor.LabeledUserSelector();
        tfStamp = new ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry();
        cmbFreightType = new istad.swing.LabeledComboBox();
        cbLotNetBilling = new javax.swing.JCheckBox();
        tfRequiredOnSite = new istad.swing.LabeledDateField();
        tfDontShipBefore = new istad.swing.LabeledDateField();
        tfBSID = new istad.chs.supervisor.LabeledResellCompanySelector();
        jPanel8 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        tfNoteCombo = new istad.chs.swing.NoteCombo();
        jScrollPane3 = new javax.swing.JScrollPane();
        taPONotes = new javax.swing.JTextArea();
        jPanel17 = new javax.swing.JPanel();
        lblCreateFor = new javax.swing.JLabel();
        tfCustomer = new istad.chs.swing.LabeledBusinessSelector();

        // Disposing on close fires windowClosed, which stores the sort choice.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdCreate.setText("Create");
        cmdCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCreateActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCreate);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClose);

        cmdRefresh.setText("Refresh");
        cmdRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRefreshActionPerformed(evt);
            }
        });
        jPanel1.add(cmdRefresh);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // The tab indexes follow the addTab order below: 0 Manufacturers, 1 Bill of Material, 2
        // Order Entry / Addresses, 3 Order Notes.
        tabs.setTabPlacement(javax.swing.SwingConstants.RIGHT);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // One column with as many rows as there are manufacturer panels.
        pnlManufacturerList.setLayout(new java.awt.GridLayout(0, 1));
        jPanel5.add(pnlManufacturerList);

        jScrollPane1.setViewportView(jPanel5);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel10.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));

        jLabel1.setText("Select manufacturer to create orders for");
        jPanel10.add(jLabel1);
        jPanel10.add(jPanel11);

        jPanel2.add(jPanel10, java.awt.BorderLayout.NORTH);

        tabs.addTab("Manufacturers", jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jLabel2.setText("Material to order:  ");
        jPanel6.add(jLabel2);
        jPanel6.add(jPanel7);

        cmdSelectAll.setText("Select All");
        cmdSelectAll.setMargin(new Insets(0, 0, 0, 0));
        cmdSelectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectAllActionPerformed(evt);
            }
        });
        jPanel6.add(cmdSelectAll);

        cmdSelectNone.setText("Select None");
        cmdSelectNone.setMargin(new Insets(0, 0, 0, 0));
        cmdSelectNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectNoneActionPerformed(evt);
            }
        });
        jPanel6.add(cmdSelectNone);

        jLabel4.setText("    Sort by:  ");
        jPanel6.add(jLabel4);

        cmbSort.setFont(new java.awt.Font("Tahoma", 0, 9)); // NOI18N
        // The position of each option is the sort index passed to getActions: 0 line number, 1
        // fixture type then manufacturer, 2 manufacturer then fixture type.
        cmbSort.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Line Number", "Fixture Type / Manufacturer", "Manufacturer / Fixture Type" }));
        cmbSort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSortActionPerformed(evt);
            }
        });
        jPanel6.add(cmbSort);

        jPanel3.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        pnlBOM.setLayout(new FlowLayout(FlowLayout.LEFT));
        jScrollPane2.setViewportView(pnlBOM);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel15.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jPanel16.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jLabel6.setText("Filter for: ");
        jPanel16.add(jLabel6);

        cmbFilter.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFilterActionPerformed(evt);
            }
        });
        jPanel16.add(cmbFilter);

        jPanel15.add(jPanel16);

        // Checked by default, so no-change lines start hidden.
        cbHideNoChange.setSelected(true);
        cbHideNoChange.setText("Hide \"no change\" lines");
        cbHideNoChange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbHideNoChangeActionPerformed(evt);
            }
        });
        jPanel15.add(cbHideNoChange);

        jPanel3.add(jPanel15, java.awt.BorderLayout.PAGE_END);

        tabs.addTab("Bill of Material", jPanel3);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel3.setText("Addresses and notes for order(s)");
        jPanel4.add(jLabel3, java.awt.BorderLayout.PAGE_START);

        jPanel19.setLayout(new java.awt.BorderLayout());

        addr.setCaption("Ship To");
        jPanel19.add(addr, java.awt.BorderLayout.CENTER);

        jPanel20.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 0));

        jButton1.setText("Use Customer ShipTo");
        jButton1.setMargin(new java.awt.Insets(0, 5, 0, 5));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel20.add(jButton1);

        jPanel19.add(jPanel20, java.awt.BorderLayout.SOUTH);

        jPanel9.add(jPanel19);

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder("Order Entry"));

        // Nine rows, one for each of the nine fields added below, tfBSID being the last.
        jPanel14.setLayout(new java.awt.GridLayout(9, 1));

        tfMark.setCaption("Mark");
        jPanel14.add(tfMark);

        tfCallBefore.setCaption("Call Before");
        jPanel14.add(tfCallBefore);

        tfCSR.setCaption("CSR:  ");
        jPanel14.add(tfCSR);

        tfStamp.setCaption("Stamp");
        jPanel14.add(tfStamp);

        cmbFreightType.setCaption("Freight Type:  ");
        cmbFreightType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFreightTypeActionPerformed(evt);
            }
        });
        jPanel14.add(cmbFreightType);

        cbLotNetBilling.setText("Lot Net Billing (Customer does not see units)");
        jPanel14.add(cbLotNetBilling);

        // Both date fields accept an empty value, which save passes to the quote through
        // getDateValue.
        tfRequiredOnSite.setAllowNull(true);
        tfRequiredOnSite.setCaption("Required On Site:  ");
        jPanel14.add(tfRequiredOnSite);

        tfDontShipBefore.setAllowNull(true);
        tfDontShipBefore.setCaption("Don't Ship Before:  ");
        jPanel14.add(tfDontShipBefore);
        jPanel14.add(tfBSID);

        jPanel13.add(jPanel14);

        jPanel9.add(jPanel13);

        jPanel4.add(jPanel9, java.awt.BorderLayout.CENTER);

        tabs.addTab("Order Entry / Addresses", jPanel4);

        jPanel8.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        jLabel5.setText("Notes to be added to new orders");
        jPanel12.add(jLabel5, java.awt.BorderLayout.WEST);

        jPanel18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        jPanel18.add(tfNoteCombo);

        jPanel12.add(jPanel18, java.awt.BorderLayout.EAST);

        jPanel8.add(jPanel12, java.awt.BorderLayout.NORTH);

        taPONotes.setColumns(20);
        taPONotes.setLineWrap(true);
        taPONotes.setRows(5);
        taPONotes.setWrapStyleWord(true);
        jScrollPane3.setViewportView(taPONotes);

        jPanel8.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        tabs.addTab("Order Notes", jPanel8);

        getContentPane().add(tabs, java.awt.BorderLayout.CENTER);

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblCreateFor.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblCreateFor.setText("Create PO(s) for");
        jPanel17.add(lblCreateFor);

        tfCustomer.setAllowContact(true);
        tfCustomer.setColumns(20);
        tfCustomer.setContactAlwaysSelectable(true);
        // Disabled, so the customer shown comes from setValues alone.
        tfCustomer.setEnabled(false);
        jPanel17.add(tfCustomer);

        getContentPane().add(jPanel17, java.awt.BorderLayout.NORTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The frame closes after a successful Create only when there is a single manufacturer; with
     * several it stays open so the next manufacturer can be chosen.
     */
    private void cmdCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCreateActionPerformed
        if (process())
        {
            if (mfgs.length == 1)
            {
                dispose();    
            }
        }
    }//GEN-LAST:event_cmdCreateActionPerformed

    /**
     * The form is saved before closing; on a save error the message is shown and the window stays
     * open.
     */
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        try
        {
            save();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error saving quote", ex);
            return ;
        }
        dispose();
    }//GEN-LAST:event_cmdCloseActionPerformed

    /**
     * Cancel also saves the form first, then reopens the quote through returnToQuote.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        try
        {
            save();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error saving quote", ex);
            return ;
        }
        returnToQuote();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdSelectAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelectAllActionPerformed
        select(true);
    }//GEN-LAST:event_cmdSelectAllActionPerformed

    private void cmdSelectNoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelectNoneActionPerformed
        select(false);
    }//GEN-LAST:event_cmdSelectNoneActionPerformed

    /**
     * Clearing mfgSelected makes select treat the same panel as new, so its actions are fetched
     * again in the new order. With no panel chosen, select(null) finds null equal to null and does
     * nothing.
     */
    private void cmbSortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSortActionPerformed
        Manufacturer mfg = mfgSelected;
        mfgSelected = null;
        select(mfg);    
    }//GEN-LAST:event_cmbSortActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Stores the current sort choice under the key the constructor reads.
        Preferences.set("quote2order.Sort", cmbSort);
    }//GEN-LAST:event_formWindowClosed

    private void cmbFreightTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFreightTypeActionPerformed
        updateStamp();
    }//GEN-LAST:event_cmbFreightTypeActionPerformed

    private void cmdRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRefreshActionPerformed

        try
        {
            // refresh's false result is ignored; only exceptions are shown.
            refresh();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error refreshing quote conversion screen", ex);
        }
    }//GEN-LAST:event_cmdRefreshActionPerformed

    private void cmbFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFilterActionPerformed
        
    }//GEN-LAST:event_cmbFilterActionPerformed

    private void cbHideNoChangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbHideNoChangeActionPerformed
        // Redraws the rows with the current brand filter after the hide checkbox changes.
        filterBrand();
    }//GEN-LAST:event_cbHideNoChangeActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        useCustomerShipTo();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ingen.oasis.swing.dc.Address addr;
    private javax.swing.JCheckBox cbHideNoChange;
    private javax.swing.JCheckBox cbLotNetBilling;
    private javax.swing.JComboBox cmbFilter;
    private istad.swing.LabeledComboBox cmbFreightType;
    private javax.swing.JComboBox<String> cmbSort;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdCreate;
    private javax.swing.JButton cmdRefresh;
    private javax.swing.JButton cmdSelectAll;
    private javax.swing.JButton cmdSelectNone;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JLabel lblCreateFor;
    private javax.swing.JPanel pnlBOM;
    private javax.swing.JPanel pnlManufacturerList;
    private javax.swing.JTextArea taPONotes;
    private javax.swing.JTabbedPane tabs;
    private istad.chs.supervisor.LabeledResellCompanySelector tfBSID;
    private istad.chs.supervisor.LabeledUserSelector tfCSR;
    private ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry tfCallBefore;
    private istad.chs.swing.LabeledBusinessSelector tfCustomer;
    private istad.swing.LabeledDateField tfDontShipBefore;
    private ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry tfMark;
    private istad.chs.swing.NoteCombo tfNoteCombo;
    private istad.swing.LabeledDateField tfRequiredOnSite;
    private ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry tfStamp;
    // End of variables declaration//GEN-END:variables

    boolean process()
    {
        // Becomes true only after every action has been applied without an exception.
        boolean bProcessed = false;
        // actions is null until a manufacturer has been loaded successfully.
        if (actions != null)
        {
            if (actions.length == 0)
            {
                Message.msg(this, "Nothing to do", "No material selected to create PO(s) for");
                return false;
            }
            // Blocks a second Create for the same manufacturer until a different one is selected.
            if (bDidProcess)
            {
                Message.msg(this, "Already Processed", "Already converted order. To start a change order, please close order and review the quote.");
                return false;
            }
            if (hasMessages())
            {
                String strRC = Question.question(this, "Have messages", "One or more actions listed on the 'Bill of Material' tab has a message: convert anyway?", "Convert", "Cancel");
                // A null answer, as when the dialog is dismissed, and any answer other than
                // "Convert" both cancel.
                if (strRC == null
                ||  !strRC.equals("Convert"))
                    return false;
            }
            
            // The status step comes before the save, so cancelling it leaves both the quote and
            // the orders untouched.
            if (!askQuoteStatus())
                return false;
            
            try
            {
                // Save the panel
                save();

                // Distribute the panel, may be multiple distributors
                for (Action action : actions)
                {
                    // The actions are applied in array order. An exception partway leaves the
                    // earlier actions applied to pon and bProcessed false, and the PO save below
                    // still runs.
                    action.process(pon);
                }
                bProcessed = true;
                bDidProcess = true;
            }
            catch (Exception ex)
            {
                Message.msg(this, "Error making changes", ex);
            }
            // Save all orders and launch all orders
            Vector<CHSC_PO> vPOLaunch = new Vector<CHSC_PO>();
            // Collects every dirty PO held by pon. Only existing ones are saved in this
            // transaction; new dirty ones go straight on to the editor list.
            try (UserContext context = contextP.startTransaction())
            {
                for (CHSC_PO po : pon.getPOs())
                {
                    if (po.isDirty())
                    {       
                        if (!po.isNew())
                        {
                            po.save(context.getAnyConnection());
                        }
                        vPOLaunch.add(po);
                    }
                }
            }
            catch (Exception ex)
            {
                Message.msg(this, "Error saving changes", ex);
                // After a save error no editor is opened, and the caller gets bProcessed, which
                // may already be true.
                return bProcessed;
            }
            
            // Opens each collected PO in the order editor in a separate transaction, after the
            // saves above.
            try (UserContext context = contextP.startTransaction()) 
            {
                for (CHSC_PO po : vPOLaunch)
                    ingen.oasis.interapp.orders.OrderEditor.getInstance().editPO(this, context, po);
            }
            catch (Exception ex)
            {
                Message.msg(this, "Error opening editor", ex);
            }
        }
        else
        {
            // Reached when no manufacturer has been loaded, so actions is still null.
            Message.msg(this, "Nothing to do", "No material selected to create PO(s) for");
        }
        
        return bProcessed;
    }
    
    /**
     * Copies eight ship-to fields from the resolved distributor into the address panel; the
     * care-of field keeps its current value.
     */
    void useCustomerShipTo()
    {
        addr.setName(dist.getShipName());
        addr.setLine1(dist.getShipLine1());
        addr.setLine2(dist.getShipLine2());
        addr.setCity(dist.getShipCity());
        addr.setState(dist.getShipState());
        addr.setZip(dist.getShipZip());
        addr.setCounty(dist.getShipCounty());
        addr.setCountry(dist.getShipCountry());
    }

}
