/*
 * A Swing panel that shows and edits one customer's bid-followup record: the customer name, a
 * committed flag, who follows it up, a submittal summary, and that customer's HTML notes taken
 * from the shared Model. The constructor stores the context, model and record, builds the widgets,
 * then fills them through update and updateCommitted. Those two calls must come after
 * initComponents, because they write into labels it creates. Clicking the labels opens the
 * followup, submittal or note dialogs with the model and record, cycles the committed flag, or
 * clears the follower. Only clearing the follower notifies the model's listeners.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;

/**
*
* Customer tips explorer.
*/
public class CustomerTips_Customer
    extends javax.swing.JPanel
{
    /**
     * Shared Styles instance; update uses its DFormat to render the submitted and returned dates.
     */
    static Styles styles = Styles.getInstance();
    
    /** Creates new form CustomerTips_Customer */
    public CustomerTips_Customer
    (UserContext context
    ,Model       model
    ,CHSC_PROJECTBIDFOLLOWUP f
    )
        throws SQLException
    {
        this.context = context;
        this.model   = model;
        this.f       = f;
        initComponents();
        // update can throw SQLException from the user-name lookup, which aborts construction.
        update();
        updateCommitted();
    }
    
    /**
     * Turns the record's committed flag into label text. Only "Y" and "N" are recognised; any
     * other value, including null or the single space written by cycleCommitted, shows the Unknown
     * text.
     */
    void updateCommitted() {
        if (StringExtras.isEqualNULL(f.getCommitted(), "Y")) {
            lblCommitted.setText("Committed to us!");
        } else if (StringExtras.isEqualNULL(f.getCommitted(), "N")) {
            lblCommitted.setText("Not committed.");
        } else {
            lblCommitted.setText("Committed? (Unknown)");
        }
    }
    
    /**
     * Steps the flag Y -> N -> " " -> Y. The blank is a single space, which matches neither test
     * and so falls to the else branch, returning it to Y on the next click. The change is made
     * only on the record in memory and is not saved here.
     */
    public void cycleCommitted() { // cycle between Y, N and blank
        if (StringExtras.isEqualNULL(f.getCommitted(), "Y")) {
            f.setCommitted("N");
        } else if (StringExtras.isEqualNULL(f.getCommitted(), "N")) {
            f.setCommitted(" ");
        } else {
            f.setCommitted("Y");
        }
        updateCommitted();
    }
    
    /**
     * Rebuilds the follower label, the submittal label and the notes pane from the record f and
     * the model. It can be called again to refresh the panel after the record changes.
     */
    public void update()
        throws SQLException
    {
        lblCustomer.setText(f.getDistributorName());
        
        // The placeholder stays when the record has no follower user ID, so the user is prompted
        // to click and assign one.
        String strFollowedBy = "none - click to edit";
        if (!StringExtras.isBlankNULL(f.getFollowedUserID())) {
            // Looks up the follower's full name through the context. A lookup SQLException
            // propagates out of update.
            strFollowedBy = CHSC_USERS.getUserFullName(context, f.getFollowedUserID());
            if (!StringExtras.isBlankNULL(f.getFollowupNotes()))
                strFollowedBy += " - " + f.getFollowupNotes();
        }
        lblFollowedBy.setText(strFollowedBy);
        
        // Builds the summary from up to three optional parts. For example, with a submitted date,
        // a contact and a returned date the text is "submitted <date> to <contact> returned
        // <date>".
        String strSubmitted = "";
        if (f.getSubmittedOn() != null)
            strSubmitted += "submitted "+styles.DFormat(f.getSubmittedOn());
        String strContactName = f.getContactName();
        if (!StringExtras.isBlankNULL(strContactName))
            strSubmitted += " to "+strContactName;
        if (f.getSubmittalReturnedOn() != null)
            strSubmitted += " returned "+styles.DFormat(f.getSubmittalReturnedOn());
        // The placeholder is used only when the submitted date, contact and returned date are all
        // absent.
        if (strSubmitted.length() == 0)
            strSubmitted = "none - click to edit";
        lblSubmitted.setText(strSubmitted);
        
        try {
            // A fresh HTMLEditorKit is set before the text so the returned notes are parsed as
            // HTML. The first getCustomerNotes call also triggers the model's one-time load. Any
            // failure is swallowed, so the pane keeps its previous content.
            HTMLEditorKit kit = new HTMLEditorKit();
            taNotes.setEditorKit(kit);
            taNotes.setText(model.getCustomerNotes(f.getDistributorID()));
        } catch (Exception e) {
            // skip errors updating notes...
        }
    }
    
    public void getValues() {
    }
    
    /**
     * Clears the follower and its notes on the record, then notifies the model's listeners. This
     * panel's own labels change only if a listener calls update.
     */
    public void noFollowedBy() {
        f.setFollowedUserID(null);
        f.setFollowupNotes(null);
        model.fireListeners();
    }
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JLabel lblAddNotes;
    private JLabel lblCommitted;
    private JLabel lblCustomer;
    private JLabel lblFollowedBy;
    private JLabel lblSubmitted;
    private JScrollPane spNotes;
    private JEditorPane taNotes;
    
    /**
     * Lays out the panel with BorderLayout: the notes scroll pane fills the centre, a stack of
     * four rows sits at the top, and the "Add Notes" link is at the bottom.
     */
    private void initComponents() {
        spNotes = new JScrollPane();
        taNotes = new JEditorPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        lblCustomer = new JLabel();
        jPanel5 = new JPanel();
        lblCommitted = new JLabel();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        lblFollowedBy = new JLabel();
        jPanel7 = new JPanel();
        jLabel4 = new JLabel();
        lblSubmitted = new JLabel();
        lblAddNotes = new JLabel();
        
        setLayout(new BorderLayout());
        
        taNotes.setBackground(new Color(231, 238, 213));
        // The notes pane is read-only; notes are added only through the "Add Notes" dialog. This
        // placeholder text is replaced by update.
        taNotes.setEditable(false);
        taNotes.setText("(Add notes below and press " +
            "\"Add\" - these are generic notes used internally for reporting.) ");
        spNotes.setViewportView(taNotes);
        
        add(spNotes, BorderLayout.CENTER);
        
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // BoxLayout on the Y axis stacks the rows vertically: customer name, committed flag,
        // followed by, and submitted.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
        
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        lblCustomer.setFont(new Font("Tahoma", 0, 18));
        
        lblCustomer.setHorizontalAlignment(SwingConstants.LEFT);
        lblCustomer.setText("Customer");
        jPanel4.add(lblCustomer);
        
        jPanel2.add(jPanel4);
        
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        lblCommitted.setForeground(new Color(0, 0, 255));
        lblCommitted.setText("Committed? (Unknown)");
        lblCommitted.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblCommitted.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCommittedclick_Submitted(evt);
            }
        });
        
        jPanel5.add(lblCommitted);
        
        jPanel2.add(jPanel5);
        
        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        jLabel2.setText("Followed By:  ");
        // The captions get the same fixed 80x14 preferred size, so the clickable values in the two
        // rows line up.
        jLabel2.setPreferredSize(new Dimension(80, 14));
        jPanel6.add(jLabel2);
        
        jLabel1.setForeground(new Color(0, 0, 255));
        // The "[x]" link clears the follower through noFollowedBy.
        jLabel1.setText("[x] ");
        jLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click_NoFollowedBy(evt);
            }
        });
        
        jPanel6.add(jLabel1);
        
        lblFollowedBy.setForeground(new Color(0, 0, 255));
        lblFollowedBy.setText("none");
        lblFollowedBy.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblFollowedBy.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click_FollowedBy(evt);
            }
        });
        
        jPanel6.add(lblFollowedBy);
        
        jPanel2.add(jPanel6);
        
        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        jLabel4.setText("Submitted:  ");
        jLabel4.setPreferredSize(new Dimension(80, 14));
        jPanel7.add(jLabel4);
        
        lblSubmitted.setForeground(new Color(0, 0, 255));
        lblSubmitted.setText("none");
        lblSubmitted.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblSubmitted.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click_Submitted(evt);
            }
        });
        
        jPanel7.add(lblSubmitted);
        
        jPanel2.add(jPanel7);
        
        jPanel1.add(jPanel2);
        
        add(jPanel1, BorderLayout.NORTH);
        
        lblAddNotes.setBackground(new Color(231, 238, 213));
        lblAddNotes.setForeground(new Color(0, 0, 255));
        lblAddNotes.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAddNotes.setText("Add Notes");
        lblAddNotes.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // A JLabel paints its background only when it is opaque, so without this call the green
        // background set above would not show.
        lblAddNotes.setOpaque(true);
        lblAddNotes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click_AddNotes(evt);
            }
        });
        
        add(lblAddNotes, BorderLayout.PAGE_END);
        
    }
    
    private void click_FollowedBy(MouseEvent evt) {
        // Only the distributor ID is passed; the dialog works through the model.
        AddFollowup_dialog.activate(this, model, f.getDistributorID());
    }
    
    private void click_Submitted(MouseEvent evt) {
        // The whole record is passed, so the dialog can read and change its submittal fields
        // directly.
        Submitted_dialog.activate(this, model, f);
    }
    
    private void click_AddNotes(MouseEvent evt) {
        // Passes the distributor ID so the new note is tied to this customer.
        AddCustomerTip_dialog.activate(this, model, f.getDistributorID());
    }
    
    private void click_NoFollowedBy(MouseEvent evt) {
        noFollowedBy();
    }
    
    /**
     * Mouse handler for the committed label; it cycles the flag.
     */
    private void lblCommittedclick_Submitted(MouseEvent evt) {
        cycleCommitted();
    }
    
    /**
     * Set once in the constructor. f is the record this panel shows and edits, shared with the
     * model's list.
     */
    UserContext context;
    Model       model;
    CHSC_PROJECTBIDFOLLOWUP f;
    
}
