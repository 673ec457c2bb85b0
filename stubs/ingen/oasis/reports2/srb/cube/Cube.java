// Stand-in for the platform class ingen.oasis.reports2.srb.cube.Cube, written from its callers.
package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.util.Debug;

/**
 * A report cube over quotes (transaction sets) or their rows. Each row added gets the value of
 * every field (from the subclass's FieldFactory fact); the first field that splits a row (e.g.
 * per specifier) makes one row per share. Rows failing a filter (field name to accepted values)
 * are dropped. Rows are grouped by the group fields' text into tables, in order of appearance.
 */
public class Cube
{
	protected FieldFactory						fact;
	final UserContext							context;
	final ArrayList<String>						alFields	= new ArrayList<String>();
	final ArrayList<String>						alGroups	= new ArrayList<String>();
	final LinkedHashMap<String, ArrayList<String>>	hmFilters	= new LinkedHashMap<String, ArrayList<String>>();
	final LinkedHashMap<String, Table>			hmTables	= new LinkedHashMap<String, Table>();

	public Cube(UserContext context)
	{
		this.context = context;
	}

	public UserContext getContext()
	{
		return context;
	}

	public void addField(String strName)
	{
		if (!alFields.contains(strName))
			alFields.add(strName);
	}

	/** A group field is also one of the cube's fields (columns). */
	public void addGroup(String strName)
	{
		if (!alGroups.contains(strName))
			alGroups.add(strName);
		addField(strName);
	}

	public void addFilters(Map<String, ArrayList<String>> hm)
	{
		if (hm != null)
			for (Map.Entry<String, ArrayList<String>> me : hm.entrySet())
				if (me.getValue() != null && !me.getValue().isEmpty())
					hmFilters.put(me.getKey(), me.getValue());
	}

	public String[] getFields()
	{
		return alFields.toArray(new String[alFields.size()]);
	}

	IField field(String strName)
	{
		IField f = fact == null ? null : fact.getField(strName);
		if (f == null)
			Debug.getInstance().log("Cube: no field " + strName);
		return f;
	}

	/** Adds a quote (IQuoteTransactionSet) or quote row (IQuoteTransactionSetRow). */
	public void addRow(Object oSource)
	{
		try
		{
			for (Map.Entry<String, ArrayList<String>> me : hmFilters.entrySet())
			{
				IField f = field(me.getKey());
				if (f != null && f.evaluatesFilter() && !f.isInFilter(context, f.getValue(context, oSource), me.getValue()))
					return;
			}
			IField[] fields = new IField[alFields.size()];
			Object[] aoValues = new Object[fields.length];
			IField fSplit = null;
			for (int n = 0; n < fields.length; n++)
			{
				fields[n] = field(alFields.get(n));
				aoValues[n] = fields[n] == null ? null : fields[n].getValue(context, oSource);
				if (fSplit == null && fields[n] != null && fields[n].canSplit())
					fSplit = fields[n];
			}
			ISplit[] splits = fSplit == null ? new ISplit[] { null } : fSplit.getSplitList(context, oSource);
			for (ISplit split : splits)
			{
				Object[] ao = aoValues.clone();
				if (split != null)
					for (int n = 0; n < fields.length; n++)
						if (fields[n] != null)
							ao[n] = fields[n].getSplitValue(context, oSource, ao[n], split);
				StringBuilder sbKey = new StringBuilder();
				for (String strGroup : alGroups)
				{
					int n = alFields.indexOf(strGroup);
					IField f = n >= 0 ? fields[n] : field(strGroup);
					Object o = n >= 0 ? ao[n] : f == null ? null : f.getValue(context, oSource);
					sbKey.append(f == null ? String.valueOf(o) : f.formatValue(context, o)).append('\u0001');
				}
				hmTables.computeIfAbsent(sbKey.toString(), k -> new Table(context, fields)).alRows.add(ao);
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/** One table per group, in order of appearance. */
	public ArrayList<Table> getAllTables()
	{
		return new ArrayList<Table>(hmTables.values());
	}

	public boolean isEmpty()
	{
		return hmTables.isEmpty();
	}
}
