/*
 * Shows a modal dialog of kit and lamp options found in quote history for one BOM row, and adds
 * the chosen option to the row. activateKitOrLamp checks the row and builds a kit request, and
 * activate then sizes and shows the dialog. setValues asks the request for its option list,
 * passing a Refresh listener so the list is redrawn when the background scanner posts a result.
 * Each option gets its own KitOrAssembly_panel, which calls back into select to add that kit and
 * close the dialog.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;

import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AutoLamp_dialog extends JDialog implements IAutoDialog {

	Request_base request;
	
    /**
     * Both fields are required because the kit search matches on manufacturer and part together;
     * if either is blank, only a message is shown and no dialog opens.
     */
    public static void activateKitOrLamp(Component cmp, BOM bom,IQuoteTransactionSetRow row){
    	if(StringExtras.isBlankNULL(row.getManufacturerID())||StringExtras.isBlankNULL(row.getPartNumber()))
    	  Message.msg(cmp,"Must have manufacturer and part number", "Both manufacturer and part number are used to find similar kit and lamp options for a fixture.");
    	else
          activate(cmp, new Request_kit(bom, row));
    }
	
    /**
     * An enclosing dialog is preferred over an enclosing frame as owner; if the component sits in
     * neither, nothing is shown.
     */
    private static void activate(Component cmp, Request_base request) {
    	AutoLamp_dialog dlg = null; 
    	
    	if(GUI.locateJDialog(cmp)!=null)
    		dlg = new AutoLamp_dialog(GUI.locateJDialog(cmp));
    	else
    	if(GUI.locateJFrame(cmp)!=null)
    		dlg = new AutoLamp_dialog(GUI.locateJFrame(cmp));

    	if(dlg != null){
    		GUI.addESCListener(dlg, dlg.cmdClose);
    		dlg.setSize(640,480);
    		// The content is filled before setVisible, because the dialog is modal and setVisible
    		// does not return until it closes.
    		dlg.setValues(request);
    		GUI.centerWindowOnWindow(dlg,cmp);
    		dlg.setVisible(true);
    	}		
	}

	/**
	 * The removeAll, invalidate and validate steps rebuild the option panels and make the scroll
	 * pane lay them out again.
	 */
	public void setValues(Request_base request) {
		this.request = request;
		tfPart.setText(request.getFor());
		GUI.setStandardScroll(sp);
		
		pnlContent.removeAll();
		
		OptionList ol = request.getOptionList(new Refresh());
		// Panels appear only when the list holds at least one kit; a null or empty list leaves the
		// loading label in place until the Refresh fires.
		if(ol!= null && ol.getKits()!=null && ol.getKits().size()>0){
			for(KitOrAssembly koa : ol.getKits()) {
				pnlContent.add(new KitOrAssembly_panel(this,koa));
			}
		}
		else{
			pnlContent.add(lblLoading);
		}
		pnlOuter.invalidate();
		pnlOuter.validate();
		sp.validate();
		sp.repaint();
	}

	/**
	 * Runs on the event thread when the scanner posts results, and asks again with itself as the
	 * listener, so a search still pending calls it once more when its result arrives.
	 */
	public class Refresh implements ActionListener{
		
		/**
		 * Rebuilds from the current list on each call; unlike setValues, a null or empty list
		 * replaces the loading text with a "Nothing found" message that names the request.
		 */
		public void actionPerformed(ActionEvent e) {
			pnlContent.removeAll();
			OptionList ol = request.getOptionList(this);
			if(ol!= null && ol.getKits()!=null && ol.getKits().size()>0){
				for(KitOrAssembly koa : ol.getKits()) {
					pnlContent.add(new KitOrAssembly_panel(AutoLamp_dialog.this,koa));
				}
			}
			else{
				lblLoading.setText("Nothing found for "+request.getFor()+".");
				pnlContent.add(lblLoading);
			}
			pnlOuter.invalidate();
			pnlOuter.validate();
			sp.validate();
			sp.repaint();
		}		
	}
	
    public AutoLamp_dialog(JDialog parent) {
        super(parent,true);
        initComponents();
    }

    public AutoLamp_dialog(JFrame parent) {
        super(parent,true);
        initComponents();
    }    
    
    /**
     * Builds the window with the close button at the bottom, a read-only field naming the searched
     * item at the top, and the scrolling option list in the centre.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        cmdClose = new JButton();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        tfPart = new JTextField();
        sp = new JScrollPane();
        pnlOuter = new JPanel();
        pnlContent = new JPanel();
        lblLoading = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auto Complete Kit / Lamp");
        setModal(true);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jLabel1.setText("Auto Lamp / Kit options for:");
        jPanel3.add(jLabel1);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        tfPart.setEditable(false);
        tfPart.setColumns(30);
        // setValues overwrites this with request.getFor().
        tfPart.setText("jTextField1");
        jPanel4.add(tfPart);

        jPanel2.add(jPanel4);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        // A left-aligned FlowLayout around the vertical box keeps option panels at their preferred
        // size instead of stretching them across the viewport.
        pnlOuter.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));

        lblLoading.setText("loading ....");
        pnlContent.add(lblLoading);

        pnlOuter.add(pnlContent);

        sp.setViewportView(pnlOuter);

        getContentPane().add(sp, BorderLayout.CENTER);

        pack();
    }

    private void cmdCloseActionPerformed(ActionEvent evt) {
        dispose();
    } 
    
    private JButton cmdClose;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel lblLoading;
    private JPanel pnlContent;
    private JPanel pnlOuter;
    private JScrollPane sp;
    private JTextField tfPart;


	/**
	 * Called from an option panel; on success the dialog closes, while a failure shows the error
	 * and leaves the dialog open for another choice.
	 */
	public void select(KitOrAssembly koa) {
		try {
			koa.addKit(this,request.getBOM(),request.getRow());
			dispose();
		} catch (Exception ex) {
			Message.msg(this,"Error expanding kit",ex);
		}
	}
	
}
