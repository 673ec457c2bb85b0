// Stand-in for the platform class ingen.oasis.o2o.data.QuoteBreakoutLine, written from the callers of IQuoteBreakoutLine.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IQuoteBreakoutLine;

public class QuoteBreakoutLine extends Line implements IQuoteBreakoutLine
{
}
