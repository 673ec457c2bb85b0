/*
 * Extends the project editor's data source with commands and values for the bill of materials
 * view. actionPerformed handles quick saves, named quote checkpoints and workgroup changes, and
 * passes any other command to the parent. getValue answers manufacturer filter, workgroup and
 * layout lookups before falling back to the parent. Checkpoints are written as attachments on the
 * current quote and listed newest first. Database work runs in a transaction committed at the end,
 * and exceptions are logged rather than rethrown.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.quotes2.bom.BOM_data;
import ingen.oasis.quotes2.data.QuoteCheckpoint;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class ProjectEditorBOMSource extends ProjectEditorSource {
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A null event or command is ignored. Every exception from the cases below is logged here,
		// so callers never see a failure.
		if (e == null || e.getActionCommand() == null) return;
		try {
			switch (e.getActionCommand()) {
				// The save is bracketed by getValues on the environment's control registry before
				// it and setValues after it.
				case "QuickEdit" :
					e.getEnvironment().getControlRegistry().getValues();
					getProjectModel().getQuoteTS().save(getContext());
					e.getEnvironment().getControlRegistry().setValues();
					break;
				case "newCheckpoint" :
					e.getEnvironment().getControlRegistry().getValues();
					// A missing checkpointName yields the empty string, which is then stored as
					// the attachment's description.
					String checkpointName = e.getEnvironment().getControlRegistry().getControlValue("checkpointName", "");
					saveQuoteCheckPoint(checkpointName);
					break;
				case "changeWorkgroup" : 
					e.getEnvironment().getControlRegistry().getValues();
					String strTerritory = e.getEnvironment().getControlRegistry().getControlValue("Workgroup", "");
					boolean bChangeForProject = e.getEnvironment().getControlRegistry().getControlValueBoolean("ChangeWorkgroupForProject");
					boolean bChangeForBid = e.getEnvironment().getControlRegistry().getControlValueBoolean("ChangeWorkgroupForBid");
					try (UserContext context = getContext().startTransaction();) {
						// The project flag takes precedence. When both flags are set, only this
						// branch runs: it updates the project and every non-null quote in the
						// phase, then saves the whole model. When neither is set, the transaction
						// commits with no changes.
						if (bChangeForProject) {
							IPhaseTransactionSet phaseSet = getProjectModel().getPhaseTS();
							if (phaseSet != null) {
								IProjectTransactionSet projectSet = phaseSet.getProjectTransactionSet();
								if (projectSet != null) {
									CHSC_PROJECT project = projectSet.getProject();
									if (project != null) {
										project.setCreateTerritoryID(strTerritory);
									}
								}
								for (IQuoteTransactionSet qSet:phaseSet.getQuotes()) {
									if (qSet != null) {
										qSet.getQuote().setCreateTerritoryID(strTerritory);
									}
								}
							}
							getProjectModel().save(context);
						}
						else if (bChangeForBid) {
							getProjectModel().getQuote().setCreateTerritoryID(strTerritory);;
							getProjectModel().getQuote().save(context.getAnyConnection());
						}
						context.commit();
					}
					e.getEnvironment().getControlRegistry().setValues();
					break;
				default:
					super.actionPerformed(e);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	
	
	public Object getValue(String str, int nRow) {
		try {
			// A key such as "filterManufacturer:ABC" asks whether manufacturer ABC is filtered.
			// Everything after the first colon in the key is taken as the manufacturer ID.
			if (str.contains("filterManufacturer:")) {
				int idx = str.indexOf(":");
				return getFilterMaterial().isManufactureredFiltered(str.substring(idx+1));
			}
			switch(str) {
			case "workgroup" :
				return getProjectModel().getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getCreateTerritoryID();
			case "allLayouts" : 
				String commaSeperated = NString.getCommaSeperated(Arrays.asList(Layouts.getInstance().getLayoutNames(getContext().getUserPreferences("ProjectEditorLayouts"))));
				return commaSeperated;
			}
		} catch (Exception ex) {
			// A null key or a failed lookup is logged, and the key then goes on to the parent's
			// getValue like any unmatched key.
			Debug.getInstance().log(ex);
		}
		return super.getValue(str, nRow);
	}
	
	public void setValue(String str, int nRow, Object o) {
		super.setValue(str, nRow, o);
	}	
	
	public List<CHSC_QUOTE_ATTACHMENTS> getCheckpoints() {
		try (UserContext context = getContext().startTransaction();) {
			CHSC_QUOTE_ATTACHMENTS[] atts = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachments(context, getProjectModel().getQuote().getDBID(), getProjectModel().getQuote().getQuoteID(), "Checkpoint%.oasis");
			List<CHSC_QUOTE_ATTACHMENTS> sortedList = Arrays.asList(atts);
			// Newest checkpoints first
			sortedList.sort((att, att1) -> att1.getCreateDate().compareTo(att.getCreateDate()));
			return sortedList;
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		// Reached only when loading the checkpoints failed, giving callers an empty list rather
		// than null.
		return new ArrayList<CHSC_QUOTE_ATTACHMENTS>();
	}

	/**
	 * Snapshots the current quote transaction set as checkpoint XML and saves it as a
	 * Quote-Checkpoint attachment named Checkpoint.oasis, with the user's name as its description.
	 * getBytes() encodes the XML with the platform default charset.
	 */
	private void saveQuoteCheckPoint(String checkpointName) {
		try (UserContext context = getContext().startTransaction();) {
			BOM_data bom_data = new BOM_data();
			bom_data.setTransactionSet(getProjectModel().getQuoteTS());
			QuoteCheckpoint checkpoint = bom_data.getCheckpoint();
			CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) Saver.getInstance().
					createAttachment(null, context, getProjectModel().getQuote(), "Quote-Checkpoint", "Checkpoint " + getProjectModel().getQuote().getFullQuoteNumber(), 
					"Checkpoint.oasis", checkpoint.getXML().getBytes());
			att.setDescription(checkpointName);
			att.save(context.getAnyConnection());
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
