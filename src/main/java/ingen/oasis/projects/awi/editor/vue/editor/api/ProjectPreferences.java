/*
 * Serves the project editor's column layout: get returns the user's shown columns plus the full
 * column catalogue from ColumnRegistry, and update turns a posted column list into layout XML.
 * Shown columns come from saved BOM column preferences. Only when none are saved does get fall
 * back to the quote's stored layout, then to the user's selected layout, then to a built-in
 * default. Layout XML holds a PROJECTIONMODEL list of column names in order and a COLUMNWIDTHS
 * list of name and width pairs, wrapped in a P root before parsing. Column names read from a
 * layout pass through AliasColumnNames before the registry lookup.
 */
package ingen.oasis.projects.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.interapp.bom.BaseBOMColumnPreferences;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.bom.api.AliasColumnNames;
import ingen.oasis.projects.awi.editor.bom.api.ColumnRegistry;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.specialization.Specialization;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ProjectPreferences extends BaseProjectEditorAxiosApi {
    /**
     * Binds the base preference store to the "project_editor_preferences" name, so get and its
     * save-back read and write the same entry.
     */
    public class BOMColumnPreferences extends BaseBOMColumnPreferences {
        public BOMColumnPreferences() {
            super("project_editor_preferences");
        }
    }

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, Project_model pm) throws Exception {

        // The result nests shownColumns, allColumns and a hiddenColumns array that is always empty
        // under the preferences key of jResponse.
        JObject jPreferences = new JObject();

        ColumnRegistry colr = ColumnRegistry.getInstance(context.getUserContext());
        JArray jUserColumns = new JArray();
        List<BOMColumnJson> columnPrefrences = new BOMColumnPreferences().getPreferences(context.getUserContext());

        // The quote layout is consulted only when the user has no saved preferences; translated
        // columns that the registry lacks are dropped there.
        if (columnPrefrences.isEmpty()) {
            IXMLNode prefNode = getQuoteLayout(context.getUserContext(), pm.getQuoteTS());
            if (prefNode != null) {
                jUserColumns = translateXMLToJson(colr, prefNode);
            }
        }


        // Saved columns are kept only if the registry still has their name. The preference list is
        // written back whenever a dropdown class path was repaired or any column was kept, and the
        // write saves the full list, including entries that were not kept.
        if (!columnPrefrences.isEmpty() && jUserColumns.getSize() == 0) {
            boolean bUpdateColumns = false;
            for (BOMColumnJson columnPreference : columnPrefrences) {
                boolean bChanged = didColumnClassChange(columnPreference, colr);
                if (bUpdateColumns == false && bChanged) {
                    bUpdateColumns = bChanged;
                }

                if (hasColumn(columnPreference, colr)) {
                    bUpdateColumns = true;
                    jUserColumns.add(columnPreference.getJson());
                }
            }

            if (bUpdateColumns) {
                new BOMColumnPreferences().setPreferences(context.getUserContext(), columnPrefrences);
            }
        }

        JArray jAllColumns = new JArray();
        // allColumns lists every registry column at its default width, whether or not it is shown.
        for (QuoteColumnDefinition def : colr.getQuoteColumns()) {
            BOMColumnJson columnJson = new BOMColumnJson();
            columnJson.setColumnName(def.getName());
            columnJson.setDataType(def.getColumnType());
            columnJson.setWidth(def.getDefaultWidth());
            // A column counts as a dropdown whenever its dropdown class is non-blank.
            columnJson.setDropdown(!NString.blank(def.getDropdownClass()));
            columnJson.setDropdownClass(def.getDropdownClass());
            columnJson.setEditable(def.getEditable());

            jAllColumns.add(columnJson.getJson());
        }

        jPreferences.set("shownColumns", jUserColumns);
        jPreferences.set("allColumns", jAllColumns);
        jPreferences.set("hiddenColumns", new JArray());

        jResponse.set("preferences", jPreferences);

        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, Project_model pm) throws Exception {

        // Accepts the columns either inside a "data" object or at the top level of the request.
        JObject jData = getData(jRequest);

        JArray jsonArr = jData.getArrayForKey("shownColumns");
        List<BOMColumnJson> newColumns = new ArrayList<>();
        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            BOMColumnJson newColumn = new BOMColumnJson((JObject) jsonArr.get(idx));
            newColumns.add(newColumn);
        }

        // Nothing is stored here: the caller gets the new layout back as an XML string under
        // layout, with the order of shownColumns becoming the column order.
        IXMLNode n = translateJSONToXML(newColumns);

        jResponse.set("layout", n.toString());
        return jResponse;
    }

    /**
     * Repairs a saved dropdown class name that no longer loads. loadClass throws for an unknown
     * name, which the catch treats as missing, and the registry column with the same name then
     * supplies the current class. Returns true only when a replacement was written; a missing
     * class with no matching registry column keeps its old value and returns false.
     */
    public boolean didColumnClassChange(BOMColumnJson columnPreference, ColumnRegistry colr) {
        boolean bChanged = false;
        if (!NString.isBlank(columnPreference.getDropdownClass())) {
            boolean bExists = true;
            try {
                Class c = getClass().getClassLoader().loadClass(columnPreference.getDropdownClass());
                if (c == null) bExists = false;
            } catch (Exception ex) {
                bExists = false;
            }

            if (!bExists) {
                Debug.getInstance().log("Path to dropdown class for column: " + columnPreference.getColumnName() + " has changed, getting new class path.");
                for (QuoteColumnDefinition def : colr.getQuoteColumns()) {
                    if (NString.equals(def.getName(), columnPreference.getColumnName())) {
                        columnPreference.setDropdownClass(def.getDropdownClass());
                        bChanged = true;
                        break;
                    }
                }
            }
        }
        return bChanged;
    }

    /**
     * Linear name match against every column name in the registry.
     */
    private boolean hasColumn(BOMColumnJson columnPreference, ColumnRegistry colr) {

        boolean bHasColumn = false;

        String strColumnName = columnPreference.getColumnName();

        for (String strColumn : colr.getQuoteColumnNames()) {
            if (NString.equals(strColumnName, strColumn)) {
                bHasColumn = true;
                break;
            }
        }
        return bHasColumn;
    }

    /**
     * Returns the quote's stored layout, or a fallback when the stored one fails to parse, lacks
     * either section, or has a section with no children.
     */
    public IXMLNode getQuoteLayout(UserContext context, IQuoteTransactionSet qts) throws Exception {
        _CHSC_QUOTE q = qts.getQuote();

        // The stored layout is checked for the same two sibling sections as the defaults below, so
        // it is wrapped in a P root to parse as one document.
        IXMLNode n = DocReader.getInstance().parse("<P>" + q.getLayout() + "</P>", true);
        if (n == null || n.getChildren() == null
                || n.getNodeAtPath("PROJECTIONMODEL") == null || n.getNodeAtPath("PROJECTIONMODEL").getChildren() == null
                || n.getNodeAtPath("COLUMNWIDTHS") == null || n.getNodeAtPath("COLUMNWIDTHS").getChildren() == null) {
            // In case these are not defined anymore, we need to pick up the defaults
            IArea userPreferences = context.getUserPreferences("ProjectEditorLayouts");
            // The fallback is the layout selected in the user's ProjectEditorLayouts preferences,
            // and, if that yields blank XML, the built-in list below.
            Layouts layouts = Layouts.getInstance();
            String strXML = layouts.getLayoutXML(userPreferences, layouts.getSelectedLayoutName(userPreferences));
            if (NString.isBlank(strXML)) {
                strXML = // If no layout is found, define a default one
                        "<PROJECTIONMODEL>\n" +
                                "  <COL>Code</COL>\n" +
                                "  <COL>BQty</COL>\n" +
                                "  <COL>Type</COL>\n" +
                                "  <COL>MFG</COL>\n" +
                                "  <COL>Part</COL>\n" +
                                "  <COL>Note</COL>\n" +
                                "  <COL>Resell</COL>\n" +
                                "  <COL>Cost</COL>\n";
                // The four Base and OBase columns are added only outside distributor applications,
                // in both the column list and the widths list, so the two lists stay paired.
                if (!Specialization.getApplication().isDistributor()) {
                    strXML +=
                            "  <COL>Base</COL>\n" +
                                    "  <COL>Base Comm</COL>\n" +
                                    "  <COL>OBase</COL>\n" +
                                    "  <COL>OBase Comm</COL>\n";
                }
                strXML +=
                        "  <COL>Sell Formula</COL>\n" +
                                "  <COL>MFG Quote</COL>\n" +
                                "  <COL>Sell Price</COL>\n" +
                                "  <COL>Sell Comm</COL>\n" +
                                "  <COL>L1 Formula</COL>\n" +
                                "  <COL>Level 1</COL>\n" +
                                "  <COL>L2 Formula</COL>\n" +
                                "  <COL>Level 2</COL>\n" +
                                "  <COL>%Overage</COL>\n" +
                                "  <COL>Int Note</COL>\n" +
                                "  <COL>Description</COL>\n" +
                                "</PROJECTIONMODEL>\n" +
                                "<COLUMNWIDTHS>\n" +
                                "  <COL>\n" +
                                "    <NAME>Code</NAME>\n" +
                                "    <VALUE>43</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>BQty</NAME>\n" +
                                "    <VALUE>41</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Type</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>MFG</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Part</NAME>\n" +
                                "    <VALUE>400</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Note</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Resell</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Cost</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n";
                if (!Specialization.getApplication().isDistributor()) {
                    strXML +=
                            "  <COL>\n" +
                                    "    <NAME>Base</NAME>\n" +
                                    "    <VALUE>75</VALUE>\n" +
                                    "  </COL>\n" +
                                    "  <COL>\n" +
                                    "    <NAME>Base Comm</NAME>\n" +
                                    "    <VALUE>75</VALUE>\n" +
                                    "  </COL>\n" +
                                    "  <COL>\n" +
                                    "    <NAME>OBase</NAME>\n" +
                                    "    <VALUE>75</VALUE>\n" +
                                    "  </COL>\n" +
                                    "  <COL>\n" +
                                    "    <NAME>OBase Comm</NAME>\n" +
                                    "    <VALUE>75</VALUE>\n" +
                                    "  </COL>\n";
                }
                strXML +=
                        "  <COL>\n" +
                                "    <NAME>Sell Formula</NAME>\n" +
                                "    <VALUE>22</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>MFG Quote</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Sell Price</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Sell Comm</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>L1 Formula</NAME>\n" +
                                "    <VALUE>29</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Level 1</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>L2 Formula</NAME>\n" +
                                "    <VALUE>29</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Level 2</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>%Overage</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Int Note</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "  <COL>\n" +
                                "    <NAME>Description</NAME>\n" +
                                "    <VALUE>75</VALUE>\n" +
                                "  </COL>\n" +
                                "</COLUMNWIDTHS>";
            }

            // Only fallback XML is parsed again here; a complete stored layout is returned as
            // first parsed.
            n = DocReader.getInstance().parse("<P>" + strXML + "</P>", true);
        }

        return n;
    }

    /**
     * Builds shown columns in PROJECTIONMODEL order. Each name is converted by convert27to40 and
     * looked up in the registry, and unknown names are skipped. Width starts at the registry
     * default and is replaced by the first COLUMNWIDTHS entry whose converted NAME matches, unless
     * that VALUE is negative. With the built-in layout, Part gets 400 in place of its default, and
     * a column with no width entry keeps its default.
     */
    public JArray translateXMLToJson(ColumnRegistry colr, IXMLNode node) throws Exception {
        JArray jaColumns = new JArray();
        IXMLNode nModel = node.getNodeAtPath("PROJECTIONMODEL");
        IXMLNode nWidths = node.getNodeAtPath("COLUMNWIDTHS");
        // Without both sections the result is empty, which get treats as having no shown columns.
        if (nModel != null && nWidths != null) {
            for (IXMLNode nCol : nModel.getChildren()) {
                String strNameT = nCol.getNodeValue();
                strNameT = AliasColumnNames.getInstance().convert27to40(strNameT);
                //TODO: should validate that this is the same column found from the ColumnRegistry by column name
                BOMColumnJson jsonColumn = new BOMColumnJson();
                QuoteColumnDefinition col = colr.getQuoteColumnDefinition(strNameT);
                if (col != null) {
                    int nWidth = col.getDefaultWidth();
                    // Locate this column name in the width list
                    for (IXMLNode nColWidth : nWidths.getChildren()) {
                        String strWidthName = nColWidth.getNodeValueAtPath("NAME");
                        strWidthName = AliasColumnNames.getInstance().convert27to40(strWidthName);
                        if (NString.equals(strNameT, strWidthName)) {
                            nWidth = nColWidth.getNodeIntValueAtPath("VALUE");
                            if (nWidth < 0) nWidth = col.getDefaultWidth();
                            break; // Drop out from loop
                        }
                    }

                    jsonColumn.setColumnName(col.getName());
                    jsonColumn.setDataType(col.getColumnType());
                    jsonColumn.setWidth(nWidth);
                    jsonColumn.setDropdown(!NString.blank(col.getDropdownClass()));
                    jsonColumn.setDropdownClass(col.getDropdownClass());
                    jsonColumn.setEditable(col.getEditable());
                    jaColumns.add(jsonColumn.getJson());
                }
            }
        }
        return jaColumns;
    }

    /**
     * Writes the same two-section format that getQuoteLayout reads. For columns Code (width 43)
     * and Part (width 400), it emits two COL names in PROJECTIONMODEL and two NAME/VALUE pairs in
     * COLUMNWIDTHS, in list order.
     */
    public IXMLNode translateJSONToXML(List<BOMColumnJson> newColumns) throws Exception {
        String strXML = "<PROJECTIONMODEL>\n";

        IXMLNode n = null;

        for (BOMColumnJson col : newColumns) {
            strXML += "  <COL>" + col.getColumnName() + "</COL>\n";
        }

        strXML += "</PROJECTIONMODEL>\n";
        strXML += "<COLUMNWIDTHS>\n";
        for (BOMColumnJson col : newColumns) {
            strXML += "  <COL>\n";
            strXML += "    <NAME>" + col.getColumnName() + "</NAME>\n";
            strXML += "    <VALUE>" + col.getWidth() + "</VALUE>\n";
            strXML += "  </COL>\n";
        }
        strXML += "</COLUMNWIDTHS>";

        // Parsing under a P root matches the way getQuoteLayout reads stored layouts.
        n = DocReader.getInstance().parse("<P>" + strXML + "</P>", true);
        return n;
    }

}
