/*
 * One displayed comparison row, as IView.getSelected returns them.
 */
package ingen.oasis.quotes2.compare;

import java.util.ArrayList;

public interface IViewRow
{
  public boolean hasAnchor();
  public IBOMLine getModelRow();
  public ArrayList<IBOMLine> getDifferences();
  public boolean hasRejected();

}
