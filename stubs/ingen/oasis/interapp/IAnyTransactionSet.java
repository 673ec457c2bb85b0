// Stand-in for the platform interface ingen.oasis.interapp.IAnyTransactionSet, written from its callers.
package ingen.oasis.interapp;

import istad.chs.UserContext;

/** Any transaction set (project, phase, quote): what the shared user-tag code needs of it. */
public interface IAnyTransactionSet {
	UserContext getContext();
}
