/*
 * One contact row in a ContactList: a delete link, the name with email (clicking it composes a
 * message), the phone, and the sales user. The constructor fills every label and turns the name
 * red when the contact's distributor is neither the customer's own nor one of its related
 * distributors. Deleting is handed to the owning ContactList, which updates both the customer and
 * the layout.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;

import norian.util.Debug;
import norian.util.NString;

public class ContactList_contact extends javax.swing.JPanel {

    ContactList cl;
    UserContext context;
    CHSC_CONTACTS cnt;
    IQuoteTransactionSet qts;

    /** Creates new form ContactList_contact */
    public ContactList_contact(UserContext context, ContactList cl, CHSC_CONTACTS cnt, IQuoteTransactionSet qts, IQuoteCustomer qc) {
        this.context = context;
        this.cl = cl;
        this.cnt = cnt;
        this.qts = qts;
        initComponents();
        
        // Replaces the fixed fonts from initComponents with sizes that follow the global font
        // adjustment.
        lblName.setFont(new Font("Tahoma",Font.BOLD,11 + MainFontAdjust.getMainFontAdjust()));
        lblPhone.setFont(new Font("Tahoma",Font.PLAIN,11 + MainFontAdjust.getMainFontAdjust()));
        
        if(!NString.equals(qc.getDistributorID(),cnt.getDistributorID())) {
            // The loop has no break, so a match anywhere in the related list clears the flag.
            boolean bBad = true;
            try {
                for(CHSC_DISTRIBUTORS dist : CHSC_DISTRIBUTORS_Factory.getInstance().getRelatedDistributors(context,qc.getDistributorID())) {
                    if(NString.equals(dist.getDistributorID(),cnt.getDistributorID())) {
                        bBad = false;
                    }
                }
                if(bBad) {
                    lblName.setForeground(Color.red);
                    lblName.setToolTipText("No longer with company!");
                }
            }
            catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        
        
        String strEMail =  cnt.getEMail();
        // For example, a contact with no email is shown as "Full Name  [no email address]".
        if(StringExtras.isBlankNULL(strEMail)) {
            strEMail = "no email address";
        }
        lblName.setText(cnt.getFullName() + "  [" + strEMail + "]");
        String strPhone = StringExtras.blankNULL(cnt.getPhoneNumber());
        lblPhone.setText(strPhone);
        
        // Falls back to the raw sales user ID when no user is found or the lookup throws.
        String strSales = cnt.getSalesUserID();
        try {
            CHSC_USERS user = CHSC_USERS.getUser(context,strSales);
            if(user != null) {
                strSales = user.getFullName();
            }
        }
        catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
        lblSales.setText(strSales);
        
    }
    /**
     * Returns the held instance itself; ContactList finds rows by comparing this reference with
     * ==.
     */
    public CHSC_CONTACTS getContactDBO() {
        return(cnt);
    }
    
    void emailContact() {
        try {
            // The quote must be a QUOTE or the cast fails into the catch. The message goes to this
            // contact only, with the cleaned job name as subject.
            QUOTE quote = (QUOTE) qts.getQuote();
            Message msg = new Message(context,quote);
            msg.addTo(cnt);
            String strSubject = quote.getCleanJobName(false);
            msg.setSubject(strSubject);
            SendMessage.getInstance().sendMessage(this, false, context,qts,quote,msg);
        }
        catch (Exception ex) {
            istad.swing.Message.msg(this,"Send Message error",ex);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        lblDelete = new JLabel();
        lblName = new JLabel();
        lblPhone = new JLabel();
        lblSales = new JLabel();

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        lblDelete.setForeground(new java.awt.Color(0, 0, 255));
        lblDelete.setText("(x)");
        lblDelete.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblDelete.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblDelete_click(evt);
            }
        });

        add(lblDelete);

        // These fonts are replaced in the constructor after initComponents runs.
        lblName.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblName.setForeground(new java.awt.Color(0, 0, 255));
        lblName.setText("Name");
        lblName.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblName_click(evt);
            }
        });

        add(lblName);

        lblPhone.setFont(new java.awt.Font("Tahoma", 0, 11));
        lblPhone.setText("jLabel1");
        add(lblPhone);

        lblSales.setText("jLabel1");
        add(lblSales);

    }// </editor-fold>//GEN-END:initComponents

    private void lblName_click(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblName_click
        emailContact();
    }//GEN-LAST:event_lblName_click

    private void lblDelete_click(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblDelete_click
        // Has no effect when the owning list is not editable.
        cl.removeContact(cnt);
    }//GEN-LAST:event_lblDelete_click


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblDelete;
    private JLabel lblName;
    private JLabel lblPhone;
    private JLabel lblSales;
    // End of variables declaration//GEN-END:variables

}
