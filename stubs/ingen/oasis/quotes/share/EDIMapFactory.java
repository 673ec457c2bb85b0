// Stand-in for the platform class ingen.oasis.quotes.share.EDIMapFactory, written from its callers.
package ingen.oasis.quotes.share;

/**
 * The quotes module's EDI field-map factory, installed by the module boots. No code here asks it
 * for a map, so it adds nothing to the shared base.
 */
public class EDIMapFactory extends ingen.oasis.interapp.quotes.EDIMapFactory
{
	public EDIMapFactory()
	{
	}
}
