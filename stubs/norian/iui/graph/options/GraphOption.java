// Stand-in for the platform enum norian.iui.graph.options.GraphOption, written from its callers.
package norian.iui.graph.options;

/**
 * Chart options: value labels and axis ticks as currency or percent, and shortened tick text.
 */
public enum GraphOption
{
	LABELS_CURRENCY, LABELS_PERCENT, TICKS_CURRENCY, TICKS_PERCENT, TICKS_LIMIT_LENGTH
}
