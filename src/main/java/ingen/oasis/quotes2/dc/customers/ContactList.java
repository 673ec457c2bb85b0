/*
 * Panel that lists a quote customer's contacts, one ContactList_contact row each, above an "Add
 * Contact" link. setValues must run first, because it supplies the context, quote set and customer
 * that adding and removing rely on. Adding opens a business selection seeded with the customer's
 * distributor or representative; removing drops both the row and the customer's contact. After
 * either change, getValues pushes every remaining row's contact back into the customer.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContactList extends javax.swing.JPanel implements IControl {

    /**
     * Set by the three-argument setValues; adding or removing before that fails inside the try and
     * is reported through Message.
     */
    UserContext context;
    IQuoteTransactionSet qts;
    IQuoteCustomer qc;
    /**
     * False only after setEditable(1); while false, addContact and removeContact do nothing.
     */
    boolean bEditable = true;

    /** Creates new form ContactList */
    public ContactList() {
        initComponents();
        // Overrides the fixed font from initComponents with one sized by the global font
        // adjustment.
        lblAddContact.setFont(new Font("Tahoma", Font.BOLD, 11 + MainFontAdjust.getMainFontAdjust()));
    }
    
    public void setValues(UserContext context, IQuoteTransactionSet qts, IQuoteCustomer qc) throws Exception {
        this.context = context;
        this.qts = qts;
        this.qc = qc;
        for(CHSC_CONTACTS cnt : qc.getContactList()) {
            // Null entries in the customer's list get no row.
            if(cnt != null) {
                pnlContent.add(new ContactList_contact(context,this,cnt,qts,qc));
            }
        }
        
    }
    public void removeContact(CHSC_CONTACTS cnt) {
        try {
            if(bEditable) {
                Component cmpRemove = null;
                // Rows are matched by reference (==), so cnt must be the same instance a row
                // holds; only the first match is removed.
                for(Component cmp : pnlContent.getComponents()) {
                    if(cmp instanceof ContactList_contact) {
                        ContactList_contact clc = (ContactList_contact) cmp;
                        if(clc.getContactDBO() == cnt) {
                            cmpRemove = cmp;
                            break;
                        }
                    }
                }
                if(cmpRemove != null) {
                    // The customer drops the contact first, then getValues re-adds the contacts of
                    // the rows that remain.
                    qc.removeContact(cnt);
                    pnlContent.remove(cmpRemove);
                    this.getValues();
                    // Relayout is needed so the list shrinks once the row is gone.
                    pnlContent.invalidate();
                    this.validate();
                    this.repaint();
                }
            }
        }
        catch (Exception ex) {
            Message.msg(this,"Error removing contact",ex);
        }
    }

    public void adjust() {
    }

    public void bind(DBObject dbo) {
    }

    public void commit() {
    }

    @Override
    public Object doFind(String text, int index, Object value) {
        return(null);
    }

    @Override
    public String getValue() {
        return("ContactList");
    }

    @Override
    public void getValues() {
        // An exception from one row is logged and the loop goes on with the next row.
        for(Component cmp : pnlContent.getComponents()) {
            try {
                if(cmp instanceof ContactList_contact) {
                    ContactList_contact clc = (ContactList_contact) cmp;
                    qc.addContact(clc.getContactDBO());
                }
            }
            catch (Exception ex) {
                Debug.log(ex);
            }
        }
    }

    @Override
    public boolean isDataValid() {
        return(true);
    }

    public void setCaption(String caption) {
    }

    public void setControlFactory(ControlFactory factory) {
    }

    @Override
    public void setEditable(int mode) {
        // Mode 1 means read-only; every other value makes the list editable.
        if(mode == 1)
            bEditable = false;
        else
            bEditable = true;
    }

    public void setParameters(String parameters) {
    }

    @Override
    public void setValues() {
    }

    public void setup(String name, String label) {
    }



    public void addContact() {
        try {
            if(bEditable) {
                // The distributor wins; the representative is looked up only when the distributor
                // ID is null.
                DBObject dbo = (qc.getDistributorID() != null ?
                    CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,qc.getDistributorID()) :
                        CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,qc.getRepresentativeID())
                    );
                // A null lookup skips the dialog, but the commit and relayout below still run.
                if(dbo != null) {
                    Vector v = new Vector();
                    v.add(dbo);
                    // Only a CHSC_CONTACTS result adds a row; null or any other type is ignored.
                    DBObject oCustomer = Select.getInstance().selectFromBusinesses(context,this,v,true);
                    if(oCustomer instanceof CHSC_CONTACTS) {
                        CHSC_CONTACTS cnt = (CHSC_CONTACTS) oCustomer;
                        pnlContent.add(new ContactList_contact(context,this,cnt,qts,qc));

                        this.getValues();
                    }
                }
                // Runs on every editable click, whether or not a contact was added.
                context.commit();
                scroll.invalidate();
                scroll.validate();
                // The parent is revalidated too, since the scroll area's size may change.
                this.getParent().invalidate();
                this.getParent().validate();
                scroll.repaint();
            }
        }
        catch (Exception ex) {
            Message.msg(this,"Error adding customer",ex);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new JPanel();
        lblAddContact = new JLabel();
        scroll = new JScrollPane();
        jPanel2 = new JPanel();
        pnlContent = new JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        lblAddContact.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblAddContact.setForeground(new java.awt.Color(0, 0, 255));
        lblAddContact.setText("Add Contact");
        lblAddContact.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblAddContact.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAddContact_click(evt);
            }
        });

        jPanel1.add(lblAddContact);

        add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The Y_AXIS box stacks rows vertically; wrapping it in a left-aligned FlowLayout panel
        // keeps rows at their preferred width.
        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));
        jPanel2.add(pnlContent);

        scroll.setViewportView(jPanel2);

        add(scroll, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void lblAddContact_click(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblAddContact_click
       addContact();
    }//GEN-LAST:event_lblAddContact_click

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblAddContact;
    private javax.swing.JPanel pnlContent;
    private javax.swing.JScrollPane scroll;
    // End of variables declaration//GEN-END:variables

}
