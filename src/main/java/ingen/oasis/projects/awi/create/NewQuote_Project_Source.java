/*
 * Backs the project page of a multi-page new-quote flow. getValue and setValue map control names
 * to child elements of the project header XML node. actionPerformed moves between pages. On Next,
 * the controls are read and saved before the name is checked: a blank name, or any existing quotes
 * with similar names, keeps the user on this page with a message; otherwise the flow goes to the
 * specifiers page. Skip saves and moves on without either check.
 */
package ingen.oasis.projects.awi.create;

import ingen.oasis.core.awi.event.ActionEvent;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class NewQuote_Project_Source extends NewProjectSource {
    @Override
    public void actionPerformed(ActionEvent e) {
        // The guard covers the whole try, so a null event or null command does nothing. Any
        // exception from a case is reported through context.notify instead of escaping.
        if (e!=null && e.getActionCommand()!=null) try {
            switch (e.getActionCommand()) {
                case "Next":
                    // Control values are pulled in before saveTemp, so the saved data and the name
                    // check below see what the user just entered.
                    e.getEnvironment().getControlRegistry().getValues();
                    saveTemp();
                    if (NString.blank(getProjectHeaderNode().getNodeValueAtPath("ProjectName"))) {
                        setMessage("Blank project name");
                        // Pushing values back to the controls keeps the entered data on the page
                        // while the message is shown.
                        e.getEnvironment().getControlRegistry().setValues();
                        break;
                    }
                    // The model is built only once per source, from the project name at the first
                    // call, and is reused on later Next clicks.
                    if (getSimilarProjectNameModel().hasMatches()) {
                        setMessage("Found similar projects");
                        e.getEnvironment().getControlRegistry().setValues();
                        e.getEnvironment().setNextPage("NewQuote_Project");  // if so, stay here.  we have messagelabel setup to show anyway
                        break;
                    }
                    e.getEnvironment().setNextPage("NewQuote_Project_Specifiers");
                    break;
                case "Skip":
                    e.getEnvironment().getControlRegistry().getValues();
                    saveTemp();
                    e.getEnvironment().setNextPage("NewQuote_Project_Specifiers");
                    break;
                default:
                    super.actionPerformed(e);
                    break;
            }
        } catch (Exception ex) {
            context.notify(e, "Error saving service", ex);
        }
    }

    /**
     * Stays null until getSimilarProjectNameModel first runs; after that it caches the lookup
     * result.
     */
    SimilarProjectNameModel spnm = null;
    public SimilarProjectNameModel getSimilarProjectNameModel() throws Exception  {
        if (spnm==null) {
            spnm = new SimilarProjectNameModel(context, getProjectName());
        }
        return spnm;
    }

    @Override
    public Object getValue(String name, int nRow) {
        Object value = null;
        try {
            switch (name) {
                case "Message":

                    value = getMessage();
                    break;
                default:
                    // Spaces are removed so that a control named "Current Bid Date" reads the
                    // element at path "CurrentBidDate".
                    name = NString.removeChars(name, " ");
                    value = getProjectHeaderNode().getNodeValueAtPath(name);
                    // This cast relies on header node values being Strings or null.
                    String strData = (String)value;
                    switch (name) {
                        // Both a blank value and an unparseable one (parse returns null) fall back
                        // to the database time, so this control always gets a date unless an
                        // exception occurs.
                        case "CurrentBidDate":
                            if (NString.isBlank(strData)) {
                                value = context.getDBTime();
                            } else  {
                                value = DateUtil.parseToDatabaseStandard(strData);
                                if (value==null) {
                                    value = context.getDBTime();
                                }
                            }
                            break;
                        // A blank workgroup shows the assigned territory ID. The default is only
                        // returned, not written into the header node.
                        case "Workgroup":
                            if (NString.isBlank(strData)) {
                                value = context.getAssignedTerritoryID();
                            }
                            break;
                    }
                    break;
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    @Override
    public void setValue(String name, int nRow, Object value) {
        try {
            // Names beginning with "{" are ignored entirely.
            if (!name.startsWith("{")) {
                // Matched without spaces, as the path below, so "Current Bid Date" is converted too.
                switch (NString.removeChars(name, " ")) {
                    case "CurrentBidDate":
                        if (value instanceof Date) {
                            Date date = (Date) value;
                            // The Date is stored as a database-standard string so that getValue
                            // can parse it back.
                            value = DateUtil.getDatabaseStandard(date, true);
                        }
                        break;

                }
                name = NString.removeChars(name, " ");
                IXMLNode n = getProjectHeaderNode().getNodeAtPath(name);
                // A missing element is created under the header node, named with the
                // space-stripped name, and the name is printed to standard output.
                if (n == null) {
                    System.out.println("NewQuote_Project.setValue: " + name);
                    n = new XMLNode();
                    n.setNodeName(name);
                    getProjectHeaderNode().add(n);
                }
                // A value that is still not a String here fails the cast. The exception is logged,
                // and any element just created stays empty.
                n.setNodeValue((String)value);
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
