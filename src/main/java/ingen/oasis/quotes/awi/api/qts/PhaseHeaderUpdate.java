/*
 * Applies the "PhaseHeader" object of a JSON request to the phase held by a QuoteData, and records
 * which keys it applied. process walks the keys of that object. It converts each value with a
 * JObject getter or an inherited convBoolean, convBooleanYN or convDate helper, writes it to the
 * phase transaction set or its phase, and adds the key to a set. Keys not listed in the switch are
 * ignored. getInstruction then adds identifying keys to the same set and wraps it in a
 * PhaseHeader, so it must run after process for the applied keys to be included.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.projects.CHSC_PROJECTRANK;

import java.util.HashSet;

import norian.json.JObject;

public class PhaseHeaderUpdate extends UpdateInstruction {

	/**
	 * Shared quote state; every update writes straight into its phase objects, so changes are
	 * visible to anyone else holding the same QuoteData.
	 */
	QuoteData qd;
	/**
	 * Keys applied so far; it is never cleared, so it accumulates across calls to process and also
	 * receives the keys added by getInstruction.
	 */
	HashSet<String> hsPhaseHeader = new HashSet<String>();
	
	public PhaseHeaderUpdate(QuoteData qd) {
		this.qd = qd;
	}
	
	@Override
	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		// Without a "PhaseHeader" object nothing is changed and the result depends only on keys
		// already in the set.
		JObject joUpdate = jRequest.getObjectForKey("PhaseHeader");
		if (joUpdate != null) {
			for (String strKey : joUpdate.getKeys()) {
				switch (strKey) {
					// Both keys set the same phase name on the transaction set itself, so if a
					// request sends both, whichever key is processed last wins.
					case "PhaseName":
					case "PackageName":
						qd.getPhaseTS().setPhaseName(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "Owner":
						qd.getPhaseTS().getPhase().setOwner(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "Active":
						// Active is stored on the transaction set, not on the phase, and uses
						// convBoolean rather than the convBooleanYN used by the flag fields below.
						qd.getPhaseTS().setActive(convBoolean(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "StartDate":
						qd.getPhaseTS().getPhase().setStartDate(convDate(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "CompletionDate":
						qd.getPhaseTS().getPhase().setCompletionDate(convDate(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "Valuation":
						qd.getPhaseTS().getPhase().setValuation(joUpdate.getBigDecimalForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "SquareFootage":
						qd.getPhaseTS().getPhase().setSquareFootage(joUpdate.getIntegerForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ValuationLighting":
						qd.getPhaseTS().getPhase().setValuationLighting(joUpdate.getBigDecimalForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ValuationControls":
						qd.getPhaseTS().getPhase().setValuationControls(joUpdate.getBigDecimalForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "SpecifiedProject":
						qd.getPhaseTS().getPhase().setSpecifiedProject(convBooleanYN(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ImportantProject":
						qd.getPhaseTS().getPhase().setImportantProject(convBooleanYN(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "PSpecified":
						qd.getPhaseTS().getPhase().setPSpecified(joUpdate.getBigDecimalForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "PApproved":
						qd.getPhaseTS().getPhase().setPApproved(joUpdate.getBigDecimalForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "GCAwarded":
						qd.getPhaseTS().getPhase().setGCAwarded(convBooleanYN(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "GCFullText":
						qd.getPhaseTS().getPhase().setGCFullText(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "GCDistributorID":
						qd.getPhaseTS().getPhase().setGCDistributorID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "GCContactDBID":
						qd.getPhaseTS().getPhase().setGCContactDBID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "GCContactID":
						qd.getPhaseTS().getPhase().setGCContactID(joUpdate.getIntegerForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ECAwarded":
						qd.getPhaseTS().getPhase().setECAwarded(convBooleanYN(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ECFullText":
						qd.getPhaseTS().getPhase().setECFullText(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ECDistributorID":
						qd.getPhaseTS().getPhase().setECDistributorID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ECContactDBID":
						qd.getPhaseTS().getPhase().setECContactDBID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ECContactID":
						qd.getPhaseTS().getPhase().setECContactID(joUpdate.getIntegerForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "LowDistributorAwarded":
						qd.getPhaseTS().getPhase().setLowDistributorAwarded(convBooleanYN(joUpdate, strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "LowDistributorID":
						qd.getPhaseTS().getPhase().setLowDistributorID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "LowDistContactDBID":
						qd.getPhaseTS().getPhase().setLowDistContactDBID(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "LowDistContactID":
						qd.getPhaseTS().getPhase().setLowDistContactID(joUpdate.getIntegerForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					case "ExternalProjectNubmer":
						qd.getPhaseTS().getPhase().setExternalProjectNubmer(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
					// A positive integer is looked up as a rank code; otherwise a non-null string
					// is looked up as a rank name. An unmatched rank leaves the phase unchanged.
					// The key is added to the set only when a matching rank is applied.
					case "ProjectRank":
						// The integer getter is tried first, so a value such as 3 goes to
						// getByCode and only a non-positive integer reading falls through to the
						// name lookup.
						if (joUpdate.getIntegerForKey(strKey) > 0) {
							CHSC_PROJECTRANK rank = CHSC_PROJECTRANK
									.getByCode(qd.getContext().getAnyConnection(), joUpdate.getIntegerForKey(strKey));
							if (rank != null) {
								// qd.getPhase() returns the same phase object the other cases
								// reach through getPhaseTS().getPhase().
								qd.getPhase().setProjectRank(rank.getProjectRankID());
								hsPhaseHeader.add(strKey);
							}
						} else if (joUpdate.getStringForKey(strKey) != null) {
							CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByName(qd.getContext().getAnyConnection(),
									joUpdate.getStringForKey(strKey));
							if (rank != null) {
								qd.getPhase().setProjectRank(rank.getProjectRankID());
								hsPhaseHeader.add(strKey);
							}
						}
						break;
					case "Notes":
						qd.getPhaseTS().getPhase().setNotes(joUpdate.getStringForKey(strKey));
						hsPhaseHeader.add(strKey);
						break;
				}
			}
		}
		// Example: a request with only {"Notes":"x"} sets the notes, records "Notes" and returns
		// true; an empty object on a fresh instance returns false.
		return !hsPhaseHeader.isEmpty();
	}

	@Override
	public Instruction getInstruction() {
		// These identifying keys are always included so the PhaseHeader instruction names the
		// record; they also make the set non-empty, so a later process call returns true even if
		// it applies nothing.
		hsPhaseHeader.add("DBID");
		hsPhaseHeader.add("ProjectID");
		hsPhaseHeader.add("PackageID");
		return new PhaseHeader(hsPhaseHeader);
	}

}
