/*
 * Renders a DiffEngine's buckets filtered by a bit mask and reports selected rows.
 */
package ingen.oasis.quotes2.compare;

import java.sql.SQLException;
import java.util.ArrayList;

public interface IView
{
  public static final int SET_MATCHES_ONLY = 1;
  public static final int SET_ANCHOR_ONLY  = 2;
  public static final int SET_DIFF_ONLY    = 4;
  /**
   * All three flags above OR-ed together: 1|2|4 = 7.
   */
  public static final int SET_ALL          = 7;

  public void showDiff(DiffEngine de, int nShowSet) throws SQLException;

  public ArrayList<IViewRow> getSelected();
}
