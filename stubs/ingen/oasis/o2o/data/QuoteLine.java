// Stand-in for the platform class ingen.oasis.o2o.data.QuoteLine, written from the callers of IQuoteLine.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IQuoteLine;

public class QuoteLine extends Line implements IQuoteLine
{
}
