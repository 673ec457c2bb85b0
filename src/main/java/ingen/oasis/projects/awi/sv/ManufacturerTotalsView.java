/*
 * Renders a quote's per-manufacturer totals as an HTML table inside a section element. The control
 * is wired up in stages: initControl stores the registry and style node and registers the control,
 * bind stores the data source and row, and either setValues overload loads the manufacturer list
 * through the data attribute. The data attribute is run as a script when it starts with "{" and is
 * otherwise looked up as a field on the data source. write then reads the list that setValues
 * stored; if setValues has not run, it shows the "no manufacturers" message.
 */
package ingen.oasis.projects.awi.sv;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.QuoteManufacturer;

import istad.chs.UserContext;
import istad.print.Styles;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ManufacturerTotalsView extends Component implements IControlNWW
{
    /**
     * Set by initControl and used for the script engine and getControlData, so both fail until
     * initControl has run.
     */
    private IControlRegistry controlRegistry;
    /**
     * Style sheet component node kept only so getAWWConfig can return it.
     */
    private IXMLNode rootNode;
    
    /**
     * Set by bind; the cast means any other IControlData type fails there with ClassCastException.
     */
    private ProjectSalesViewSource controlData;
    /**
     * Row passed to the data source for field lookups; getRow still reports -1 whatever this
     * holds.
     */
    private int nRow;
    private String dataAttribute;
    /**
     * Filled by setValues; null means nothing to show.
     */
    private List<IQuoteManufacturer> quoteManufacturers;
    
    /**
     * The section wrapper is always opened and closed, even when building the table fails. An
     * empty but non-null list gives a table with headers and no rows.
     */
    public void write(PageContext pc,Writer w) throws IOException
    {
        w.write("<section>");
        // Null when setValues has not run yet, or when the data attribute produced something other
        // than a List.
        if (this.quoteManufacturers == null)
        {
            w.write("<p>");
            w.write("<h2 class=\"Editor_field-label\"> No Manufacturers are added to the quote yet</h2>");
            w.write("</p>");
        }
        else
        {
                try
                {
                    // The counts and level are read once and passed to every total getter, so all
                    // columns of all rows use the same level.
                    IQuoteCustomerCounts customerCounts = controlData.getCustomerCounts();
                    int quoteLevel = controlData.getDefaultLevel();

                    // The whole table is buffered and written in one call, so an exception in any
                    // row discards the table instead of emitting half-built markup.
                    StringBuilder table = new StringBuilder();

                    table.append("<table class=\"table\">\n");
                    table.append(
                            "  <thead style=\"position:sticky; top:-10;\">\n"
                            + "        <tr>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Manufacturer\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Price\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Earnings\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Commission\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Overage\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Net\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Profit\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Cost\n"
                            + "            </th>\n"
                            + "            <th class=\"tableheader\">\n"
                            + "                Landed\n"
                            + "            </th>\n"
                    );

                    table.append("        </tr>\n"
                    + "    </thead>\n");

                    table.append("<tbody class=\"tablebody\">");

                    // Each element is cast to QuoteManufacturer; any other implementation throws
                    // ClassCastException, which the catch below logs, and no table is written.
                    for (IQuoteManufacturer iquoteManufacurer : this.quoteManufacturers) 
                    {
                        QuoteManufacturer  quoteManufacturer = (QuoteManufacturer) iquoteManufacurer;
                        // Entries without a manufacturer are skipped, so the row count can be
                        // smaller than the list size.
                        if (quoteManufacturer.getManufacturer() == null) 
                        {
                            continue;
                        }

                        table.append("<tr>");
                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            // Only the name is escaped; the numeric cells come from CFormat and
                            // are appended as they are.
                            table.append(escapeHtml(quoteManufacturer.getManufacturer().getManufacturerName()));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            // Cell order must match the header order: Price, Earnings, Commission,
                            // Overage, Net, Profit, Cost, Landed.
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalSellPrice(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalEarnings(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalCommission(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalOverage(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalNet(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            // The Profit column is filled from getTotalMarkup.
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalMarkup(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalCost(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("<td class=\"tabledata\">");
                        table.append("<span>");
                            table.append(Styles.getInstance().CFormat(quoteManufacturer.getTotalLanded(customerCounts,quoteLevel),true));
                        table.append("</span>");
                        table.append("</td>");

                        table.append("</tr>");
                    }
                    table.append("</tbody>");
                    table.append("</table>");

                    w.write(table.toString());
                }
                catch(Exception ex)
                {
                    // The exception is logged and not rethrown, so the page gets an empty section.
                    Debug.getInstance().log(ex);
                }

        }
         w.write("</section>");
    }

    // Escapes text for safe placement inside HTML markup
    private static String escapeHtml(String s)
    {
        // Null passes through; StringBuilder.append then writes the text "null".
        if (s == null)
        {
            return null;
        }
        // Ampersand is replaced first so the entities added by later replacements are not escaped
        // again, e.g. "A&B <x>" becomes "A&amp;B &lt;x&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public void post(PageContext pc)
    {
    }

    /**
     * Keeps the registry and style node, applies the style sheet attributes to this control, and
     * only then adds the control to the registry.
     */
    @Override
    public void initControl 
    (
        AControlFactory controlFactory, 
        IControlRegistry controlRegistry,
        OCSS_StyleSet styleSheet
    )
    {
        this.controlRegistry = controlRegistry;
        this.rootNode = styleSheet.getComponent();

        OCSS_Application.getInstance().applyAttributes
        (
            controlRegistry.getUserContext(), 
            controlFactory, 
            controlRegistry, 
            this, 
            styleSheet
        );

        controlRegistry.addComponent(this);
    }
    
     /**
      * Page, page context and user context are ignored; this does the same reload as the
      * no-argument setValues.
      */
     public void setValues
        (
            Page pg, 
            PageContext pc, 
            UserContext uc
        ) 
    throws Exception
    {
        setValues();
    }
    
    @Override
    public String getStringValue() 
    {
        // A fixed identifier, unrelated to the bound data.
        return "salesview-manufacturertotals";
    }

    public void setStringValue(String string) 
    {
        
    }

    @Override
    public Object getNativeValue() 
    {
        // The native value is the control itself, not the manufacturer list.
        return this;
    }

    @Override
    public void setNativeValue(Object object) 
    {
        
    }

    /**
     * Stores the source and row used later by getQuoteManufacturers and write.
     */
    public void bind(IControlData cd, int i) throws Exception 
    {
        this.controlData = (ProjectSalesViewSource) cd;
        this.nRow = i;
    }

    public void getValues() throws Exception 
    {
        
    }

    /**
     * Needs bind to have run for field lookups, and initControl to have run for script
     * expressions.
     */
    public void setValues() throws Exception 
    {
        this.quoteManufacturers = getQuoteManufacturers();
    }
    
    /**
     * A value starting with "{" goes to the registry's script engine, and the script result is
     * used. Any other value, null included, goes to controlData.getValue with the bound row. The
     * result is cast to List without checking the element type, so wrong elements only fail later
     * in write's loop.
     */
    private List<IQuoteManufacturer> getQuoteManufacturers()
    {
        Object quoteManufacturers = null;
       
        if (dataAttribute != null && dataAttribute.startsWith("{")) 
        {
            AWIScriptEngine se = controlRegistry.getScriptEngine();
            // The engine is told about this control and registry before eval, so the script runs
            // against them.
            se.setControl(this);
            se.setControlRegistry(controlRegistry);
            se.eval(dataAttribute);
            quoteManufacturers = se.getResult();
        } 
        else 
        {
            quoteManufacturers = controlData.getValue(dataAttribute, nRow);
        }
       
        // Anything that is not a List, including null, becomes null, which write shows as the "no
        // manufacturers" message.
        if (quoteManufacturers != null && quoteManufacturers instanceof List) 
        {
            return (List<IQuoteManufacturer>) quoteManufacturers;
        } 
        
        return null;
    }

    public IControlData getControlData() 
    {
        return controlRegistry.getControlData();
    }

    public int getRow() 
    {
        // Always -1, regardless of the row given to bind.
        return -1;
    }

    @Override
    public IControlRegistry getControlRegistry() 
    {
        return controlRegistry;
    }

    public IControl getAWWParent() 
    {
        // Reports itself as its own parent; getAWWChildren returns null because the control has no
        // children.
        return this;
    }

    public ArrayList<IControl> getAWWChildren() 
    {
        return null;
    }

    public IXMLNode getAWWConfig() 
    {
        return rootNode;
    }

    public void setHorizontalAlignment(String string) 
    {
        
    }

    public void setEditable(boolean bln) 
    {
        
    }

    public void setDataAttribute(String string) 
    {
        this.dataAttribute = string;
    }

    public void setDataFormat(String string) 
    {
        
    }

    public void setCaption(String string) 
    {
        
    }

    public void setCaptionColor(String string) 
    {
        
    }
    
    /**
     * Levels 1 to 3 pick the matching group total, e.g. 2 formats getTotalLevel2. Level 0 and any
     * other value fall back to the plain total sell.
     */
    private String getTotalSell(int sellLevel, BOM_group option)
    {
        switch (sellLevel)
        {
            case 0:
                return Styles.getInstance().CFormat(option.getTotalSell());
            case 1:
                return Styles.getInstance().CFormat(option.getTotalLevel1());
            case 2:
                return Styles.getInstance().CFormat(option.getTotalLevel2());
            case 3:
                return Styles.getInstance().CFormat(option.getTotalLevel3());
            default:
                return Styles.getInstance().CFormat(option.getTotalSell());
        }
    }
    
    /**
     * Like getTotalSell but per transaction row; an unknown level returns the label "Sell" instead
     * of a formatted number.
     */
    private String getSellLevelData(int sellLevel, IQuoteTransactionSetRow row)
    {
        switch (sellLevel)
        {
            case 0:
                return Styles.getInstance().CFormat(row.getSell());
            case 1:
                return Styles.getInstance().CFormat(row.getLevel1());
            case 2:
                return Styles.getInstance().CFormat(row.getLevel2());
            case 3:
                return Styles.getInstance().CFormat(row.getLevel3());
            default:
                return "Sell";
        }
    }
    
    /**
     * Column label for a level; values outside 0 to 3 get "Sell", the same as level 0.
     */
    private String getSellLevelHeader(int sellLevel)
    {
        switch (sellLevel)
        {
            case 0:
                return "Sell";
            case 1:
                return "Level 1";
            case 2:
                return "Level 2";
            case 3:
                return "Level 3";
            default:
                return "Sell";
        }
    }
}
