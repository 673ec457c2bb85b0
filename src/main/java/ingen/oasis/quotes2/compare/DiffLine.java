/*
 * Holds the anchor-side and diff-side lines DiffEngine grouped under one key; an empty side means
 * the key appears only in the other BOM.
 */
package ingen.oasis.quotes2.compare;

import java.util.ArrayList;

public class DiffLine
{
  ArrayList<IBOMLine>   lineAnchor = new ArrayList<IBOMLine>();
  ArrayList<IBOMLine>   lineDiff = new ArrayList<IBOMLine>();

  public DiffLine()
  {
  }

  public void addAnchor(IBOMLine l)
  {
    lineAnchor.add(l);
  }

  public void addDiff(IBOMLine l)
  {
    lineDiff.add(l);
  }

  public boolean hasAnchor()
  {
    return lineAnchor.size()>0;
  }

  public boolean hasDiff()
  {
    return lineDiff.size()>0;
  }

  /**
   * Returns the field itself, so callers' changes show in this bucket.
   */
  public ArrayList<IBOMLine> getAnchors()
  {
    return lineAnchor;
  }
  public ArrayList<IBOMLine> getDiffs()
  {
    return lineDiff;
  }
}
