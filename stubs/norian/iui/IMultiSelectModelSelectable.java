// Stand-in for the platform interface norian.iui.IMultiSelectModelSelectable, written from its callers.
package norian.iui;

/**
 * One entry offered by a multi-select browser: its value, and a headline with two lines of
 * detail for display.
 */
public interface IMultiSelectModelSelectable
{
	String getValue();

	String getHeadline();

	String getLine1();

	String getLine2();
}
