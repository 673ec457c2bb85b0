/*
 * A menu feature that lets the user pick a territory and stores its ID as the create territory of
 * quotes, and in the project editor optionally of the project too. In the project editor, the user
 * chooses between updating the project with every quote of the selected phase, or just the
 * selected bid. In any other editor, only the selected quote changes. Cancelling the territory
 * selector leaves everything unchanged.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.TerritorySelector;
import istad.swing.Question;

import norian.util.Debug;

public class ChangeWorkgroup extends FeatureWrapper {
	private IAnyEditor ed;
	public ChangeWorkgroup(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.ChangeWorkgroup", 
			"Change Workgroup", 
			"1.0", 
			"Change Workgroup", 
			null);
			
			this.ed = ed;

	}
	
	public void action(FeatureAction action) {
		// Only the project editor offers the project-wide option; every other IAnyEditor goes to
		// the single-quote branch below.
		if(ed instanceof ProjectEditor){
			//we're in the project editor
			ProjectEditor projectED = (ProjectEditor)ed;
			IQuoteTransactionSet set = projectED.getSelectedQuoteTransactionSet();
			if(set != null){
				// A transaction context is started from the selected set and held for the whole
				// selection and update sequence, then closed automatically when the block exits.
				// Any exception, including one raised while closing, is logged rather than shown.
				try(UserContext context = set.getContext().startTransaction()) {
					CHSC_TERRITORY trty = TerritorySelector.activate(action.getComponent());
					if(trty != null){
						String strRC = 
						Question.question(
							action.getComponent(),
							"Change Project Workgroup?",
							"Would you like to change the workgroup for the project & the selected phase or only the selected bid?",
							"Project",
							"Bid");
						// Any answer other than Project or Bid, including null, changes nothing.
						if(strRC != null && strRC.equals("Project")){
							//make sure project & all related bids are updated
							IPhaseTransactionSet phaseSet = set.getPhaseTransactionSet();
							// Without a phase set, the Project answer updates nothing at all, not
							// even the selected bid.
							if(phaseSet != null){
								//phase
								IProjectTransactionSet projectSet = phaseSet.getProjectTransactionSet();
								if(projectSet != null){
									//project
									CHSC_PROJECT project = projectSet.getProject();
									// A missing project set or project is skipped, but the quotes
									// of the phase are still updated below.
									if(project != null){
										project.setCreateTerritoryID(trty.getTerritoryID());
									}
								}
								// Each non-null quote set of the phase gets the new territory ID.
								for(IQuoteTransactionSet qSet : phaseSet.getQuotes()){
									if(qSet != null){
										//bid
										qSet.getQuote().setCreateTerritoryID(trty.getTerritoryID());
									}
								}
								
							}
						}else if(strRC != null && strRC.equals("Bid")){
							//make sure the selected bid is updated
							set.getQuote().setCreateTerritoryID(trty.getTerritoryID());
						}
					}
				}catch(Exception ex){
					Debug.getInstance().log(ex);
				}
			}
		}else{
			//we're in the bid editor
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			// This branch starts no transaction and catches no exceptions, so errors from the
			// selector or the update reach the caller.
			if(set != null){
				CHSC_TERRITORY trty = TerritorySelector.activate(action.getComponent());
				if(trty != null){
					//make sure the selected bid is updated
					set.getQuote().setCreateTerritoryID(trty.getTerritoryID());
				}
			}
		}
	}

}
