/*
 * Backs the user search keys page. Each control value is kept as a "Tag" element, identified by
 * its name attribute, under the project user search keys node. The "usk-" prefix is stripped from
 * control names before the lookup. Previous saves and returns to the specifiers page; every other
 * command goes to the base class.
 */
package ingen.oasis.projects.awi.create;

import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class NewQuote_UserSearchKeys_Source extends NewProjectSource {
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e!=null && e.getActionCommand()!=null) try {
            switch (e.getActionCommand()) {
                case "Previous":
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

    @Override
    public Object getValue(String name, int nRow) {
        Object value = null;
        try {

            // Removes "usk-" from the name, so "usk-Region" looks up the tag named "Region".
            name = NString.replace(name, "usk-", "");
            IXMLNode n = getProjectUserSearchKeysNode().getFirstChildWithAttribute("name", name);
            // A missing tag gives null and, unlike setValue, creates nothing.
            value = n == null ? null : n.getNodeValue();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    @Override
    public void setValue(String name, int nRow, Object value) {
        try {
            if (!name.startsWith("{")) {
                name = NString.replace(name, "usk-", "");
                IXMLNode n = getProjectUserSearchKeysNode().getFirstChildWithAttribute("name", name);
                // A new Tag is appended here, and the name attribute below is set on both new and
                // existing tags.
                if (n==null) {
                    n = new XMLNode();
                    n.setNodeName("Tag");
                    getProjectUserSearchKeysNode().add(n);
                }
                n.setAttribute("name", name);
                // Only String and Boolean values are stored. Any other type leaves the node value
                // unchanged, so a newly created tag stays empty.
                if (value instanceof String) {
                    n.setNodeValue((String)value);
                } else if (value instanceof Boolean) {
                    n.setNodeValue(((Boolean)value).booleanValue());
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
