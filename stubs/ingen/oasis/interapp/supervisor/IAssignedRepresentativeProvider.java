// Stand-in for the platform interface ingen.oasis.interapp.supervisor.IAssignedRepresentativeProvider, written from its callers.
package ingen.oasis.interapp.supervisor;

import istad.sql.DBObject;

import java.util.ArrayList;

/** Something that keeps assigned representatives per record (a phase or a quote). */
public interface IAssignedRepresentativeProvider {
	ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dbo) throws Exception;
}
