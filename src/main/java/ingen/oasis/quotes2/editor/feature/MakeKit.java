/*
 * Turns a kit line selected on an editable quote into a part entry in the kit manufacturer's
 * active price list. action reads the selected BOM row, has getAdderString encode the component
 * and lamp lines that follow the kit as one adder string, then has getActiveList find the list for
 * the kit's manufacturer and the quote's create territory. An existing entry with the same part
 * number is reused only if the user answers "Create", otherwise a new entry is built; the entry is
 * then saved, committed and the price-list caches cleared. When either helper returns null the
 * flow stops after that helper has shown its own message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Component;
import java.sql.SQLException;

/**
 * For converting KIT in the quote into a kit in the price list.
 */
public class MakeKit
    extends FeatureWrapper

    {
    /**
     * Editor whose selected BOM supplies the kit row; set once by the constructor.
     */
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public MakeKit(IAnyEditor ed)
        {
        super(MakeKit.class.getName(), "Make Kit", "1.0", "Create a kit in the price list from a kit on the quote", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        BOM bom = this.ed.getSelectedBOM();

        try
            {
            // A missing or non-editable BOM, or no selected row below, makes the action a silent
            // no-op.
            if (bom != null && bom.isEditable())
                {
                IQuoteTransactionSetRow row = bom.getSelectedTSRow();

                if (row != null)
                    {
                    // One context serves the manufacturer and list lookups, the part lookup, the
                    // save and the commit below.
                    UserContext context = UserLogin.getContext(action.getComponent(), 2048, 32);
                    // The cast assumes the row's quote line is this module's QUOTELINE; any other
                    // type throws ClassCastException, which the catch below reports as an error.
                    QUOTELINE lineKit = (QUOTELINE)row.getQuoteLine();
                    // The adder string is built before any price-list lookup, so a non-kit line or
                    // a kit with no following components stops here.
                    String strAdder = this.getAdderString(action.getComponent(), context, lineKit);

                    if (strAdder != null)
                        {
                        CHSC_MANUFACTURER_PARTS_LIST list = this.getActiveList(action.getComponent(), context, lineKit);

                        if (list != null)
                            {
                            // Looks up an existing entry for the kit's part number in the chosen
                            // list; null means none exists yet.
                            CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(
                                context.getAnyConnection(), list, lineKit.getPartNumber());

                            if (part != null)
                                {
                                // Any answer other than "Create", including a dismissed prompt
                                // that yields null, clears part so nothing is saved and no success
                                // message appears.
                                String strRC = Question.question(action.getComponent(), "Kit already exists", "Item is already defined for manufacturer. Over-ride the existing entry?", "Stop", "Create");

                                if (strRC == null || !strRC.equals("Create"))
                                    {
                                    part = null;
                                    }
                                }
                            else
                                {
                                // A new entry is bound to the list and keyed by the kit's part
                                // number; adder codes are set below for both new and overridden
                                // entries.
                                part = new CHSC_MANUFACTURERPARTSLISTDATA(list);
                                part.setPartNumber(lineKit.getPartNumber());
                                }

                            if (part != null)
                                {
                                // For an overridden entry the previous adder codes are replaced
                                // wholesale by the newly built string.
                                part.setAdderCodes(strAdder);
                                part.save(context.getAnyConnection());
                                context.commit();
                                PriceListContext plc = new PriceListContext(context);
                                plc.setDBO(lineKit);
                                // Clears the cache for this part number under a price-list context
                                // tied to the kit line, then all cached data for the user context,
                                // so later price lookups see the saved kit.
                                PriceList.getInstance().clearCache(plc, lineKit.getPartNumber());
                                PriceList.getInstance().clearCacheAll(context);
                                Message.msg(action.getComponent(), "Kit created");
                                }
                            }
                        }
                    }
                }
            }
        catch (Exception ex)
            {
            // SQL, cast or other failures anywhere above, including inside both helpers, end here
            // with the exception shown and nothing further done.
            Message.msg(action.getComponent(), "Error creating kit", ex);
            }
        }

    /**
     * Returns the active list for the quote.
     * @param cmp The dialog control
     * @param context User context
     * @param lineKit The kit line we're processing
     * @throws SQLException if failure
     * @return The list
     */
    CHSC_MANUFACTURER_PARTS_LIST getActiveList(Component cmp, UserContext context, QUOTELINE lineKit)
        throws SQLException
        {
        // Stays null unless both the manufacturer and a list are found; a missing manufacturer
        // skips the list lookup and falls into the same message.
        CHSC_MANUFACTURER_PARTS_LIST list = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, lineKit.getManufacturerID());

        if (mfg != null)
            {
            // The list is chosen by manufacturer plus the territory in which the quote was
            // created, not the user's own territory.
            list = istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(
                context, mfg, lineKit.getQuote().getCreateTerritoryID());
            }

        if (list == null)
            {
            // The message is shown here, so the caller only needs to stop on a null result.
            Message.msg(cmp, "No active price list", "Could not find active price list for kit manufacturer. Please create and activate a price list and try again.");
            }

        return list;
        }

    /**
     * Constructs an adder string for the kit.
     * @param cmp The dialog control
     * @param context User context
     * @param lineKit The kit line we're processing
     * @throws SQLException if failure
     * @return The string; null if error
     */
    String getAdderString(Component cmp, UserContext context, QUOTELINE lineKit)
        throws SQLException
        {
        // Stays null when the kit line has no component or lamp lines right after it; action then
        // stops without any message.
        String strAdder = null;
        QUOTE quote = lineKit.getQuote();

        if (lineKit.isKit())
            {
            // Scans forward from the line after the kit and stops at the first line that is
            // neither a kit component nor a lamp, or at the quote's end, so a kit's parts must
            // directly follow it.
            for (int nLine = quote.getLineIndex(lineKit) + 1; nLine < quote.getRowCount(); nLine++)
                {
                QUOTELINE line = quote.getLine(nLine);

                if (!line.isKitComponentOrLamp(true))
                    {
                    break;
                    }

                // The "!kit=" prefix is written once, before the first entry; each later entry is
                // preceded by ";".
                if (strAdder == null)
                    {
                    strAdder = "!kit=";
                    }
                else
                    {
                    strAdder += ";";
                    }

                // Each entry is type, base quantity, manufacturer display ID and part number,
                // comma-separated, with C for a component-only line and L otherwise; e.g. a
                // component of quantity 2 (display ID AB, part P1) then a lamp of quantity 1 (CD,
                // P2) give "!kit=C,2,AB,P1;L,1,CD,P2".
                strAdder += (line.isKitComponentOnly() ? "C" : "L") + "," + line.getBaseQuantity() + "," +
                    CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, line.getManufacturerID())
                    + "," + line.getPartNumber();
                }
            }
        else
            {
            // A non-kit selection gets this message and a null return, which stops action.
            Message.msg(cmp, "Not a kit",
                "Must select a kit line on the quote. The kit and related components will be used to create a kit in the price list");
            }

        return strAdder;
        }
    }
