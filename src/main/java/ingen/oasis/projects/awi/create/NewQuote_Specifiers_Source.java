/*
 * Backs the specifiers page. Each control value is kept as a "Specifier" element, identified by
 * its name attribute, under the project specifiers node; the element is created the first time a
 * name is read or written. Previous saves and returns to the project page. Next saves, then goes
 * to the user search keys page when the tag model has keys, and otherwise creates the project at
 * once through doCreate. Helper methods list project roles from CHSC_PROJECTROLE.getAll, filtered
 * by their required and always-show flags.
 */
package ingen.oasis.projects.awi.create;

import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class NewQuote_Specifiers_Source extends NewProjectSource {
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e!=null && e.getActionCommand()!=null) try {
            switch (e.getActionCommand()) {
                case "Previous":
                    e.getEnvironment().getControlRegistry().getValues();
                    saveTemp();
                    e.getEnvironment().setNextPage("NewQuote_Project");
                    break;
                case "Next":
                    e.getEnvironment().getControlRegistry().getValues();
                    saveTemp();
                    if (super.getUserSearchTagModel(context).hasKeys()) {
                        e.getEnvironment().setNextPage("NewQuote_Project_UserSearchKeys");
                        break;
                    }

                    doCreate(e);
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
     * Returns the roles flagged required, in the order getAll gives them.
     */
    public ArrayList<CHSC_PROJECTROLE> getRequiredRoles(UserContext context) throws SQLException {
        ArrayList<CHSC_PROJECTROLE> al = new ArrayList<>();
        for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(context.getAnyConnection())) {
            if (r.isRequired()) {
                al.add(r);
            }
        }
        return al;
    }


    /**
     * Returns only non-required roles whose always-show flag equals bAlwaysShow. Calling it with
     * true and then false splits all non-required roles into two lists.
     */
    public ArrayList<CHSC_PROJECTROLE> getNotRquiredRoles(UserContext context, boolean bAlwaysShow) throws SQLException {
        ArrayList<CHSC_PROJECTROLE> al = new ArrayList<>();
        for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(context.getAnyConnection())) {
            if (!r.isRequired() && r.isAlwaysShow()==bAlwaysShow) {
                al.add(r);
            }
        }
        return al;
    }

    /**
     * Joins every role name with ", ", for example "A, B, C". Returns null when there are no
     * roles.
     */
    public String getRolesListString(UserContext context) throws SQLException {
        String str = null;
        for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(context.getAnyConnection())) {
            if (str==null) {
                str = r.getRole();
            } else {
                str = str + ", " + r.getRole();
            }
        }
        return str;
    }


    @Override
    public Object getValue(String name, int nRow) {
        Object value = null;
        try {
            // Reading an unknown name adds an empty Specifier element as a side effect, because
            // the lookup creates missing elements.
            value = getSpecifierControlValueByName(name).getNodeValue();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    IXMLNode getSpecifierControlValueByName(String name) {
        IXMLNode nSpecifiers = getProjectSpecifiersNode();

        IXMLNode n = null;
        if (nSpecifiers.getChildren()!=null) {
            for (IXMLNode nT : nSpecifiers.getChildren()) {
                // The first child whose name attribute matches wins, so any later duplicates are
                // never read or written.
                if (nT.getAttributeValue("name").equals(name)) {
                    n = nT;
                    break;
                }
            }

        }
        if (n==null) {
            // A new element is appended under the specifiers node, so setValue can write to it
            // right away.
            n = nSpecifiers.addNew();
            n.setNodeName("Specifier");
            n.setAttribute("name", name);
        }
        return n;
    }

    @Override
    public void setValue(String name, int nRow, Object value) {
        try {
            if (name!=null) {
                IXMLNode nSpecifier = getSpecifierControlValueByName(name);
                // A null value throws here. The exception is logged, and the element keeps its
                // previous value.
                nSpecifier.setNodeValue(value.toString());
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }




}
