// Stand-in for the platform interface ingen.oasis.interapp.quotes.IProjectTransactionSet, written from its callers.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.IAnyTransactionSet;
import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/** One project being edited: its header, aliases and phases. */
public interface IProjectTransactionSet extends IAnyTransactionSet {
	void addActionListener(ActionListener l);
	void addAlias(String str) throws SQLException;
	ArrayList<String> getAliasList();
	Connection getConnection();
	UserContext getContext();
	ArrayList<IPhaseTransactionSet> getPhases();
	CHSC_PROJECT getProject();
	String getProjectName();
	boolean isActive();
	boolean isDirty();
	IPhaseTransactionSet merge(CHSC_PROJECTBIDPACKAGE phaseP) throws SQLException;
	IPhaseTransactionSet newPhase() throws Exception;
	void removeAllAlias();
	void save(UserContext context, boolean bDirtyOnly) throws Exception;
	void setContext(UserContext context);
	void setLock(boolean bLock) throws Exception;
	void setProjectName(String str);
}
