/*
 * Builds the summary header of a quote: a top line with the quote number, total cost and count
 * selection, and below it a table of columns (name, cost, price, commission, overage, markup,
 * earnings, rate). setValues(context, set) builds shared HDRData, picks the Row objects by role
 * and subscribes to the set's actions. Each action then calls setValues(), which runs update to
 * rebuild every column from the active rows and to hide columns that no row uses. Clicking the
 * quote number or count label opens a Popup.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.dc.hdr.Base;
import ingen.oasis.quotes2.dc.hdr.Book;
import ingen.oasis.quotes2.dc.hdr.CQ;
import ingen.oasis.quotes2.dc.hdr.HDRData;
import ingen.oasis.quotes2.dc.hdr.Lamps;
import ingen.oasis.quotes2.dc.hdr.Level1;
import ingen.oasis.quotes2.dc.hdr.Level2;
import ingen.oasis.quotes2.dc.hdr.Level3;
import ingen.oasis.quotes2.dc.hdr.OBase;
import ingen.oasis.quotes2.dc.hdr.Popup;
import ingen.oasis.quotes2.dc.hdr.Row;
import ingen.oasis.quotes2.dc.hdr.Sell;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.util.Debug;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Header extends JPanel implements IHeader, ActionListener
   {
   /**
    * One Styles instance is shared by all headers and formats the cost amount.
    */
   protected static       Styles         styles = Styles.getInstance();
   IQuoteTransactionSet set;
   ControlFactory cf;
   /**
    * Built from the set in setValues(context, set) and shared by every Row, so one data.update()
    * refreshes them all.
    */
   HDRData data;
   /**
    * List order is row order in every column.
    */
   Vector<Row> vRows = new Vector<Row>();
   public void adjust() { }
   public void bind (istad.sql.DBObject dbo) { }
   /**
    * Only loads state and does not draw. The table stays empty until the set fires an action or
    * setValues() is called. The context argument is not used here.
    */
   public void setValues (UserContext context, IQuoteTransactionSet set)
      {
      this.set = set;
      data = new HDRData(set);

      // Only a non-rep set gets the price column heading "Sell"; otherwise it keeps "Price" from
      // initComponents.
      if (! set.isRep()) lblHDR2.setText("Sell    ");

      // Cleared so that loading another set does not append a second set of rows.
      if (vRows.size() > 0) vRows.clear();

      vRows.add(new Book(data));
      vRows.add(new Lamps(data));
      // CQ and OBase rows exist only for a rep set. Book, Lamps, Base, Sell and Level1 to Level3
      // are always listed.
      if (set.isRep()) vRows.add(new CQ(data));
      vRows.add(new Base(data));
      if (set.isRep()) vRows.add(new OBase(data));
      vRows.add(new Sell(data));
      vRows.add(new Level1(data));
      vRows.add(new Level2(data));
      vRows.add(new Level3(data));

      lblHDR1A.setText(set.getFullQuoteNumber());

      // Each action on the set reaches actionPerformed, which redraws through setValues().
      set.addActionListener(this);
      }
   public void actionPerformed (ActionEvent e)
      {
      setValues();
      }
   public IQuoteTransactionSet getTransactionSet()
      {
      return set;
      }
   public void commit() { }
   public Object doFind (String name, int mode, Object value)
      { return null; }
   public String getValue()
      { return "Header"; }
   public void getValues() { }
   public boolean isDataValid() { return true; }
   public void setCaption (String caption) { }
   public void setControlFactory (ControlFactory cf)
      {
      this.cf = cf;
      }
   public void setEditable (int mode) { }
   public void setParameters (String parameters) { }
   /**
    * Does nothing before a set is loaded. Any exception from update is logged rather than thrown
    * to the caller.
    */
   public void setValues()
      {
      try
         {
         if (set != null) update();
         }
      catch (Exception ex) { Debug.log(ex); }
      }

   /**
    * Every column panel is emptied and then gets its heading label back first, so the heading is
    * always the top cell.
    */
   public void update() throws Exception
      {
      pnlName.removeAll();
      pnlPrice.removeAll();
      pnlCostDetail.removeAll();
      pnlCommission.removeAll();
      pnlOverage.removeAll();
      pnlMarkup.removeAll();
      pnlEarn.removeAll();
      pnlRate.removeAll();
      pnlName.add(lblHDR1B);
      pnlPrice.add(lblHDR2);
      pnlCostDetail.add(lblHDR8);
      pnlCommission.add(lblHDR3);
      pnlOverage.add(lblHDR4);
      pnlMarkup.add(lblHDR5);
      pnlEarn.add(lblHDR6);
      pnlRate.add(lblHDR7);

      /* we may fit into a more compact layout by hiding sections that are unused */
      pnlCommission.setVisible(false);
      pnlOverage.setVisible(false);
      pnlMarkup.setVisible(false);
      pnlCostDetail.setVisible(false);

      // Refreshed before the rows update, so each row reads current figures.
      data.update();

      // The cost label shows the set's total sell price for the -6 argument and is blanked when
      // that total is null or zero.
      BigDecimal bdCost = set.getTotals().getTotalSellPrice(-6);
      if (bdCost != null && bdCost.doubleValue() != 0)
         {
         lblCost.setText("Cost: " + styles.CFormat(bdCost));
         lblCost.invalidate();
         }
      else lblCost.setText("");

      // Every active row adds exactly one label to each of the eight columns, hidden ones
      // included. Because every column is a single-column grid, row N lines up across all columns.
      for (Row row : vRows)
         {
         row.update();

         if (row.isActive())
            {
            pnlName.add(row.getNameLabel());
            pnlPrice.add(row.getPriceLabel());
            pnlCostDetail.add(row.getCostLabel());
            pnlCommission.add(row.getCommissionLabel());
            pnlOverage.add(row.getOverageLabel());
            pnlMarkup.add(row.getMarkupLabel());
            pnlEarn.add(row.getEarningsLabel());
            pnlRate.add(row.getRateLabel());

            // Commission and overage columns appear only for a rep set, and only if at least one
            // active row shows that label. Markup also appears for a distributor.
            if (set.isRep() && row.getCommissionLabel().isVisible())
               pnlCommission.setVisible(true);
            if (set.isRep() && row.getOverageLabel().isVisible())
               pnlOverage.setVisible(true);
            if ((set.isRep() || set.isDistributor()) && row.getMarkupLabel().isVisible())
               pnlMarkup.setVisible(true);
            // The cost column depends only on label visibility, not on role.
            if (row.getCostLabel().isVisible())
               pnlCostDetail.setVisible(true);
            }
         }

      String strCounts = getCounts();
      // With no quote customer the label reads "Base Counts" on the system control colour. Any
      // customer selection turns it cyan.
      if (strCounts == null)
         {
         strCounts = "Base Counts";
         lblCountSelection.setBackground(java.awt.SystemColor.control);
         }
      else lblCountSelection.setBackground(java.awt.Color.cyan);

      lblCountSelection.setText(strCounts + getOptionString());
      // The column panels' children changed, so layout is redone and repainted before the context
      // commit.
      this.invalidate();
      this.revalidate();
      this.repaint();
      set.getContext().commit();
      }
   /**
    * For example, customer A quoting B with a non-empty count set and no lamps gives "A quoting B
    * (with counts)  (no lamps) ". Without a quote customer it returns null.
    */
   String getCounts() throws Exception
      {
      String strCounts = null;

      if (set.getQuoteCustomer() != null)
         {
         IQuoteCustomer qc = set.getQuoteCustomer();
         strCounts = qc.getCompanyName();
         if (set.getQuoteCustomerCustomer() != null)
            strCounts += " quoting " + set.getQuoteCustomerCustomer().getCompanyName();
         // A null count set and an empty count set both count as "no counts".
         if (set.getQuoteCustomerCounts() != null && !set.getQuoteCustomerCounts().isEmptyCountSet())
            strCounts += " (with counts) ";  
         else strCounts += " (no counts) ";
         if (qc.getIncludeLamps())
            strCounts += " (with lamps) ";
         else strCounts += " (no lamps) ";
         }
      return strCounts;
      }
   /**
    * Joins the flags set on the quote in a fixed order. For example, winning plus pending gives "
    * (Winning, Pending)", and no flags give "".
    */
   String getOptionString()
      {
      String strOption = "";

      if (set.isWinOption())
         {
         if (strOption.length() > 0) strOption += ", ";
         strOption += "Winning";
         }
      if (set.isOption())
         {
         if (strOption.length() > 0) strOption += ", ";
         strOption += "Option";
         }
      if (set.isPendingOption())
         {
         if (strOption.length() > 0) strOption += ", ";
         strOption += "Pending";
         }

      if (strOption.length() > 0) strOption = " (" + strOption + ")";
      return strOption;
      }
   public void setup (String caption, String type)
      { }
   protected int getSelectedOptions()
      { return 0; }
   /**
    * Protected, so headers are made within the package, for example through Header_factory.
    */
   protected Header()//{{{
      {
      initComponents();

      // Must follow initComponents, which creates these labels with fixed sizes 11 and 10. Here
      // they are rebuilt with the user's font adjustment added; lblHDR1B is left unchanged.
      lblHDR1A.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR2.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR3.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR4.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR5.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR6.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR7.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblHDR8.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblCost.setFont(new java.awt.Font("Tahoma", 1, 11 + MainFontAdjust.getMainFontAdjust()));
      lblCountSelection.setFont(new java.awt.Font("Tahoma", 0, 10 + MainFontAdjust.getMainFontAdjust()));
      }//}}}

   // <editor-fold defaultstate="expanded" desc="DBus generated">//GEN-BEGIN:initComponents
   private void initComponents()//{{{
      {
      jPanel2 = new JPanel();
      lblHDR1A = new JLabel();
      lblCost = new JLabel();
      lblCountSelection = new JLabel();
      jPanel3 = new JPanel();
      jPanel1 = new JPanel();
      pnlName = new JPanel();
      lblHDR1B = new JLabel();
      pnlCostDetail = new JPanel();
      lblHDR8 = new JLabel();
      pnlPrice = new JPanel();
      lblHDR2 = new JLabel();
      pnlCommission = new JPanel();
      lblHDR3 = new JLabel();
      pnlOverage = new JPanel();
      lblHDR4 = new JLabel();
      pnlMarkup = new JPanel();
      lblHDR5 = new JLabel();
      pnlEarn = new JPanel();
      lblHDR6 = new JLabel();
      pnlRate = new JPanel();
      lblHDR7 = new JLabel();

      // Stacks the top info line (jPanel2) above the column table (jPanel1 inside jPanel3).
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

      lblHDR1A.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR1A.setText("Quote #");
      // The quote number and the count label both open the same popup on click.
      lblHDR1A.addMouseListener(new MouseAdapter()
         {
         public void mouseClicked (MouseEvent evt)
            {
            showPopup(evt);
            }
         });
      jPanel2.add(lblHDR1A);

      lblCost.setBackground(new java.awt.Color(153, 255, 153));
      lblCost.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblCost.setText("Cost");
      lblCost.setOpaque(true);
      jPanel2.add(lblCost);

      lblCountSelection.setFont(new java.awt.Font("Tahoma", 0, 10));
      lblCountSelection.setText("Count Selection");
      lblCountSelection.setOpaque(true);
      lblCountSelection.addMouseListener(new MouseAdapter()
         {
         public void mouseClicked (MouseEvent evt)
            {
            showPopup(evt);
            }
         });
      jPanel2.add(lblCountSelection);

      add(jPanel2);

      jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      // Columns sit left to right in the order name, cost, price, commission, overage, markup,
      // earnings, rate.
      jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

      // Zero rows and one column lets a column grow by one equal-height cell per added label.
      pnlName.setLayout(new GridLayout(0, 1));

      lblHDR1B.setText("  ");
      pnlName.add(lblHDR1B);

      jPanel1.add(pnlName);

      pnlCostDetail.setLayout(new GridLayout(0, 1));

      lblHDR8.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR8.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR8.setText("Cost");
      pnlCostDetail.add(lblHDR8);

      jPanel1.add(pnlCostDetail);

      pnlPrice.setLayout(new GridLayout(0, 1));

      lblHDR2.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR2.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR2.setText("Price");
      pnlPrice.add(lblHDR2);

      jPanel1.add(pnlPrice);

      pnlCommission.setLayout(new GridLayout(0, 1));

      lblHDR3.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR3.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR3.setText("Comm");
      pnlCommission.add(lblHDR3);

      jPanel1.add(pnlCommission);

      pnlOverage.setLayout(new GridLayout(0, 1));

      lblHDR4.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR4.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR4.setText("Over");
      pnlOverage.add(lblHDR4);

      jPanel1.add(pnlOverage);

      pnlMarkup.setLayout(new GridLayout(0, 1));

      lblHDR5.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR5.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR5.setText("Markup");
      pnlMarkup.add(lblHDR5);

      jPanel1.add(pnlMarkup);

      pnlEarn.setLayout(new GridLayout(0, 1));

      lblHDR6.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR6.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR6.setText("Earn");
      pnlEarn.add(lblHDR6);

      jPanel1.add(pnlEarn);

      pnlRate.setLayout(new GridLayout(0, 1));

      lblHDR7.setFont(new java.awt.Font("Tahoma", 1, 11));
      lblHDR7.setHorizontalAlignment(SwingConstants.CENTER);
      lblHDR7.setText("Rate");
      pnlRate.add(lblHDR7);

      jPanel1.add(pnlRate);

      jPanel3.add(jPanel1);

      add(jPanel3);
      }//}}}
   /**
    * A new Popup is built for each click, bound to this header and placed at the clicked label's
    * top-left corner.
    */
   private void showPopup (MouseEvent evt) //{{{
      {
      Popup popup = new Popup(this);
      popup.show(evt.getComponent(), 0, 0);
      }//}}}
      

   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JLabel lblCost;
   private JLabel lblCountSelection;
   private JLabel lblHDR1A;
   private JLabel lblHDR1B;
   private JLabel lblHDR2;
   private JLabel lblHDR3;
   private JLabel lblHDR4;
   private JLabel lblHDR5;
   private JLabel lblHDR6;
   private JLabel lblHDR7;
   private JLabel lblHDR8;
   private JPanel pnlCommission;
   private JPanel pnlCostDetail;
   private JPanel pnlEarn;
   private JPanel pnlMarkup;
   private JPanel pnlName;
   private JPanel pnlOverage;
   private JPanel pnlPrice;
   private JPanel pnlRate;
   // </editor-fold>
   }
