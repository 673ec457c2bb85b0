// Stand-in for the platform class ingen.oasis.swing.dc.DataControl, written from its callers: the shared base of the data controls.
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shared part of the data controls: a caption, the bound record (dbo) and column
 * (strFieldName), the owning factory (cf) and the editable level. By default a control shows
 * column strFieldName of dbo and writes an edit back to it; a user edit runs getValues, and a
 * changed value is announced to the factory's listeners with the column name as command
 * (e.g. "ProjectName" for the field captioned "Project").
 */
public abstract class DataControl extends JPanel implements IControl, ActionListener
{
	protected ControlFactory cf;
	protected DBObject dbo;
	protected String strFieldName;
	protected String strCaption;
	protected JLabel lblCaption = new JLabel();
	int nEditable = 0;
	boolean bEditable = true;

	protected DataControl()
	{
		super(new BorderLayout(4, 0));
		add(lblCaption, BorderLayout.WEST);
	}

	public void setup(String strCaption, String strFieldName)
	{
		this.strFieldName = strFieldName;
		setCaption(strCaption);
	}

	public void setCaption(String strCaption)
	{
		this.strCaption = strCaption;
		lblCaption.setText(strCaption == null ? "" : strCaption);
		lblCaption.setVisible(strCaption != null && strCaption.length() > 0);
	}

	public String getCaption()
	{
		return strCaption;
	}

	/** Layout parameters "name=value;...": caption, tooltip. */
	public void setParameters(String strParameters)
	{
		if (strParameters == null)
			return;
		for (String str : strParameters.split(";"))
		{
			int n = str.indexOf('=');
			if (n < 0)
				continue;
			String strKey = str.substring(0, n).trim(), strValue = str.substring(n + 1).trim();
			if (strKey.equalsIgnoreCase("caption"))
				setCaption(strValue);
			else if (strKey.equalsIgnoreCase("tooltip"))
				setToolTipText(strValue);
		}
	}

	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	public ControlFactory getControlFactory()
	{
		return cf;
	}

	public void bind(DBObject dbo)
	{
		this.dbo = dbo;
	}

	public DBObject getDBO()
	{
		return dbo;
	}

	public String getFieldName()
	{
		return strFieldName;
	}

	/** Choices are written as they are made, so nothing is pending here; typed fields override. */
	public void commit()
	{
	}

	public boolean isDataValid()
	{
		return true;
	}

	public Object doFind(String strFind, int nMode, Object last)
	{
		String str = getValue();
		if (strFind == null || str == null || last == this)
			return null;
		return str.toLowerCase().contains(strFind.toLowerCase()) ? this : null;
	}

	public void adjust()
	{
		revalidate();
		repaint();
	}

	public void setEditable(int nMode)
	{
		if (nMode == -1 || nMode == 2)
			nEditable = nMode;
		else if (nMode != 3 && nEditable != 0 && nEditable != 1)
			nMode = nEditable;
		else if (nMode != 3)
			nEditable = nMode;
		bEditable = nMode == 0 || nMode == 2 || nMode == 3;
		applyEditable(bEditable);
	}

	public boolean isEditable()
	{
		return bEditable;
	}

	/** Turns the control's editing part on or off. */
	protected abstract void applyEditable(boolean b);

	/** A user action on the control (Enter, a choice): writes the value back. */
	public void actionPerformed(ActionEvent e)
	{
		if (bEditable)
			getValues();
	}

	/** Makes c's focus changes this control's: this_focusGained, and this_focusLost unless the loss is temporary. */
	protected void listenForFocus(java.awt.Component c)
	{
		c.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent e)
			{
				this_focusGained(e);
			}

			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
					this_focusLost(e);
			}
		});
	}

	protected void this_focusGained(FocusEvent e)
	{
	}

	protected void this_focusLost(FocusEvent e)
	{
		if (bEditable)
			getValues();
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		if (lblCaption != null)
			lblCaption.setFont(font);
	}

	/** The bound column's value, null when unbound. */
	protected String dbGet()
	{
		if (dbo == null || strFieldName == null || strFieldName.length() == 0)
			return null;
		return dbo.get(strFieldName);
	}

	/** Writes the bound column when the value changed, and announces the change. */
	protected void dbSet(String str)
	{
		if (dbo == null || strFieldName == null || strFieldName.length() == 0)
			return;
		String strOld = dbo.get(strFieldName);
		if (str != null && str.length() == 0 && strOld == null)
			return;
		if (str == null ? strOld == null : str.equals(strOld))
			return;
		dbo.set(strFieldName, str);
		fire();
	}

	/** Tells the factory's listeners this control changed; the command is the column (else the caption). */
	protected void fire()
	{
		if (cf != null)
			cf.fireAction(this, strFieldName != null ? strFieldName : strCaption != null ? strCaption : "");
	}

	static final String[] astrDBFormats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy hh:mm a",
			"MM/dd/yyyy HH:mm", "MM/dd/yyyy", "MM/dd/yy" };

	/** A date from a stored or typed text; null when blank or not a date. */
	public static Date parseDate(String str)
	{
		if (str == null || str.trim().length() == 0)
			return null;
		return norian.util.DateUtil.parseAny(str.trim().replaceFirst("(:\\d{2})\\.\\d+$", "$1"), astrDBFormats);
	}

	/** The text a date is stored as. */
	public static String formatDBDate(Date d)
	{
		return d == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	/** A stored value as shown: dates in the local form, other text as it is. */
	public static String display(String str)
	{
		if (str != null && str.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?)?"))
		{
			Date d = parseDate(str);
			if (d != null)
				return new SimpleDateFormat(str.length() > 10 ? "MM/dd/yyyy hh:mm a" : "MM/dd/yyyy").format(d);
		}
		return str == null ? "" : str;
	}
}
