/*
 * Holds a summed price and a summed quantity for one summary cell; add folds another Value's sums
 * into this one in place through BDMath.add.
 */
package ingen.oasis.projects.awi.backlog.summary;

import java.math.BigDecimal;

import norian.math.BDMath;

public class Value {
  BigDecimal bdPrice;
  BigDecimal bdCount;

  /**
   * Leaves both sums unset; the totals start from this.
   */
  public Value() {
  }

  public Value(BigDecimal bdPrice, BigDecimal bdCount) {
    this.bdPrice = bdPrice;
    this.bdCount = bdCount;
  }

  public void add(Value v) {
    bdPrice = BDMath.add(bdPrice, v.getPrice());
    bdCount = BDMath.add(bdCount, v.getCount());
  }

  public BigDecimal getPrice() {
    return bdPrice;
  }

  public BigDecimal getCount() {
    return bdCount;
  }
}
