/*
 * Maps a line to the string DiffEngine groups by; null leaves it out.
 */
package ingen.oasis.quotes2.compare;

public interface IKeyMaker
{
  public String getKey(IBOMLine line);
}
