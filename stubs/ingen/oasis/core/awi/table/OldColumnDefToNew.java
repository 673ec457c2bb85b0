// Stand-in for the platform class ingen.oasis.core.awi.table.OldColumnDefToNew, written from its callers.
package ingen.oasis.core.awi.table;

import java.math.BigDecimal;
import java.util.Date;

import norian.iui.table2.ColumnDefinition;

/**
 * Maps an old table column's class (a value class, or an editor class such as CurrencyEditor,
 * DateEditor, NumberEditor) onto the column kind of the newer tables; anything else is TEXT.
 */
public class OldColumnDefToNew
{
	static final OldColumnDefToNew instance = new OldColumnDefToNew();

	public static OldColumnDefToNew getInstance()
	{
		return instance;
	}
	public ColumnDefinition getNewColumnDef(Object columnClass)
	{
		if (!(columnClass instanceof Class))
			return ColumnDefinition.TEXT;
		Class<?> c = (Class<?>) columnClass;
		String strName = c.getSimpleName();
		if (BigDecimal.class.isAssignableFrom(c) || strName.startsWith("Currency"))
			return ColumnDefinition.CURRENCY;
		if (strName.startsWith("DateTime") || java.sql.Timestamp.class.isAssignableFrom(c))
			return ColumnDefinition.DATE_TIME;
		if (Date.class.isAssignableFrom(c) || strName.startsWith("Date"))
			return ColumnDefinition.DATE;
		if (Integer.class == c || Long.class == c || int.class == c || long.class == c || strName.startsWith("Number"))
			return ColumnDefinition.INTEGER;
		return ColumnDefinition.TEXT;
	}
}
