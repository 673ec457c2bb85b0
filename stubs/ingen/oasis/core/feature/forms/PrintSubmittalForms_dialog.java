// Stand-in for the platform class ingen.oasis.core.feature.forms.PrintSubmittalForms_dialog, written from its callers.
package ingen.oasis.core.feature.forms;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Prints a submittal's transmittal or cover letter for a quote. The printer is a stand-in: the
 * page is drawn as a PDF into the print folder (PrintOutput.getPrintDir: setting oasis.print.dir).
 */
public class PrintSubmittalForms_dialog extends JDialog {

	UserContext context;
	Transaction t;
	JComboBox<String> cmbForm = new JComboBox<String>(new String[] {"Transmittal", "Cover Letter"});
	JTextField tfTo = new JTextField(30);
	JTextField tfAttention = new JTextField(30);
	JTextArea taRemarks = new JTextArea(6, 30);

	public static void activate(UserContext context, Component cmp, Transaction t) {
		Window w = cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
		PrintSubmittalForms_dialog dlg = new PrintSubmittalForms_dialog(w, context, t);
		dlg.pack();
		dlg.setLocationRelativeTo(cmp);
		dlg.setVisible(true);
	}

	PrintSubmittalForms_dialog(Window w, UserContext context, Transaction t) {
		super(w, "Print Submittal Forms", ModalityType.APPLICATION_MODAL);
		this.context = context;
		this.t = t;
		JPanel pnl = new JPanel(new GridLayout(0, 2, 4, 4));
		pnl.add(new JLabel("Form"));
		pnl.add(cmbForm);
		pnl.add(new JLabel("To"));
		pnl.add(tfTo);
		pnl.add(new JLabel("Attention"));
		pnl.add(tfAttention);
		JPanel pnlCenter = new JPanel(new BorderLayout(4, 4));
		pnlCenter.add(pnl, BorderLayout.NORTH);
		pnlCenter.add(new JScrollPane(taRemarks), BorderLayout.CENTER);
		JButton cmdPrint = new JButton("Print");
		JButton cmdCancel = new JButton("Cancel");
		cmdPrint.addActionListener(e -> print());
		cmdCancel.addActionListener(e -> dispose());
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(cmdPrint);
		pnlButtons.add(cmdCancel);
		getContentPane().add(new JLabel(" Quote " + t.getNumber() + "  " + t.getProject()), BorderLayout.NORTH);
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	void print() {
		try {
			File f = write((String) cmbForm.getSelectedItem(), new Date());
			Message.msg(this, "Printed", "Sent to the printer: " + f.getPath());
			dispose();
		} catch (Exception ex) {
			Message.msg(this, "Could not print the form", ex);
		}
	}

	File write(String strForm, Date date) throws Exception {
		List<String> al = new ArrayList<String>();
		al.add(strForm.toUpperCase());
		al.add("");
		al.add("Date: " + new SimpleDateFormat("MMMM d, yyyy").format(date));
		al.add("From: " + context.getFullName());
		al.add("To: " + tfTo.getText());
		al.add("Attention: " + tfAttention.getText());
		al.add("");
		al.add("Project: " + t.getProject());
		al.add("Quote: " + t.getNumber());
		al.add("");
		al.add(strForm.equals("Transmittal") ? "We are sending you the submittal for the project above." : "Please find enclosed our submittal for the project above.");
		al.add("");
		for (String str : taRemarks.getText().split("\n")) {
			al.add(str);
		}
		File f = new File(istad.chs.swing.PrintOutput.getPrintDir(), strForm.replace(' ', '_') + "_" + t.getNumber().replaceAll("[^A-Za-z0-9-]", "_") + "_" + date.getTime() + ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			doc.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
				cs.beginText();
				cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				cs.setLeading(15);
				cs.newLineAtOffset(72, 720);
				for (String str : al) {
					cs.showText(str.replaceAll("[^\\x20-\\x7E]", " "));
					cs.newLine();
				}
				cs.endText();
			}
			doc.save(f);
		}
		return f;
	}
}
