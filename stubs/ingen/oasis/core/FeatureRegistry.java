// Stand-in for the platform class ingen.oasis.core.FeatureRegistry, written from its callers.
package ingen.oasis.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The features the modules registered at boot, by name (FeatureWrapper.getName(), the class name
 * for the module features), in registration order.
 */
public class FeatureRegistry {

	static FeatureRegistry instance = new FeatureRegistry();

	LinkedHashMap<String, FeatureWrapper> hFeatures = new LinkedHashMap<String, FeatureWrapper>();

	public static FeatureRegistry getInstance() {
		return instance;
	}

	public synchronized void add(FeatureWrapper feature) {
		hFeatures.put(feature.getName(), feature);
	}

	public synchronized void removeFeature(String strName) {
		hFeatures.remove(strName);
	}

	/** The feature registered under this name, or null. */
	public synchronized FeatureWrapper getFeature(String strName) {
		return hFeatures.get(strName);
	}

	public synchronized List<FeatureWrapper> getFeatures() {
		return new ArrayList<FeatureWrapper>(hFeatures.values());
	}
}
