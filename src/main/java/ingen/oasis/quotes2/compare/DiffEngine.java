/*
 * Groups the lines of two BOMs into DiffLine buckets by the string the IKeyMaker gives each line,
 * so anchor and diff lines with the same key share a bucket. getDiffs reads all anchor lines
 * before any diff lines and skips blank ones. A Hashtable finds the bucket for a key, and a Vector
 * returns the buckets in the order their keys first appeared.
 */
package ingen.oasis.quotes2.compare;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class DiffEngine
{
  IBOM        bomAnchor;
  IBOM        bomDiff;

  /**
   * Defaults to a KeyMaker with both flags off, so lines pair by fixture type alone until
   * setKeyMaker is called before getDiffs.
   */
  IKeyMaker   km = new KeyMaker();

  public DiffEngine(IBOM bomAnchor, IBOM bomDiff)
  {
    this.bomAnchor = bomAnchor;
    this.bomDiff   = bomDiff;
  }

  public void setKeyMaker(IKeyMaker km)
  {
    this.km = km;
  }

  public Vector<DiffLine> getDiffs() throws SQLException
  {
    Vector<DiffLine> vLines = new Vector<DiffLine>();
    Hashtable<String, DiffLine> hLines = new Hashtable<String, DiffLine>();
    {
      DiffLine dl;
      for(IBOMLine l : bomAnchor.getLines())
      {
        if(!l.isBlank())
        {
          String strKey = km.getKey(l);
          // Anchor lines whose key is null are dropped. The diff loop below does the same, since
          // a Hashtable rejects a null key.
          if(strKey!=null)
          {
            dl = hLines.get(strKey);
            if(dl==null)
            {
              dl = new DiffLine();
              vLines.add(dl);
              hLines.put(strKey, dl);
            }
            dl.addAnchor(l);
          }
        }
      }
      for(IBOMLine l : bomDiff.getLines())
      {
        if(!l.isBlank())
        {
          String strKey = km.getKey(l);
          if(strKey==null)
            continue;
          // Example: anchors A1 and A2 keyed X, diffs D1 keyed X and D2 keyed Y give two buckets,
          // X holding A1, A2 and D1, then Y holding only D2.
          dl = hLines.get(strKey);
          if(dl==null)
          {
            dl = new DiffLine();
            vLines.add(dl);
            hLines.put(strKey, dl);
          }
          dl.addDiff(l);
        }
      }
    }
    return vLines;
  }
}
