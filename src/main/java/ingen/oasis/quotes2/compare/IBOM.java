/*
 * Abstracts a bill of materials for comparison: money totals, which some adaptors return as null,
 * a hasMoney flag, and the line list DiffEngine groups.
 */
package ingen.oasis.quotes2.compare;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IBOM
{
  public BigDecimal getTotalSellPrice()  throws SQLException;
  public BigDecimal getTotalCommission() throws SQLException;
  public BigDecimal getTotalOverage() throws SQLException;
  public BigDecimal getTotalEarnings() throws SQLException;
  public BigDecimal getTotalMargin() throws SQLException;

  public boolean hasMoney();

  public ArrayList<IBOMLine> getLines() throws SQLException;
}
