// Stand-in for the platform class ingen.oasis.reports2.srb.cube.Table, written from its callers.
package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The rows of one group of a cube: a value per field (columns in the cube's field order).
 */
public class Table
{
	final UserContext				context;
	final IField[]					fields;
	final ArrayList<Object[]>		alRows	= new ArrayList<Object[]>();

	Table(UserContext context, IField[] fields)
	{
		this.context = context;
		this.fields = fields;
	}

	public int getRowCount()
	{
		return alRows.size();
	}

	public int getColumnCount()
	{
		return fields.length;
	}

	public Object getValue(int nRow, int nCol)
	{
		return alRows.get(nRow)[nCol];
	}

	/** The value as the field reads it ("" for a column without a field). */
	public String getValueFormatted(int nRow, int nCol) throws Exception
	{
		Object o = getValue(nRow, nCol);
		return fields[nCol] == null ? (o == null ? "" : o.toString()) : fields[nCol].formatValue(context, o);
	}

	static BigDecimal amount(Object o)
	{
		if (o instanceof Currency)
			return ((Currency) o).getValue();
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		if (o instanceof Number)
			return new BigDecimal(o.toString());
		return null;
	}

	/**
	 * The total of column nColumn, counted from 1 (column 1 is the first field): a Currency for
	 * a money field, a BigDecimal for numbers, else null.
	 */
	public Object getTotal(int nColumn)
	{
		int nCol = nColumn - 1;
		BigDecimal bd = BigDecimal.ZERO;
		boolean bNumbers = false;
		for (Object[] ao : alRows)
		{
			BigDecimal bdValue = amount(ao[nCol]);
			if (bdValue != null)
			{
				bd = bd.add(bdValue);
				bNumbers = true;
			}
		}
		if (fields[nCol] instanceof CurrencyField)
			return new Currency(bd);
		return bNumbers ? bd : null;
	}
}
