// Stand-in for the platform class ingen.oasis.o2o.data.RFQLine, written from the callers of IRFQLine.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IRFQLine;

public class RFQLine extends Line implements IRFQLine
{
}
