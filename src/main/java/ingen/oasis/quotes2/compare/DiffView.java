/*
 * Swing panel that shows a comparison of two BOMs. compare builds a DiffEngine and hands it to
 * showDiff, which stores it and calls reload. reload creates a TableView in the centre on its
 * first run with an engine, then has it render the engine filtered by the show-set mask.
 * setShowSet changes that mask and renders again.
 */
package ingen.oasis.quotes2.compare;

import ingen.oasis.quotes2.compare.table.TableView;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

public class DiffView extends JPanel
{
  DiffEngine    de;
  IView         view;
  /**
   * Bit mask of IView SET_* flags; 7 is SET_ALL, 1|2|4.
   */
  int           nShowSet = 7;

  public DiffView()
  {
    initComponents();
  }

  public void compare(IBOM bomAnchor, IBOM bomDiff) throws SQLException
  {
    // This local shadows the field, which is set only in showDiff.
    DiffEngine de = new DiffEngine(bomAnchor, bomDiff);
    showDiff(de);
  }
  public void showDiff(DiffEngine de) throws SQLException
  {
    this.de = de;
    reload();
  }
  public void reload() throws SQLException
  {
    // With no engine yet, only the mask is kept, so setShowSet before compare renders nothing.
    if(de!=null)
    {
      if(view==null)
      {
        view = new TableView();
        add( (java.awt.Component) view, BorderLayout.CENTER);
      }
      view.showDiff(de, nShowSet);
    }
  }
  public void setShowSet(int n) throws SQLException
  {
    nShowSet = n;
    reload();
  }

  public ArrayList<IViewRow> getSelected()
  {
    // Stays null until reload has created the view.
    ArrayList<IViewRow> al = null;
    if(view!=null)
    {
      al = view.getSelected();
    }
    return al;
  }

  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();

    setLayout(new java.awt.BorderLayout());

    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

    jLabel1.setText("Diff View Controls");
    jPanel1.add(jLabel1);

    add(jPanel1, java.awt.BorderLayout.PAGE_END);

  }

  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;

}
