/*
 * Hands out headers through one replaceable shared factory, so installing a subclass with
 * setFactory changes which IHeader newHeader returns.
 */
package ingen.oasis.quotes2.dc;

public class Header_factory
   {
   static Header_factory f;
   public static void setFactory (Header_factory factory)
      {
      f = factory;
      }
   public static Header_factory getInstance()
      {
      // Lazily creates the default factory when none has been installed.
      if (f == null) f = new Header_factory();
      return f;
      }
   public IHeader newHeader()
      {
      return new Header();
      }
   }
