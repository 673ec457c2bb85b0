// Stand-in for the platform class ingen.oasis.core.session.FeatureLicenseKeys, written from its callers.
package ingen.oasis.core.session;

/**
 * The licensed feature keys. A licence is never granted by this stand-in: every key answers
 * false.
 */
public class FeatureLicenseKeys {

	static FeatureLicenseKeys instance = new FeatureLicenseKeys();

	public static FeatureLicenseKeys getInstance() {
		return instance;
	}

	public boolean haveFeatureKey(String strKey) {
		return false;
	}
}
