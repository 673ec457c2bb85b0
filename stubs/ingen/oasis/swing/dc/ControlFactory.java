// Stand-in for the platform class ingen.oasis.swing.dc.ControlFactory, written from its callers.
package ingen.oasis.swing.dc;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.projects2.dc.ProjectStage;
import ingen.oasis.quotes2.dc.FileCode;

import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data controls and features of one editor, each registered under a name (the window's
 * layout places them by that name). bind gives every control the transaction set and the record;
 * setValues shows the data, getValues writes it back. A control that changes is announced to the
 * action listeners with its caption as the command. A chained factory (addChain) is written back
 * with this one and searched when a name is not found here.
 */
public class ControlFactory
{
	final Map<String, IControl> controls = new LinkedHashMap<>();
	final ArrayList<Object> features = new ArrayList<>();
	final ArrayList<ActionListener> listeners = new ArrayList<>();
	final ArrayList<ControlFactory> chain = new ArrayList<>();
	IAnyTransactionSet ts;
	DBObject dbo;
	String strPreferencesPath;
	boolean bShowPopups = true;

	public ControlFactory()
	{
	}

	/** Registers control under strName (replacing one of that name) and answers it. */
	public <T extends IControl> T add(String strName, T control)
	{
		control.setControlFactory(this);
		if (dbo != null)
			control.bind(dbo);
		controls.put(strName, control);
		return control;
	}

	public void addFeature(Object feature)
	{
		features.add(feature);
	}

	/** The feature of that class name (full or simple), here or in a chained factory. */
	public Object getFeatureI(String strName)
	{
		for (Object o : features)
			if (o.getClass().getName().equals(strName) || o.getClass().getSimpleName().equals(strName))
				return o;
		for (ControlFactory cf : chain)
		{
			Object o = cf.getFeatureI(strName);
			if (o != null)
				return o;
		}
		return null;
	}

	/** The control of that name, here or in a chained factory. */
	public IControl getControl(String strName)
	{
		IControl c = controls.get(strName);
		for (int n = 0; c == null && n < chain.size(); n++)
			c = chain.get(n).getControl(strName);
		return c;
	}

	public ArrayList<IControl> getControls()
	{
		return new ArrayList<>(controls.values());
	}

	public void addChain(ControlFactory cf)
	{
		if (cf != null && cf != this && !chain.contains(cf))
			chain.add(cf);
	}

	/** The transaction set the controls are bound to. */
	public IAnyTransactionSet getTS()
	{
		return ts;
	}

	public void bind(IAnyTransactionSet ts, DBObject dbo)
	{
		this.ts = ts;
		this.dbo = dbo;
		for (IControl c : getControls())
		{
			c.setControlFactory(this);
			c.bind(dbo);
		}
	}

	/** Shows the bound data in every control; a control that fails is logged and skipped. */
	public void setValues()
	{
		for (IControl c : getControls())
		{
			try
			{
				c.setValues();
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}

	/** Writes every control back, then the chained factories. */
	public void getValues()
	{
		getValuesNoChain();
		for (ControlFactory cf : chain)
			cf.getValues();
	}

	public void getValuesNoChain()
	{
		for (IControl c : getControls())
		{
			try
			{
				c.getValues();
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}

	/** Finishes the pending edits of every control. */
	public void commit()
	{
		for (IControl c : getControls())
		{
			try
			{
				c.commit();
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}

	public boolean isDataValid()
	{
		for (IControl c : getControls())
			if (!c.isDataValid())
				return false;
		return true;
	}

	/** Editable level 0 (true) or 1 (false) for every control; kept levels stay. */
	public void setEditable(boolean b)
	{
		for (IControl c : getControls())
			c.setEditable(b ? 0 : 1);
	}

	public void setPreferencesPath(String str)
	{
		strPreferencesPath = str;
	}

	public String getPreferencesPath()
	{
		return strPreferencesPath;
	}

	/** Off while a window closes, so controls do not pop up messages. */
	public void setShowPopups(boolean b)
	{
		bShowPopups = b;
	}

	public boolean isShowPopups()
	{
		return bShowPopups;
	}

	public void addActionListener(ActionListener l)
	{
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void fireAction(Object source, String strCommand)
	{
		ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, strCommand);
		for (ActionListener l : new ArrayList<>(listeners))
		{
			try
			{
				l.actionPerformed(e);
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}

	/** Lets go of the bound data and listeners. */
	public void dispose()
	{
		listeners.clear();
		chain.clear();
		ts = null;
		dbo = null;
	}

	/** The registered file code control, if any. */
	public FileCode getFileCode()
	{
		for (IControl c : controls.values())
			if (c instanceof FileCode)
				return (FileCode) c;
		return null;
	}

	/** The registered project stage control, if any. */
	public ProjectStage getStage()
	{
		for (IControl c : controls.values())
			if (c instanceof ProjectStage)
				return (ProjectStage) c;
		return null;
	}

	public LabeledTextField addTextField(String strCaption, String strFieldName)
	{
		return setup(new LabeledTextField(), strCaption, strFieldName);
	}

	public LabeledTextFieldRepeatEntry addTextFieldRepeatEntry(String strCaption, String strFieldName)
	{
		return setup(new LabeledTextFieldRepeatEntry(), strCaption, strFieldName);
	}

	public TextAreaField addTextArea(String strCaption, String strFieldName)
	{
		return setup(new TextAreaField(), strCaption, strFieldName);
	}

	public CheckBoxField addCheckBox(String strCaption, String strFieldName)
	{
		return setup(new CheckBoxField(), strCaption, strFieldName);
	}

	public LabelData addLabel(String strCaption, String strFieldName)
	{
		return setup(new LabelData(), strCaption, strFieldName);
	}

	public LabeledDateField addDateField(String strCaption, String strFieldName)
	{
		return setup(new LabeledDateField(), strCaption, strFieldName);
	}

	public LabeledDateTimeField addDateTimeField(String strCaption, String strFieldName)
	{
		return setup(new LabeledDateTimeField(), strCaption, strFieldName);
	}

	public LabeledTextField addNumberField(String strCaption, String strFieldName)
	{
		return setup(new NumberField("#,##0.####"), strCaption, strFieldName);
	}

	public LabeledTextField addCurrencyField(String strCaption, String strFieldName)
	{
		return setup(new NumberField("$#,##0.00;($#,##0.00)"), strCaption, strFieldName);
	}

	public LabeledTextField addPercentField(String strCaption, String strFieldName)
	{
		return setup(new NumberField("0.##'%'"), strCaption, strFieldName);
	}

	/** An address block bound to the columns starting with strPrefix. */
	public Address addAddress(String strCaption, String strPrefix)
	{
		return setup(new Address(), strCaption, strPrefix);
	}

	/** A read-only address block. */
	public Address addAddressRO(String strCaption, String strPrefix)
	{
		Address a = setup(new Address(), strCaption, strPrefix);
		a.setEditable(-1);
		return a;
	}

	<T extends DataControl> T setup(T c, String strCaption, String strFieldName)
	{
		c.setup(strCaption, strFieldName);
		return add(strCaption, c);
	}
}
