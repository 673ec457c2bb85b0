// Stand-in for the platform class ingen.oasis.representatives.feature.AgencySplits_dialog, written from its callers.
package ingen.oasis.representatives.feature;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.representatives.dc.CommissionOpportunity;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits the agency splits (who is credited for each commission opportunity) of one manufacturer
 * on a quote. Changes go to the quote as they are made; the quote is saved with the quote.
 */
public class AgencySplits_dialog
{
	public static void activate(Component cmp, IQuoteTransactionSet qts, CHSC_MANUFACTURERS mfg)
	{
		if (GraphicsEnvironment.isHeadless() || qts == null || mfg == null)
			return;
		CommissionOpportunity co = new CommissionOpportunity()
		{
			@Override
			protected Object getTS()
			{
				return qts;
			}

			@Override
			protected DBObject getManufacturer()
			{
				return mfg;
			}
		};
		co.setCaption("Agency splits: " + mfg.getManufacturerName());
		co.setValues();
		JDialog dlg = new JDialog(cmp == null ? null : SwingUtilities.getWindowAncestor(cmp), "Agency Splits",
				java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		JButton cmdClose = new JButton("Close");
		cmdClose.addActionListener(e -> {
			co.getValues();
			dlg.dispose();
		});
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnl.add(cmdClose);
		dlg.getContentPane().add(co, BorderLayout.CENTER);
		dlg.getContentPane().add(pnl, BorderLayout.SOUTH);
		dlg.pack();
		dlg.setLocationRelativeTo(cmp);
		dlg.setVisible(true);
	}
}
