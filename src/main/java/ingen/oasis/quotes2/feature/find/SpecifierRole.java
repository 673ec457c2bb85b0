/*
 * A titled Swing panel with four multi-selectors stacked vertically: roles, specifiers
 * (distributors), customer-assigned sales users and quote-assigned sales users. Each getSelected
 * method turns one selector's entries into a comma-separated list of quoted values for an SQL IN
 * clause, or returns null when that selector is empty. setPreferences and getPreferences store all
 * four selectors in one XML document, keyed by field name.
 */
package ingen.oasis.quotes2.feature.find;

import istad.chs.swing.MultiSelectorDistributor;
import istad.chs.swing.MultiSelectorRole;
import istad.chs.swing.MultiSelectorUser;
import istad.sql.DBObject;
import istad.util.PreferencesXML;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

@SuppressWarnings({ "serial", "unchecked" })

public class SpecifierRole extends JPanel{
    private JPanel jPanel1;
    private MultiSelectorUser multiCustomerAsgn;
    private MultiSelectorUser multiQuoteAsgn;
    private MultiSelectorRole multiRole;
    private MultiSelectorDistributor multiSpecifier;

    public SpecifierRole() {
        initComponents();
    }
    
    // Joins each role, passed through DBObject.quote, with ", ". With two roles the result is the
    // first quoted role, ", ", then the second. With none it stays null rather than empty.
    public String getSelectedRoles() {
        String strValue = null;
        for(int nIndex = 0; nIndex < this.multiRole.getCount(); nIndex++) {
            String strItem = DBObject.quote(this.multiRole.getRole(nIndex).getRole());
            // The first item starts the string, so no separator comes before it.
            if (strValue == null) strValue = strItem;
            else strValue += ", " + strItem;
        }
        return strValue;
    }
    
    // Hands each selector its own section of the XML written by getPreferences. A missing key
    // gives that selector an empty string.
    public void setPreferences(String xml) {
        PreferencesXML xmlp = new PreferencesXML(xml);
        this.multiRole.setPreferences(xmlp.get("multiRole", ""));
        this.multiCustomerAsgn.setPreferences(xmlp.get("multiCustomerAsgn", ""));
        this.multiQuoteAsgn.setPreferences(xmlp.get("multiQuoteAsgn", ""));
        this.multiSpecifier.setPreferences(xmlp.get("multiSpecifier", ""));
    }
    
    // These keys must match the ones read in setPreferences, or a saved selection will not come
    // back.
    public String getPreferences() {
        PreferencesXML xmlp = new PreferencesXML();
        xmlp.set("multiRole", this.multiRole.getPreferences());
        xmlp.set("multiCustomerAsgn", this.multiCustomerAsgn.getPreferences());
        xmlp.set("multiQuoteAsgn", this.multiQuoteAsgn.getPreferences());
        xmlp.set("multiSpecifier", this.multiSpecifier.getPreferences());
        return xmlp.getXML();
    }

    // Same joining rule as getSelectedRoles, using distributor IDs.
    public String getSelectedSpecifiers() {
        String strValue = null;
        for(int nIndex=0;nIndex<this.multiSpecifier.getCount();nIndex++){
            String strItem = DBObject.quote(multiSpecifier.getDistributor(nIndex).getDistributorID());
            if (strValue == null) strValue = strItem;
            else strValue += ", " + strItem;
        }
        return strValue;
    }
    
    // Same joining rule, using the customer-assigned sales user IDs.
    public String getSelectedCustomerAssignment(){
        String strValue = null;
        for(int nIndex=0;nIndex<this.multiCustomerAsgn.getCount();nIndex++){
            String strItem = DBObject.quote(this.multiCustomerAsgn.getUser(nIndex).getUserID());
            if (strValue == null) strValue = strItem;
            else strValue += ", " + strItem;
        }
        return strValue;
    }
    
    public String getSelectedQuoteAssignment(){
        String strValue = null;
        for(int nIndex=0;nIndex<this.multiQuoteAsgn.getCount();nIndex++){
            String strItem = DBObject.quote(this.multiQuoteAsgn.getUser(nIndex).getUserID());
            if (strValue == null) strValue = strItem;
            else strValue += ", " + strItem;
        }
        return strValue;
    }

    // Creates the four selectors that every other method reads, which is why the constructor calls
    // this first. The order of the add calls sets the top-to-bottom order on screen.
    private void initComponents() { // GEN-BEGIN:initComponents

        this.jPanel1 = new JPanel();
        this.multiRole = new MultiSelectorRole();
        this.multiSpecifier = new MultiSelectorDistributor();
        this.multiCustomerAsgn = new MultiSelectorUser();
        this.multiQuoteAsgn = new MultiSelectorUser();

        setBorder(BorderFactory.createTitledBorder("Specifier Role"));
        setLayout(new BorderLayout());

        this.jPanel1.setLayout(new BoxLayout(this.jPanel1, BoxLayout.Y_AXIS));

        this.multiRole.setCaption("Role:  ");
        this.jPanel1.add(this.multiRole);

        this.multiSpecifier.setCaption("Specifier: ");
        this.jPanel1.add(this.multiSpecifier);

        this.multiCustomerAsgn.setCaption("Customer Assigned Sales:  ");
        this.jPanel1.add(this.multiCustomerAsgn);

        this.multiQuoteAsgn.setCaption("Quote Assigned Sales:  ");
        this.jPanel1.add(this.multiQuoteAsgn);

        // "Center" is the BorderLayout.CENTER constraint, so the box fills the area inside the
        // titled border.
        add(this.jPanel1, "Center");
    } // GEN-END:initComponents

}
