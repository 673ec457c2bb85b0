// Stand-in for the platform class ingen.oasis.swing.dc.Text, written from its callers.
package ingen.oasis.swing.dc;

/**
 * A line of read-only text: the caption is the text shown. By default it shows the bound
 * column's value.
 */
public class Text extends DataControl
{
	public void setValues()
	{
		if (dbo != null && strFieldName != null)
			setCaption(display(dbGet()));
	}

	/** Nothing to write: the text is only shown. */
	public void getValues()
	{
	}

	public String getValue()
	{
		return strCaption;
	}

	protected void applyEditable(boolean b)
	{
	}
}
