// Stand-in for the platform interface ingen.oasis.core.IBoot, written from its callers.
package ingen.oasis.core;

/**
 * A module's boot class, named in the desktop's modules list. bootGUI creates it and calls
 * registerFeatures once, before the main window opens.
 */
public interface IBoot {

	public void registerFeatures(BootSequence bs);
}
