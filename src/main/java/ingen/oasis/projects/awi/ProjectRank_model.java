/*
 * Serves the list of project ranks both as a combo box and as a multi-select with a browse dialog.
 * The rank array is filled by bind, which also adds each rank name to the available list. Combo
 * indices are shifted by one because index 0 is a leading "*any*" entry, so getItemCount,
 * getItemStringValue and getNativeValue need bind to have run first. getSimilar loads the ranks
 * itself when bind has not.
 */
package ingen.oasis.projects.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class ProjectRank_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

	UserContext context;
	CHSC_PROJECTRANK[] rank;
	
	public ProjectRank_model() {
		
	}
	
	@Override
	public int getItemCount() {
		// One extra slot holds the leading "*any*" entry; for example, three ranks give a count of
		// 4.
		return rank.length + 1;
	}

	@Override
	public String getItemStringValue(int index) {
		if (index == 0)
			return "*any*";
		// Index i maps to rank[i-1], so index 1 is the first loaded rank.
		return rank[index-1].getName();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);
		context = cd.getContext();
		Connection conn = context.getAnyConnection();
		// Every bind reloads all ranks and adds each name to the available list in load order.
		rank = CHSC_PROJECTRANK.getAllRows(conn);
		for (CHSC_PROJECTRANK r : rank) {
			addAvailable(r.getName());
		}
	}

	/**
	 * Returns the ID of the rank with this name, or -1 when name is null, no rank matches or the
	 * lookup throws; errors are logged, not rethrown.
	 */
	public static int getStatusFilter(UserContext context, String name) {
		int id = -1;
		if (name != null) {
			try {
				CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByName(context.getAnyConnection(), name);
				if (rank != null)
					id = rank.getProjectRankID();
				// The commit runs only after a lookup that did not throw.
				context.commit();
			}
			catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return id;
	}
	
	@Override
	public Object getNativeValue(int index) {
		// Index 0 ("*any*") stands for no rank, so its native value is null; other indices yield
		// the rank ID, not the name.
		if (index == 0)
			return null;
		return rank[index-1].getProjectRankID();
	}

	@Override
	public String getDialogTitle() {
		return "Select Rank...";
	}

	@Override
	public List<String> getFilterList() {
		ArrayList<String> al = new ArrayList<String>();
		return al;
	}

	@Override
	public List<String> getSelectedFilterList() {
		ArrayList<String> al = new ArrayList<String>();
		return al;
	}

	/**
	 * Wraps one rank for the browse dialog, using its name as both the value and the headline.
	 */
	public class Selectable implements IMultiSelectModelSelectable {
		CHSC_PROJECTRANK s;
		public Selectable(CHSC_PROJECTRANK s) {
			this.s = s;
		}
		@Override
		public String getValue() {
			return s.getName();
		}

		@Override
		public String getHeadline() {
			return s.getName();
		}

		@Override
		public String getLine1() {
			return null;
		}

		@Override
		public String getLine2() {
			return null;
		}		
	}

	@Override
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String prefix) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();
		// Works in its own transaction context, which closes when the block ends; the ranks are
		// loaded here if bind has not filled the array yet.
		try (UserContext context = getControlData().getContext().startTransaction()) {
			if (rank == null)
				rank = CHSC_PROJECTRANK.getAllRows(context.getAnyConnection());
			// Matching is a case-insensitive prefix test on the name, with % removed from the
			// prefix; for example, "%pr" becomes "PR" and matches "Priority". The list argument is
			// not consulted, and on an exception the matches found so far are returned.
			prefix = NString.removeChars(prefix.toUpperCase(),"%");
			for (CHSC_PROJECTRANK s : rank) {
				if (s.getName() != null && s.getName().toUpperCase().startsWith(prefix)) 
					al.add(new Selectable(s));
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}		
		return al;
	}
}
