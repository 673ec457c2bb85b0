// Stand-in for the platform interface ingen.oasis.interapp.plu.IConfiguratorTransaction, written from its callers.
package ingen.oasis.interapp.plu;

/** One configurator session; the parts configured in it so far. */
public interface IConfiguratorTransaction {
	Part[] getConfiguredPart();
}
