package ingen.oasis.quotes2.editor.feature.auto;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The distinct kit options a history search found, in the order found.
 */
public class OptionList {

	ArrayList<KitOrAssembly> alKits = new ArrayList<KitOrAssembly>();
	HashSet<String> hsKeys = new HashSet<String>();

	public void add(KitOrAssembly koa) {
		// The first option with a key is kept. Later ones with the same key are dropped.
		if (hsKeys.add(koa.getKey()))
			alKits.add(koa);
	}

	public ArrayList<KitOrAssembly> getKits() {
		return alKits;
	}
}
