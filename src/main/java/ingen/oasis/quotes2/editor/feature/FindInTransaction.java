/*
 * Find bar that searches the controls of a ControlFactory one control at a time. Ticking the check
 * box shows the panel and focuses the text field. Next, Prev and Enter call find, which asks each
 * control's doFind in turn, starting from the last hit, and brings the matching control to the
 * front. nLast and oLast carry the position of the last hit between calls, and hiding the bar
 * resets them. The panel itself implements IControl, but most of those methods are empty or return
 * fixed values.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.swing.dc.IControl;

public class FindInTransaction extends javax.swing.JPanel implements ingen.oasis.swing.dc.IControl {

    /**
     * Source of the controls to search; it must be set through setControlFactory before find runs
     * with non-empty text, because find calls getControls on it.
     */
    ingen.oasis.swing.dc.ControlFactory cf;

    public void adjust() {
    }
    
    /**
     * Passing true ticks the box and shows the bar. Passing false only unticks the box and leaves
     * the panel's visibility and the last-hit state as they were.
     */
    public void setSelected ( boolean selected )
    {
        cb.setSelected( selected );
        if ( selected ) {
            visible();
        }
    }

    /**
     * Never reports a match, so if this panel appears among the searched controls, find passes
     * over it.
     */
    @Override
    public Object doFind(String strFind, int nP, Object last) {
        return null;
    }

    public void bind(istad.sql.DBObject dbo) {
    }

    public void commit() {
    }

    @Override
    public String getValue() {
        return "none";
    }

    @Override
    public void getValues() {
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    public void setControlFactory(ingen.oasis.swing.dc.ControlFactory cf) {
        this.cf = cf;
    }

    @Override
    public void setEditable(int nMode) {
    }

    public void setParameters(String strParameters) {
    }

    @Override
    public void setValues() {
    }

    public void setup(String strCaption, String strFieldName) {
    }

    public void setCaption(String strCaption) {
    }

    /**
     * Starts hidden until the check box is ticked. The empty traversal-key sets stop Tab and
     * Shift-Tab from moving focus out of the text field.
     */
    public FindInTransaction() {
        initComponents();
        setVisible(false);
        tf.setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, new java.util.HashSet());
        tf.setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, new java.util.HashSet());
    }


    /**
     * Shows the bar only while the box is ticked; unticking clears the last hit, so the next
     * search starts again from the beginning.
     */
    void visible() {
        setVisible(cb.isSelected());
        if (cb.isSelected()) {
            tf.requestFocus();
            tf.selectAll();
        } else {
            nLast = -1;
            oLast = null;
        }

    }

    /**
     * al is fetched from cf on the first search and reused afterwards. nLast is the index of the
     * control holding the last hit, or -1 when there is none, and oLast is the object that control
     * returned.
     */
    java.util.ArrayList<IControl> al = null;
    int nLast = -1;
    Object oLast = null;

    // Steps to the next control index, wrapping around at either end
    int bump(int nP, int nNext) {
        // nP is added as given; with three controls, 2 plus 1 wraps to 0 and 0 minus 1 wraps to 2.
        nNext += nP;
        if (nNext < 0) {
            nNext = al.size() - 1;
        }
        if (nNext >= al.size()) {
            nNext = 0;
        }
        return nNext;
    }

    /**
     * nP gives the direction: 1 for Next and -1 for Prev. Returns true when a control gives a new
     * match object. With empty text nothing is searched, and the result only says whether a
     * previous hit is still held.
     */
    public boolean find(int nP) {
        String strFind = istad.util.StringExtras.blankNULL(tf.getText());

        java.lang.Object oNext;
        if (strFind.length() > 0) {
            // The text is upper-cased and trimmed before it reaches the controls, so each doFind
            // receives it in that form.
            strFind = strFind.toUpperCase();
            strFind = istad.util.StringExtras.trimANSINoControls(strFind);

            int nIteration;
            int nNext = nLast;

            // With no previous hit the walk starts from index 0, and the first step moves before
            // searching. With three controls, Next therefore asks 1, 2, 0 and Prev asks 2, 1, 0.
            if (nNext == -1) {
                oLast = null;
                nLast = 0;
                nNext = nLast;
            }

            if (al == null) {
                al = cf.getControls();
            }

            for (nIteration = 0; nIteration < 1000000; nIteration++) {

                // After a hit, the first pass stays on the same control and passes oLast, so that
                // control can continue past its previous match; otherwise the walk moves to the
                // next control.
                if (oLast == null) {
                    nNext = bump(nP, nNext);
                }

                oNext = al.get(nNext).doFind(strFind, nP, oLast);
                if (oNext != null) {

                    // A result equal to oLast counts as no progress, and the walk moves on to the
                    // next control.
                    if (oNext != oLast) {
                        oLast = oNext;
                        nLast = nNext;
                        if (al.get(nNext) instanceof java.awt.Component) {
                            java.awt.Component cmp = (java.awt.Component) al.get(nNext);
                            istad.swing.GUI.bringToFront(istad.swing.GUI.locateJFrame(this), cmp);
                        }
                        return true;
                    } else {
                        oLast = null;
                    }
                }

                oLast = null;
                // Stops once the control at nLast has been asked again, so each control is asked
                // at most once per call after the first pass. The million-iteration cap is a
                // further bound on the loop.
                if (nIteration > 0 && nNext == nLast) {
                    oLast = null;
                    break;
                }
            }

            return (oLast != null) ? true : false;

        }

        return (oLast != null) ? true : false;
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a bordered row holding the Find label, the text field, the Next and Prev buttons,
        // and the check box that toggles the bar.
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tf = new javax.swing.JTextField();
        cmbNext = new javax.swing.JButton();
        cmbPrev = new javax.swing.JButton();
        cb = new javax.swing.JCheckBox();

        setOpaque(false);
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel1.setText("Find:  ");
        jPanel1.add(jLabel1);

        tf.setColumns(20);
        tf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tf_focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tf_focusLost(evt);
            }
        });
        tf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tf_KeyPressed(evt);
            }
        });
        jPanel1.add(tf);

        cmbNext.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cmbNext.setText("Next");
        cmbNext.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cmbNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbNextActionPerformed(evt);
            }
        });
        jPanel1.add(cmbNext);

        cmbPrev.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cmbPrev.setText("Prev");
        cmbPrev.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cmbPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbPrevActionPerformed(evt);
            }
        });
        jPanel1.add(cmbPrev);

        cb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbActionPerformed(evt);
            }
        });
        jPanel1.add(cb);

        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

    private void cbActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbActionPerformed
    {//GEN-HEADEREND:event_cbActionPerformed
        visible();
    }//GEN-LAST:event_cbActionPerformed

    private void cmbNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbNextActionPerformed
    {//GEN-HEADEREND:event_cmbNextActionPerformed
        find(1);
    }//GEN-LAST:event_cmbNextActionPerformed

    private void cmbPrevActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbPrevActionPerformed
    {//GEN-HEADEREND:event_cmbPrevActionPerformed
        find(-1);
    }//GEN-LAST:event_cmbPrevActionPerformed

    private void tf_focusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_tf_focusLost
    {//GEN-HEADEREND:event_tf_focusLost
    }//GEN-LAST:event_tf_focusLost

    /**
     * Selecting all on focus lets new typing replace the previous search text.
     */
    private void tf_focusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_tf_focusGained
    {//GEN-HEADEREND:event_tf_focusGained
        tf.selectAll();
    }//GEN-LAST:event_tf_focusGained

    private void tf_KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tf_KeyPressed
    {//GEN-HEADEREND:event_tf_KeyPressed
        // Enter acts as Next and then puts focus back in the field, so pressing Enter repeatedly
        // keeps stepping through matches.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            cmbNext.doClick();
            tf.requestFocus();
        }
    }//GEN-LAST:event_tf_KeyPressed


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb;
    private javax.swing.JButton cmbNext;
    private javax.swing.JButton cmbPrev;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField tf;
    // End of variables declaration//GEN-END:variables
}
