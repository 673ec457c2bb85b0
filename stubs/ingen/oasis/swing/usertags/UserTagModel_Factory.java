// Stand-in for the platform class ingen.oasis.swing.usertags.UserTagModel_Factory, written from its callers.
package ingen.oasis.swing.usertags;

import ingen.oasis.interapp.IAnyTransactionSet;

import java.util.ArrayList;

/**
 * Modules register a factory (a subclass) at boot; the user tag panel asks each registered
 * factory in turn for the model of its transaction set.
 */
public abstract class UserTagModel_Factory
{
	static final ArrayList<UserTagModel_Factory> factories = new ArrayList<>();

	public static void addFactory(UserTagModel_Factory factory)
	{
		if (!factories.contains(factory))
			factories.add(factory);
	}

	/** The model for ts from the first registered factory that has one, or null. */
	public static IUserTagModel getModel(IAnyTransactionSet ts)
	{
		for (UserTagModel_Factory f : factories)
		{
			IUserTagModel m = f.newUserTagModel(ts);
			if (m != null)
				return m;
		}
		return null;
	}

	/** This factory's model for ts, or null when it does not keep the tags of such a set. */
	public abstract IUserTagModel newUserTagModel(IAnyTransactionSet ts);
}
