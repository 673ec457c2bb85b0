/*
 * Handles the "ChangeLayout" action, which sets which BOM columns the quote layout shows. The
 * request can name a saved layout, send a list of column names ("layout"), or send column objects
 * ("prefLayout"), and these are tried in that order. The two list forms rebuild the
 * PROJECTIONMODEL node of the quote layout XML with one COL child per distinct column. Each form
 * stores the result on the quote, saves and reloads the lines. Any exception is logged and not
 * rethrown, so the caller gets no error response.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.projects.awi.editor.bom.api.AliasColumnNames;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ChangeLayout implements IAction {
    @Override
    public String getName() {
        return "ChangeLayout";
    }

    @Override
    public void performAction(ActionState actionState) throws Exception {
        ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
        // User preferences are read and written through this transaction context, while quote
        // changes are saved through the editor state.
        try (UserContext newContext = projectEditorState.getContext().startTransaction()) {
            String layoutName = projectEditorState.getRequestJSON().getStringForKey("layoutName");
            if (!NString.isBlank(layoutName)) {
                IArea userPreferences = newContext.getUserPreferences("ProjectEditorLayouts");
                Layouts layouts = Layouts.getInstance();
                // The stored XML of the named layout is copied onto the quote. The name is
                // recorded as the current layout only after the save and line reload.
                String layout = layouts.getLayoutXML(userPreferences, layoutName);
                projectEditorState.getQuoteTransactionSet().getQuote().setLayout(layout);
                projectEditorState.saveChanges(true);
                projectEditorState.getLines(true);
                layouts.setLayoutName(userPreferences, layoutName);
            } else {

                JArray jaLayout = projectEditorState.getRequestJSON().getArrayForKey("layout");
                if (jaLayout != null) {
                    _CHSC_QUOTE q = projectEditorState.getQuoteTransactionSet().getQuote();
                    IXMLNode n = projectEditorState.getQuoteLayout();
                    IXMLNode nCols = n.getNodeAtPath("PROJECTIONMODEL");
                    if (nCols != null) {
                        // The old column list is cleared first, so the request's list fully
                        // replaces it rather than adding to it.
                        nCols.removeAllChildren();
                        HashSet<String> hs = new HashSet<String>();
                        for (int nUpdate = 0; nUpdate < jaLayout.getSize(); nUpdate++) {
                            String strNameT = jaLayout.getString(nUpdate);
                            // Names are converted with convert40to27 before the duplicate check,
                            // so two request names that convert to the same name give a single COL
                            // node.
                            strNameT =  AliasColumnNames.getInstance().convert40to27(strNameT);
                            if (!hs.contains(strNameT)) {
                                hs.add(strNameT);
                                IXMLNode nCol = nCols.addNew();
                                nCol.setNodeName("COL");
                                nCol.setNodeValue(strNameT);
                            }
                        }

                        String str = DocWriter.getInstance().getString(n);
                        // Drops the first three and last five characters of the serialized
                        // document before storing it as the quote layout.
                        str = str.substring(3, str.length() - 5);
                        q.setLayout(str);
                        projectEditorState.saveChanges(true);
                    }
                } else {

                    _CHSC_QUOTE q = projectEditorState.getQuoteTransactionSet().getQuote();
                    // Reached only when there is no layout name and no "layout" array. Each
                    // element must be a JSON object, because it is cast to JObject to build a
                    // BOMColumnJson.
                    JArray jsonArr = projectEditorState.getRequestJSON().getArrayForKey("prefLayout");
                    if (jsonArr != null) {
                        List<BOMColumnJson> newColumns = new ArrayList<>();
                        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
                           BOMColumnJson newColumn = new BOMColumnJson((JObject)jsonArr.get(idx));

                           newColumns.add(newColumn);

                        }
                        IXMLNode n = projectEditorState.getQuoteLayout();
                        IXMLNode nCols = n.getNodeAtPath("PROJECTIONMODEL");
                        if (nCols != null) {
                            nCols.removeAllChildren();
                            HashSet<String> hs = new HashSet<String>();
                            // Only the column name of each BOMColumnJson is used. It goes through
                            // the same conversion and de-duplication as the plain name list above.
                            for (BOMColumnJson col : newColumns ) {
                                String strNameT = col.getColumnName();
                                strNameT =  AliasColumnNames.getInstance().convert40to27(strNameT);
                                if (!hs.contains(strNameT)) {
                                    hs.add(strNameT);
                                    IXMLNode nCol = nCols.addNew();
                                    nCol.setNodeName("COL");
                                    nCol.setNodeValue(strNameT);
                                }
                            }

                            String str = DocWriter.getInstance().getString(n);
                            str = str.substring(3, str.length() - 5);
                            q.setLayout(str);
                            projectEditorState.saveChanges(true);
                        }
                    }


                }
                // Runs for both array branches, even when neither array is present or the layout
                // has no PROJECTIONMODEL node.
                projectEditorState.getLines(true);
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

    }
}
