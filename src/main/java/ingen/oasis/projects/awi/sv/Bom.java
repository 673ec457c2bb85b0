/*
 * Renders a bill of materials as an HTML table grouped by option, with price columns only when the
 * bound data source reports a non-negative default sell level. The required order is initControl,
 * then setDataAttribute, bind and setValues, then write. initControl stores the registry and
 * config, applies style attributes and registers the control. setValues resolves a BOM_model
 * either by running a script expression or by looking up a value in the bound data at nRow. write
 * reads both cd and bomModel, then builds the whole table in memory and writes it once. The
 * private helpers map the sell level to a header label, a per-row price and a per-option total.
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
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects.awi.editor.model.BOM_model;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.print.Styles;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Bom extends norian.web.widgets.Component implements IControlNWW {
    private IControlRegistry controlRegistry;
    private IXMLNode rootNode;
    private ProjectSalesViewSource cd;
    private int nRow;
    /**
     * Either a script expression beginning with "{" or a key passed to cd.getValue. getBomModel
     * chooses between the two.
     */
    private String dataAttribute;

    /**
     * Null until setValues runs, and also null when the resolved value is not a BOM_model.
     */
    private BOM_model bomModel;

    public void write(PageContext context, Writer writer) throws IOException {
        // cd must already be bound, or this throws. A negative level drops the two price columns
        // everywhere, giving 4 columns. Any level of 0 or more gives 6 columns.
        int sellLevel = cd.getDefaultLevel();
        // The section is opened before the try and closed after the catch, so its closing tags are
        // written even if building the rows fails.
        writer.write("<section>");

        StringBuilder table = new StringBuilder();

        table.append("<table class=\"table\">\n");

        // These four headers match the four cells that every body row writes before its optional
        // price cells.
        table.append("""
            <thead class="QuoteSVBom_table-header">
                <tr>
                    <th class="QuoteSVBom_header">
                        Type
                    </th>
                    <th class="QuoteSVBom_header">
                        QTY
                    </th>
                    <th class="QuoteSVBom_header">
                        Manufacturer
                    </th>
                    <th class="QuoteSVBom_header">
                        Catalog/Description/Note
                    </th>
        """);

        // Every body row below adds exactly two cells under this same test. That keeps each row at
        // the header's column count, which is 6 here or 4 when the test fails.
        if (sellLevel >= 0) {
            String sellLevelHeader = getSellLevelHeader(sellLevel);

            table.append("<th class=\"QuoteSVBom_header\">\n")
                    .append(sellLevelHeader)
                    .append("</th>\n");
            table.append("""
                        <th class="QuoteSVBom_header">
                                        Extended
                                    </th>
                        """);
        }
        table.append("        </tr>\n" + "    </thead>\n");
        table.append("<tbody class=\"tablebody\">");

        try {
            // If bomModel is null this throws NullPointerException. The catch below then leaves an
            // empty tbody.
            ArrayList<BOM_group> options = bomModel.getGroupByOption();

            // Each option produces a header row, then one row per kept entry, then a totals row
            // when prices are shown.
            for(BOM_group option : options) {
                table.append("<tr>");

                table.append("<td class=\"QuoteSVBom_option-row\">");
                table.append("<span>");
                // Option names are escaped like every other value taken from the model.
                table.append(escapeHtml(option.getName()));
                table.append("</span>");
                table.append("</td>");
                table.append("<td class=\"QuoteSVBom_option-row\">");
                table.append("<span>");
                    table.append("Option");
                table.append("</span>");
                table.append("</td>");
                table.append("<td class=\"QuoteSVBom_option-row\">");
                table.append("<span>");
                // Empty appends leave empty spans so the row keeps its column positions.
                table.append("");
                table.append("</span>");
                table.append("</td>");
                table.append("<td class=\"QuoteSVBom_option-row\">");
                table.append("<span>");
                table.append("");
                table.append("</span>");
                table.append("</td>");

                if (sellLevel >= 0) {
                    table.append("<td class=\"QuoteSVBom_option-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");

                    table.append("<td class=\"QuoteSVBom_option-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");
                }

                table.append("</tr>");

                for (IQuoteTransactionSetRow row : option.getRows()) {
                    // Rows where isBlank or isBreakLine is true produce no table row at all.
                    if (!row.isBlank() && !row.isBreakLine()) {
                        table.append("<tr>");

                        // The tr is opened before this test and closed after it. So kit components
                        // and lamps, and rows that are none of note, blank line, internal note,
                        // part or kit, produce an empty tr with no cells.
                        if (!row.isKitComponentOrLamp(true)) {
                            // For a note, the label goes in the first column and the note text,
                            // read from getPartNumber, goes in the Catalog column.
                            if (row.isNote()) {
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("Note");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append(escapeHtml(row.getPartNumber()));
                                table.append("</span>");
                                table.append("</td>");

                                if (sellLevel >= 0) {
                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");

                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");
                                }
                            } else if (row.isBlankLine()) {
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("BLANK LINE");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");

                                if (sellLevel >= 0) {
                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");

                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");
                                }
                            } else if (row.isINote()) {
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("Internal Note");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append("");
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_note-row\">");
                                table.append("<span>");
                                table.append(escapeHtml(row.getPartNumber()));
                                table.append("</span>");
                                table.append("</td>");

                                if (sellLevel >= 0) {
                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");

                                    table.append("<td class=\"QuoteSVBom_note-row\">");
                                    table.append("<span>");
                                    table.append("");
                                    table.append("</span>");
                                    table.append("</td>");
                                }
                            } else if(row.isPart() || row.isKit()) {
                                // Only parts and kits read the quote line. If it is not a
                                // QUOTELINE, the cast throws and the catch stops all remaining
                                // rows.
                                QUOTELINE line = (QUOTELINE) row.getQuoteLine();

                                table.append("<td class=\"QuoteSVBom_row\">");
                                table.append("<span>");

                                // A blank type gives an empty cell. Otherwise the type is escaped.
                                if (NString.isBlank(row.getType())) {
                                    table.append("");
                                } else {
                                    table.append(escapeHtml(row.getType()));
                                }

                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_row\">");
                                table.append("<span>");

                                // The null check matters because escapeHtml would turn null into
                                // the visible text "null".
                                if (row.getQuantity() == null) {
                                    table.append("");
                                } else {
                                    table.append(escapeHtml(row.getQuantity()));
                                }

                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_row\">");
                                table.append("<span>");
                                // There is no null check here, so a null manufacturer ID shows as
                                // "null".
                                table.append(escapeHtml(row.getManufacturerDisplayID()));
                                table.append("</span>");
                                table.append("</td>");
                                table.append("<td class=\"QuoteSVBom_row\">");
                                table.append("<div>");
                                table.append("<span>");
                                // The composite part number is always the first line. The
                                // description, line note and internal line note each add their own
                                // div only when not blank.
                                table.append(escapeHtml(line.getCompositPartNumber(true)));
                                table.append("</span>");
                                table.append("</div>");

                                if (!NString.isBlank(row.getDescription())) {
                                    table.append("<div>");
                                    table.append("<span class=\"QuoteSVBom_row-meta\">");
                                    table.append("Description: ").append(escapeHtml(row.getDescription()));
                                    table.append("</span>");
                                    table.append("</div>");
                                }

                                if (!NString.isBlank(row.getLineNote())) {
                                    table.append("<div>");
                                    table.append("<span class=\"QuoteSVBom_row-meta\">");
                                    table.append("Line Note: ").append(escapeHtml(row.getLineNote()));
                                    table.append("</span>");
                                    table.append("</div>");
                                }

                                // Unlike the two lines above, the internal line note is written
                                // with no label prefix.
                                if (!NString.isBlank(row.getLineINote())) {
                                    table.append("<div>");
                                    table.append("<span class=\"QuoteSVBom_row-meta\">");
                                    table.append(escapeHtml(row.getLineINote()));
                                    table.append("</span>");
                                    table.append("</div>");
                                }

                                table.append("</td>");

                                if (sellLevel >= 0) {
                                    table.append("<td class=\"QuoteSVBom_row QuoteSVBom_money-row\">");
                                    table.append("<span>");
                                    // For example, sellLevel 2 puts row.getLevel2() here,
                                    // formatted by CFormat.
                                    table.append(getSellLevelData(sellLevel, row));
                                    table.append("</span>");
                                    table.append("</td>");
                                    table.append("<td class=\"QuoteSVBom_row QuoteSVBom_money-row\">");
                                    table.append("<span>");
                                    // The extended amount comes from the data source for this row
                                    // and is not computed here.
                                    table.append(cd.getExtendedForRow(row));
                                    table.append("</span>");
                                    table.append("</td>");
                                }
                            }

                        }

                        table.append("</tr>");
                    }
                }

                // Puts "TOTALS" in the Catalog column and the option total in the Extended column,
                // matching the header positions.
                if(sellLevel >= 0) {
                    table.append("<tr>");

                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");
                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");
                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");
                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append("TOTALS");
                    table.append("</span>");
                    table.append("</td>");

                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append("");
                    table.append("</span>");
                    table.append("</td>");

                    table.append("<td class=\"QuoteSVBom_totals-row\">");
                    table.append("<span>");
                    table.append(getTotalSell(sellLevel, option));
                    table.append("</span>");
                    table.append("</td>");

                    table.append("</tr>");
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        table.append("</tbody>");
        table.append("</table>");

        writer.write(table.toString());

        writer.write("</section>");
    }

    @Override
    public void post(PageContext context) {

    }

    @Override
    public void initControl(AControlFactory controlFactory, IControlRegistry controlRegistry, OCSS_StyleSet styleSheet) {
        this.controlRegistry = controlRegistry;

        this.rootNode = styleSheet.getComponent();

        // Style attributes are applied with this control as the target, before the control is
        // added to the registry.
        OCSS_Application.getInstance().applyAttributes(
                controlRegistry.getUserContext(),
                controlFactory,
                controlRegistry,
                this,
                styleSheet
        );

        controlRegistry.addComponent(this);
    }

    @Override
    public void setValues(Page page, PageContext pageContext, UserContext userContext) throws Exception {
        // The page, page context and user context are ignored. This only resolves the model.
        setValues();
    }

    @Override
    public String getStringValue() {
        // A fixed identifier. getNativeValue returns the control itself instead.
        return "salesview-bom";
    }

    @Override
    public void setStringValue(String value) {

    }

    @Override
    public Object getNativeValue() {
        return this;
    }

    @Override
    public void setNativeValue(Object value) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        // Binding any IControlData that is not a ProjectSalesViewSource throws ClassCastException.
        this.cd = (ProjectSalesViewSource) cd;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception {
    }

    @Override
    public void setValues() throws Exception {
        // Must run before write, which reads bomModel.
        this.bomModel = getBomModel();
    }

    private BOM_model getBomModel() {
        Object model = null;

        // For example, "{...}" is evaluated by the script engine, while "bom" is looked up with
        // cd.getValue at the bound row. A null attribute takes the lookup branch.
        if (dataAttribute != null && dataAttribute.startsWith("{")) {
            AWIScriptEngine se = controlRegistry.getScriptEngine();
            // The engine is given this control and the registry before eval, and the result is
            // read after eval, so these steps must stay in this order.
            se.setControl(this);
            se.setControlRegistry(controlRegistry);
            se.eval(dataAttribute);
            model = se.getResult();
        } else {
            model = cd.getValue(dataAttribute, nRow);
        }

        // Any other result, null included, is turned into null here.
        if (model != null && model instanceof BOM_model) {
            return (BOM_model) model;
        }

        return null;
    }

    @Override
    public IControlData getControlData() {
        // Returns the registry's control data, not the cd stored by bind.
        return controlRegistry.getControlData();
    }

    @Override
    public int getRow() {
        // Always -1, whatever row bind received.
        return -1;
    }

    @Override
    public IControlRegistry getControlRegistry() {
        return controlRegistry;
    }

    @Override
    public IControl getAWWParent() {
        // The control reports itself as its own parent.
        return this;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return this.rootNode;
    }

    @Override
    public void setHorizontalAlignment(String horizontalAlignment) {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public void setDataAttribute(String str) {
        // Only takes effect if set before setValues, because getBomModel reads it there.
        this.dataAttribute = str;
    }

    @Override
    public void setDataFormat(String dataFormat) {

    }

    @Override
    public void setCaption(String caption) {

    }

    @Override
    public void setCaptionColor(String captionColor) {

    }

    /**
     * Escapes the five HTML-special characters for both text and attribute contexts. A null value
     * becomes the text "null", e.g. null -> "null" and a<b -> a&lt;b.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Levels 0 to 3 pick the matching option total, and any other value falls back to
     * getTotalSell. For example, a level of 4 gives a header of "Sell", row cells with the literal
     * text "Sell", and the total sell amount here.
     */
    private String getTotalSell(int sellLevel, BOM_group option) {
        switch (sellLevel) {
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
     * Unlike the totals, an unknown level returns the literal text "Sell" instead of an amount.
     */
    private String getSellLevelData(int sellLevel, IQuoteTransactionSetRow row) {
        switch (sellLevel) {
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
     * Produces the label for the price column header. Levels 1 to 3 give "Level n", and everything
     * else gives "Sell".
     */
    private String getSellLevelHeader(int sellLevel) {
        switch (sellLevel) {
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
