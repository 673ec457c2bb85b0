// Part of the stand-in for the platform's attachments (ingen.oasis.swing.attachments): the panel AttachmentPanelFactory makes.
package ingen.oasis.swing.attachments;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.swing.dc.DataControl;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists a quote's or a phase's attached files (tags left out). Add takes files from disk; they
 * are stored when the editor saves. Open shows a file.
 */
class AttachmentPanel extends DataControl implements IAttachmentPanel
{
	UserContext context;
	DBObject dboOwner;
	boolean bReadOnly;
	final DefaultListModel<Object> model = new DefaultListModel<>();
	final JList<Object> list = new JList<>(model);
	final ArrayList<IAttachment> alNew = new ArrayList<>();
	final JButton cmdAdd = new JButton("Add..."), cmdOpen = new JButton("Open");

	AttachmentPanel()
	{
		remove(lblCaption);
		list.setCellRenderer((l, o, n, bSel, bFocus) -> new javax.swing.DefaultListCellRenderer().getListCellRendererComponent(l,
				o instanceof IAttachment ? text((IAttachment) o) : o, n, bSel, bFocus));
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		pnl.add(cmdAdd);
		pnl.add(cmdOpen);
		cmdAdd.addActionListener(e -> add());
		cmdOpen.addActionListener(e -> open());
		add(pnl, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	static String text(IAttachment att)
	{
		String str = att.getFileName() == null ? "(no name)" : att.getFileName();
		return att.getCreateDate() == null ? str + "  (not saved)" : str + "  " + new SimpleDateFormat("MM/dd/yyyy").format(att.getCreateDate());
	}

	public void setup(UserContext context, Object oOwner, DBObject dbo, boolean bReadOnly)
	{
		this.context = context;
		this.dboOwner = dbo;
		this.bReadOnly = bReadOnly;
		alNew.clear();
		cmdAdd.setEnabled(!bReadOnly);
		load();
	}

	void load()
	{
		model.clear();
		if (context == null || dboOwner == null)
			return;
		try
		{
			List<IAttachment> al = new ArrayList<>();
			if (dboOwner instanceof CHSC_QUOTE_C)
			{
				CHSC_QUOTE_C q = (CHSC_QUOTE_C) dboOwner;
				al = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, q.getDBID(), q.getQuoteID());
			}
			else if (dboOwner instanceof CHSC_PROJECTBIDPACKAGE)
			{
				CHSC_PROJECTBIDPACKAGE p = (CHSC_PROJECTBIDPACKAGE) dboOwner;
				al = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, p.getDBID(), p.getProjectID(), p.getPackageID());
			}
			for (IAttachment att : al)
				if (!"Tag".equals(att.getType()))
					model.addElement(att);
			for (IAttachment att : alNew)
				model.addElement(att);
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
	}

	void add()
	{
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		for (File file : fc.getSelectedFiles())
		{
			try
			{
				IAttachment att = Saver.getInstance().createAttachment(this, context, dboOwner, "File", file.getName(), file.getName(), null);
				att.setDescription(file.getName());
				att.setAttachment(file);
				alNew.add(att);
				model.addElement(att);
			}
			catch (Exception ex)
			{
				Message.msg(this, "Error adding " + file.getName(), ex);
			}
		}
		fire();
	}

	void open()
	{
		Object o = list.getSelectedValue();
		if (!(o instanceof IAttachment))
			return;
		IAttachment att = (IAttachment) o;
		try
		{
			byte[] by = att.getAttachment() != null ? att.getAttachment() : att.getAttachment(context);
			if (by == null)
			{
				Message.msg(this, "Empty", "The attachment holds no data.");
				return;
			}
			String strName = att.getFileName() == null ? "attachment.bin" : att.getFileName();
			File file = File.createTempFile("att", strName.contains(".") ? strName.substring(strName.lastIndexOf('.')) : ".bin");
			file.deleteOnExit();
			Files.write(file.toPath(), by);
			JDialog dlg = new JDialog(javax.swing.SwingUtilities.getWindowAncestor(this), strName);
			dlg.getContentPane().add(norian.swing.FileViewerFactory.getInstance().getViewer(file));
			dlg.setSize(700, 600);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			if (Desktop.isDesktopSupported() && !strName.toLowerCase().matches(".*\\.(pdf|png|jpe?g|gif|bmp|txt|csv|xml|html?|eml|log)"))
				Desktop.getDesktop().open(file);
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error opening attachment", ex);
		}
	}

	public boolean isDirty()
	{
		return !alNew.isEmpty();
	}

	public void save() throws SQLException
	{
		for (IAttachment att : new ArrayList<>(alNew))
		{
			((DBObject) att).save(context.getAnyConnection());
			alNew.remove(att);
		}
		load();
	}

	public void setValues()
	{
		load();
	}

	/** The attachments are saved by save(), not through the record. */
	public void getValues()
	{
	}

	public String getValue()
	{
		return model.size() + " attachment(s)";
	}

	protected void applyEditable(boolean b)
	{
		cmdAdd.setEnabled(b && !bReadOnly);
	}
}
