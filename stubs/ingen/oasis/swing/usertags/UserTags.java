// Stand-in for the platform class ingen.oasis.swing.usertags.UserTags, written from its callers.
package ingen.oasis.swing.usertags;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.dc.DataControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The user tags of the bound transaction: one field per tag definition, filled from the
 * transaction's tags. Edits are kept until save().
 */
public class UserTags extends DataControl
{
	final JPanel pnlTags = new JPanel(new GridBagLayout());
	final Map<String, JTextField> fields = new LinkedHashMap<>();
	final Map<String, String> loaded = new LinkedHashMap<>();
	IUserTagModel model;

	public UserTags()
	{
		remove(lblCaption);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlTags, BorderLayout.NORTH);
		add(new JScrollPane(pnl), BorderLayout.CENTER);
	}

	IAnyTransactionSet ts()
	{
		return cf == null ? null : cf.getTS();
	}

	public void setValues()
	{
		IAnyTransactionSet ts = ts();
		pnlTags.removeAll();
		fields.clear();
		loaded.clear();
		model = ts == null ? null : UserTagModel_Factory.getModel(ts);
		if (model == null)
		{
			adjust();
			return;
		}
		try
		{
			UserContext context = ts.getContext();
			IAttachment[] atts = model.getTransactionUserTagAttachments(context, ts, dbo);
			if (atts != null)
				for (IAttachment att : atts)
					if (att instanceof DBObject && ((DBObject) att).get("TagKey") != null)
						loaded.put(((DBObject) att).get("TagKey"), ((DBObject) att).get("TagValue"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(1, 2, 1, 2);
			gbc.anchor = GridBagConstraints.WEST;
			int nRow = 0;
			for (CHSC_ATTACHMENT_KEYS key : model.getUserTagDefinitions(context))
			{
				JTextField tf = new JTextField(loaded.getOrDefault(key.getKeyName(), ""), 24);
				tf.setEditable(isEditable());
				fields.put(key.getKeyName(), tf);
				gbc.gridy = nRow++;
				gbc.gridx = 0;
				gbc.fill = GridBagConstraints.NONE;
				gbc.weightx = 0;
				pnlTags.add(new JLabel(key.getKeyName()), gbc);
				gbc.gridx = 1;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1;
				pnlTags.add(tf, gbc);
			}
		}
		catch (SQLException ex)
		{
			istad.util.Debug.log(ex);
		}
		adjust();
	}

	/** The tags are written by save(), not through the record. */
	public void getValues()
	{
	}

	ArrayList<UserTagValuePair> pairs()
	{
		ArrayList<UserTagValuePair> al = new ArrayList<>();
		for (Map.Entry<String, JTextField> e : fields.entrySet())
			if (e.getValue().getText().trim().length() > 0)
				al.add(new UserTagValuePair(e.getKey(), e.getValue().getText().trim()));
		return al;
	}

	public boolean isDirty()
	{
		for (Map.Entry<String, JTextField> e : fields.entrySet())
		{
			String strOld = loaded.get(e.getKey());
			if (!e.getValue().getText().trim().equals(strOld == null ? "" : strOld.trim()))
				return true;
		}
		return false;
	}

	/** Stores the tags when they changed. */
	public void save() throws SQLException
	{
		IAnyTransactionSet ts = ts();
		if (model == null || ts == null || !isDirty())
			return;
		model.saveTransactionUserTagAttachments(ts.getContext(), ts, dbo, pairs());
		for (Map.Entry<String, JTextField> e : fields.entrySet())
			loaded.put(e.getKey(), e.getValue().getText().trim());
	}

	public String getValue()
	{
		StringBuilder sb = new StringBuilder();
		for (UserTagValuePair p : pairs())
			sb.append(sb.length() > 0 ? ", " : "").append(p.getKey()).append("=").append(p.getValue());
		return sb.toString();
	}

	protected void applyEditable(boolean b)
	{
		for (JTextField tf : fields.values())
			tf.setEditable(b);
	}
}
