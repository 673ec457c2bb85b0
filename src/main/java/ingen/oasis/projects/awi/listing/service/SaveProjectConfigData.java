/*
 * Saves the project settings screen in one request. process takes the configData object and passes
 * each of its eleven sections to a matching private save method, in a fixed order. Most list
 * sections follow one pattern: look up each row's stored record by its key, create it if absent,
 * apply the row's fields or skip or delete it when the row is flagged Deleted, then delete every
 * stored record whose key was not kept, so the posted list replaces the stored one. Each list
 * section calls commit on the user context itself, and an exception stops all remaining sections
 * and is reported in the response.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.listing.service.enums.QuoteStatusColumn;
import ingen.oasis.projects.awi.listing.service.enums.SendMessageValues;

import istad.chs.projects.CHSC_FIXTURE_FINISH;
import istad.chs.projects.CHSC_FIXTURE_VOLTAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.projects.CHSC_PROJECTROLERANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE_LIKELIHOOD;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;

/**
 * Holds no fields; all state lives in the request, the context passed to each helper, and the
 * local maps each helper builds for its sweep.
 */
public class SaveProjectConfigData extends BaseAxiosApi
 {

	/* (non-Javadoc)
	 * @see ingen.oasis.interapp.api.BaseAxiosApi#process(ingen.oasis.interapp.api.APIContext, ingen.oasis.interapp.api.IMonitor, norian.json.JObject, norian.json.JObject, norian.mime.MimeMessage)
	 */
	public  JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
	throws Exception
		{
		try
			{
			// The sections run in the order below, and each one commits before the next starts. So
			// if Competition throws, the Role, Influence and QuoteStatus changes have already been
			// through their commit calls.
			JObject request=getRequest(req).getObjectForKey("configData");
			
			final JArray jArrRoleData = request.getArrayForKey("RoleConfigData");
			saveProjectRoleConfigData(jArrRoleData, context);
			
			final JArray jArrInfluenceData = request.getArrayForKey("Influence");
			saveProjectInfluenceConfigData(jArrInfluenceData, context);
			
			final JArray jArrQuoteStatusData = request.getArrayForKey("QuoteStatus");
			saveQuoteStatusConfigData(jArrQuoteStatusData, context);
			
			final JArray jArrCompetitionData = request.getArrayForKey("Competition");
			saveCompetitionConfigData(jArrCompetitionData, context);
			
			final JArray jProjRanks = request.getArrayForKey("ProjectRank");
			saveProjectRankConfigData(jProjRanks, context);
			
			final JArray jVerticalData = request.getArrayForKey("Vertical");
			saveVerticalConfigData(jVerticalData, context);
			
			final JArray jFinishesData = request.getArrayForKey("Finishes");
			saveFinishesConfigData(jFinishesData, context);
			
			final JArray jVoltageData = request.getArrayForKey("Voltages");
			saveVoltageConfigData(jVoltageData, context);
			
			final JArray jSpecStatusData = request.getArrayForKey("SpecStatus");
			saveSpecStatusConfigData(jSpecStatusData, context);
			
			final JArray jLikelihoodData = request.getArrayForKey("Likelihood");
			saveLikelihoodConfigData(jLikelihoodData, context);
			
			final JObject jSendMessageData =  request.getObjectForKey("SendMessage");
			saveSendMessageConfigData(jSendMessageData, context);
			}
		catch(Exception ex ) {
			// The exception is not rethrown. The caller gets the same res with Error holding the
			// exception text and ErrorMessage the stack trace, and no section after the failing
			// one runs.
			Debug.getInstance().log(ex);
			res.set("Error", "Error saving configuration data: " + ex.toString());
			res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
			}
		return res;
		}
	
	
	/**
	 * Role rows are matched by their Role code. A Deleted row whose code is not stored is skipped;
	 * any other row with no stored match becomes a new role.
	 */
	private void saveProjectRoleConfigData(final JArray jArrRoleData, final APIContext context)
	throws Exception {
		CHSC_PROJECTROLE role = null;
		final HashMap<String, CHSC_PROJECTROLE> rolesToSaveInDB = new HashMap<String, CHSC_PROJECTROLE>();
		for (int idx = 0; idx < jArrRoleData.getSize(); idx++) {
			JObject jRole = (JObject) jArrRoleData.get(idx);
			role = CHSC_PROJECTROLE.getByCode(context.getConnection(), jRole.getStringForKey("Role"));
			if (role == null) {
				if (jRole.getBooleanForKey("Deleted"))
					continue;
				role = new CHSC_PROJECTROLE();
				role.setRole(jRole.getStringForKey("Role"));
			}
			if (jRole.getBooleanForKey("Deleted"))
				role.delete(context.getConnection());
			else {
				role.setByName("Description", jRole.getStringForKey("Description"));
				// Booleans are stored as strings through NString.convertBooleanToString, as in the
				// other sections.
				role.setByName("AlwaysShow", NString.convertBooleanToString(jRole.getBooleanForKey("AlwaysShow")));
				role.setByName("Required",NString.convertBooleanToString(jRole.getBooleanForKey("Required")));
				// The two customer flags go through setInO4 with the user context rather than
				// through setByName.
				role.setInO4(-1, NString.convertBooleanToString(jRole.getBooleanForKey("DirectCustomer")),context.getUserContext());
				role.setInO4(-2, NString.convertBooleanToString(jRole.getBooleanForKey("IndirectCustomer")),context.getUserContext());
			}
			// The map collects every role code that reaches this point, whether deleted or
			// updated; the sweep below checks stored roles against it.
			rolesToSaveInDB.put(role.getRole(), role);
			role.save(context.getConnection());
		}
		// Sweep: any stored role whose code is not in the map is deleted, so leaving a role out of
		// the posted list removes it just as flagging it Deleted does.
		for (final CHSC_PROJECTROLE roleToCheck : CHSC_PROJECTROLE.getAll(context.getConnection())) {
			if (!rolesToSaveInDB.containsKey(roleToCheck.getRole()))
				roleToCheck.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
		
	
	/**
	 * Each request row is one role with one value per rank, keyed by a letter. The letter is
	 * mapped to a rank id, and each role and rank pair is a separate stored record.
	 */
	private void saveProjectInfluenceConfigData(final JArray jArrInfluenceData, final APIContext context)
	throws SQLException {
		final HashMap<String, CHSC_PROJECTROLERANK> influenceToSaveInDB = new HashMap<String, CHSC_PROJECTROLERANK>();
		for (int idx = 0; idx < jArrInfluenceData.getSize(); idx++) {
			
			final boolean isDeleted = jArrInfluenceData.getObject(idx).getBooleanForKey("Deleted");
			
			final JObject jInfluence = (JObject) jArrInfluenceData.get(idx);
			ProjectConfigInfluenceRow influenceRowModel = new ProjectConfigInfluenceRow(jInfluence);
			String strRole = influenceRowModel.getRole();
			for (String strInfluenceRankIdKey : influenceRowModel.getHmInfluence().keySet()) {
				// The Deleted flag sits in the same key set as the rank letters, so it is skipped
				// here rather than treated as a rank.
				if(NString.equals(strInfluenceRankIdKey, "Deleted"))
					continue;
				
				int rankId = CHSC_PROJECTROLERANK.getRankIdForAlphabetCharacter(strInfluenceRankIdKey);
				// The value must parse as an int. A non-numeric value throws
				// NumberFormatException, which ends this section before its commit and is reported
				// by process.
				int value = Integer.parseInt(influenceRowModel.getHmInfluenceValueByRankId(strInfluenceRankIdKey));
				final Connection conn=context.getConnection();
				CHSC_PROJECTROLERANK influence = CHSC_PROJECTROLERANK.getInfluenceForRoleAndRank(conn, strRole, rankId);
				if (influence == null) {
					if (!isDeleted) {
						influence = new CHSC_PROJECTROLERANK();
						influence.setRole(strRole);
						influence.setRankID(rankId);
					}
					else 
						continue;
				}
				// Deleted rows never enter the map, so the sweep below removes their stored
				// records rather than this loop.
				if (isDeleted)
					continue;
				// The key is the role and rank id joined by a colon; for example, role X at rank 3
				// gives "X:3". The sweep rebuilds the same string from each stored row.
				influenceToSaveInDB.put(influence.getRole()+":"+ influence.getRankID(), influence);
				influence.setInfluence(value);
				influence.save(conn);
			}
		}
		for (final CHSC_PROJECTROLERANK influence : CHSC_PROJECTROLERANK.getAllRows(context.getConnection())) {
			if (!influenceToSaveInDB.containsKey(influence.getRole()+":"+influence.getRankID()))
				influence.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
		
	/**
	 * Unlike the other list sections, this one has no sweep. A stored status is removed only when
	 * its row is flagged Deleted, and statuses missing from the request stay.
	 */
	private void saveQuoteStatusConfigData(final JArray jArrQuoteStatusData, final APIContext context)
	throws Exception {
		for (int idx = 0; idx < jArrQuoteStatusData.getSize(); idx++) {

			final boolean isDeleted = jArrQuoteStatusData.getObject(idx).getBooleanForKey("Deleted");

			final String strNewName = jArrQuoteStatusData.getObject(idx).getStringAtPath(QuoteStatusColumn.NAME.value());
			// Only non-deleted rows need a name. A blank one throws with the row index, which
			// stops this section before its commit and skips all later sections.
			if(NString.isBlank(strNewName.trim()) && !isDeleted) {
				throw new Exception("Name field in Quote Status rowIndex:'" + idx +"' is blank");
			}
			
			// Lookup is by the row's integer ID. A row with no stored match becomes a new status
			// whose ID is then set from the request.
			CHSC_QUOTE_STATUS statusModel = CHSC_QUOTE_STATUS.getByCodeWC(context.getConnection(), jArrQuoteStatusData.getObject(idx).getIntegerAtPath("ID"));
			if (statusModel == null) {
				if (isDeleted)
					continue;
				statusModel = new CHSC_QUOTE_STATUS();
			}
			if (isDeleted)
				statusModel.delete(context.getConnection());
			else {
				statusModel.setQuoteStatusID(jArrQuoteStatusData.getObject(idx).getIntegerAtPath(QuoteStatusColumn.ID.value()));
				statusModel.setName(strNewName);
				statusModel.setTriggerOnQuote(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.ON_QUOTE.value())));
				statusModel.setTriggerOnSubmittal(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.ON_SUBMITTAL.value())));
				statusModel.setTriggerOnWin(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.ON_WIN.value())));
				statusModel.setTriggerOnOrder(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.ON_ORDER.value())));
				statusModel.setLost(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.LOST.value())));
				statusModel.setInactiveState(NString.convertBooleanToString(jArrQuoteStatusData.getObject(idx).getBooleanForKey(QuoteStatusColumn.INACTIVE.value())));
				statusModel.setCalculateAsOrdered(jArrQuoteStatusData.getObject(idx).getStringAtPath(QuoteStatusColumn.AS_ORDER.value()));
				statusModel.setSalesStage(jArrQuoteStatusData.getObject(idx).getIntegerAtPath(QuoteStatusColumn.STAGE.value()));
				statusModel.setDisplaySequence(jArrQuoteStatusData.getObject(idx).getIntegerAtPath(QuoteStatusColumn.DISPLAY.value()));
			}
			// save is called in both branches, after a delete as well as after an update.
			statusModel.save(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Competitors are matched by Name. A row with no stored match gets a new model even when it is
	 * flagged Deleted, and delete is then called on that new model.
	 */
	private void saveCompetitionConfigData(final JArray jArrCompetitionData, final APIContext context)
	throws SQLException {
		CHSC_SPLIT_AGENCIES competitionModel = null;
		final HashMap<String, CHSC_SPLIT_AGENCIES> alCompetitionToSave = new HashMap<String, CHSC_SPLIT_AGENCIES>();
		for (int idx = 0; idx < jArrCompetitionData.getSize(); idx++) {
			competitionModel = CHSC_SPLIT_AGENCIES.getAgency(context.getConnection(), jArrCompetitionData.getObject(idx).getStringAtPath("Name"));
			if (competitionModel == null)
				competitionModel = new CHSC_SPLIT_AGENCIES();
			if (jArrCompetitionData.getObject(idx).getBooleanForKey("Deleted"))
				competitionModel.delete(context.getConnection());
			else {
				competitionModel.setAgencyName(jArrCompetitionData.getObject(idx).getStringAtPath("Name"));
				competitionModel.setNotes(jArrCompetitionData.getObject(idx).getStringAtPath("Notes"));
				// Only kept rows enter the map, so the sweep removes both deleted rows and any
				// stored agency that is absent from the request.
				alCompetitionToSave.put(competitionModel.getAgencyName(), competitionModel);		
			}
			competitionModel.save(context.getConnection());

		}
		for (final CHSC_SPLIT_AGENCIES competition : CHSC_SPLIT_AGENCIES.getAll(context.getConnection())) {
			if (!alCompetitionToSave.containsKey(competition.getAgencyName()))
				competition.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Ranks are keyed by the integer ProjectRankID. Only kept rows enter the map, and the sweep
	 * removes the rest.
	 */
	private void saveProjectRankConfigData(final JArray jProjRanks, final APIContext context)
	throws SQLException {

		final HashMap<Integer, CHSC_PROJECTRANK> alProjRanksToSave = new HashMap<Integer, CHSC_PROJECTRANK>();
		for (int idx = 0; idx < jProjRanks.getSize(); idx++) {
			final JObject objJson = jProjRanks.getObject(idx);
			CHSC_PROJECTRANK colorModel=CHSC_PROJECTRANK.getByCode(context.getConnection(),objJson.getIntegerAtPath("ProjectRankID"));
			if (colorModel == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				colorModel = new CHSC_PROJECTRANK();
				colorModel.setProjectRankID(objJson.getIntegerAtPath("ProjectRankID"));
			}
			if (jProjRanks.getObject(idx).getBooleanForKey("Deleted"))
				colorModel.delete(context.getConnection());
			else {
				colorModel.setProjectRankID(objJson.getIntegerAtPath("ProjectRankID"));
				colorModel.setName(objJson.getStringAtPath("Name"));

				// HexColor is parsed into RGB. If it yields no AWT color, the stored channels are
				// left as they were, which for a new rank means they are not set here.
				final Color color = new Color(objJson.getStringAtPath("HexColor"));
				final java.awt.Color colorJ = color.getAWTColor();					
				if (colorJ != null) {
					colorModel.setColorR(colorJ.getRed());
					colorModel.setColorG(colorJ.getGreen());
					colorModel.setColorB(colorJ.getBlue());
				}
				alProjRanksToSave.put(colorModel.getProjectRankID(), colorModel);
			}	
			colorModel.save(context.getConnection());
		}
		
		for (final CHSC_PROJECTRANK colorModel : CHSC_PROJECTRANK.getAllRows(context.getConnection())) {
			if (!alProjRanksToSave.containsKey(colorModel.getProjectRankID()))
				colorModel.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Verticals, finishes and voltages share one shape. A Deleted row is skipped whether or not it
	 * is stored, and because it never enters the map, the sweep deletes its stored record.
	 */
	private void saveVerticalConfigData(final JArray jVerticalData, final APIContext context)
	throws SQLException {
		final HashMap<String, CHSC_PROJECTVERTICAL> alVerticalsToSave = new HashMap<String, CHSC_PROJECTVERTICAL>();
		for (int idx = 0; idx < jVerticalData.getSize(); idx++) {
			final JObject objJson = jVerticalData.getObject(idx);
			CHSC_PROJECTVERTICAL vertical=CHSC_PROJECTVERTICAL.getByName(context.getConnection(),objJson.getStringForKey("Vertical"));
			if (vertical == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				vertical = new CHSC_PROJECTVERTICAL();
				vertical.setVertical(objJson.getStringForKey("Vertical"));
			} else
				if (objJson.getBooleanForKey("Deleted"))
					continue;
			// Both prices arrive as strings and are converted by BDMath.convert.
			vertical.setPricePerSquareFootLighting(BDMath.convert(objJson.getStringAtPath("Lighting")));
			vertical.setPricePerSquareFootControls(BDMath.convert(objJson.getStringAtPath("Controls")));
			alVerticalsToSave.put(vertical.getVertical(), vertical);
			vertical.save(context.getConnection());
		}
		for (final CHSC_PROJECTVERTICAL vertical : CHSC_PROJECTVERTICAL.getAllRows(context.getConnection())) {
			if (!alVerticalsToSave.containsKey(vertical.getVertical()))
				vertical.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Same pattern as verticals, keyed by the finish Code, with only the description updated.
	 */
	private void saveFinishesConfigData(final JArray jFinishesData, final APIContext context)
	throws SQLException {
		final HashMap<String, CHSC_FIXTURE_FINISH> alFinishesToSave = new HashMap<String, CHSC_FIXTURE_FINISH>();
		for (int idx = 0; idx < jFinishesData.getSize(); idx++) {
			final JObject objJson = jFinishesData.getObject(idx);
			CHSC_FIXTURE_FINISH finish=CHSC_FIXTURE_FINISH.getByCodeWC(context.getConnection(),objJson.getStringForKey("Code"));
			if (finish == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				finish = new CHSC_FIXTURE_FINISH();
				finish.setCode(objJson.getStringForKey("Code"));
			} else
				if (objJson.getBooleanForKey("Deleted"))
					continue;
			finish.setCodeDescription(objJson.getStringForKey("CodeDescription"));
			alFinishesToSave.put(finish.getCode(), finish);
			finish.save(context.getConnection());
		}
		for (final CHSC_FIXTURE_FINISH finish : CHSC_FIXTURE_FINISH.getAllRows(context.getConnection())) {
			if (!alFinishesToSave.containsKey(finish.getCode()))
				finish.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Same pattern as verticals, keyed by the Voltage string, with only the description updated.
	 */
	private void saveVoltageConfigData(final JArray jVoltageData, final APIContext context)
	throws SQLException {
		final HashMap<String, CHSC_FIXTURE_VOLTAGE> alVoltageToSave = new HashMap<String, CHSC_FIXTURE_VOLTAGE>();
		for (int idx = 0; idx < jVoltageData.getSize(); idx++) {
			final JObject objJson = jVoltageData.getObject(idx);
			CHSC_FIXTURE_VOLTAGE voltage=CHSC_FIXTURE_VOLTAGE.getByVoltageWC(context.getConnection(),objJson.getStringForKey("Voltage"));
			if (voltage == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				voltage = new CHSC_FIXTURE_VOLTAGE();
				voltage.setVoltage(objJson.getStringForKey("Voltage"));
			} else
				if (objJson.getBooleanForKey("Deleted"))
					continue;
			voltage.setVoltDescription(objJson.getStringForKey("VoltDescription"));
			alVoltageToSave.put(voltage.getVoltage(), voltage);
			voltage.save(context.getConnection());
		}
		for (final CHSC_FIXTURE_VOLTAGE voltage : CHSC_FIXTURE_VOLTAGE.getAllRows(context.getConnection())) {
			if (!alVoltageToSave.containsKey(voltage.getVoltage()))
				voltage.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	private void saveSpecStatusConfigData(final JArray jSpecStatusData, final APIContext context)
	throws SQLException {
		final HashMap<String, CHSC_QUOTE_SPECIFIER_STATUS> alSpecStatusToSave = new HashMap<String, CHSC_QUOTE_SPECIFIER_STATUS>();
		for (int idx = 0; idx < jSpecStatusData.getSize(); idx++) {
			final JObject objJson = jSpecStatusData.getObject(idx);
			// StatusID arrives as a string and is parsed to int, so a non-numeric id throws and
			// ends this section before its commit.
			int sStatusId=Integer.parseInt(objJson.getStringForKey("StatusID"));
			CHSC_QUOTE_SPECIFIER_STATUS specStatus=CHSC_QUOTE_SPECIFIER_STATUS.getByCodeWC(context.getConnection(),sStatusId);
			if (specStatus == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				specStatus = new CHSC_QUOTE_SPECIFIER_STATUS();
				specStatus.setSStatusID(sStatusId);
			} else
				if (objJson.getBooleanForKey("Deleted"))
					continue;
			specStatus.setDescription(objJson.getStringForKey("Description"));
			specStatus.setPriorApproval(NString.convertBooleanToString(objJson.getBooleanForKey("PriorApproval")));												
			// The Color string sets the font RGB channels only when it yields an AWT color;
			// otherwise they stay unchanged.
			final Color color = new Color(objJson.getStringAtPath("Color"));
			final java.awt.Color colorJ = color.getAWTColor();
			if (colorJ != null) {					
				specStatus.setFontColorR(colorJ.getRed());
				specStatus.setFontColorG(colorJ.getGreen());
				specStatus.setFontColorB(colorJ.getBlue());
			}
			// Ids are keyed as strings, so 4 becomes "4", and the sweep builds the same form from
			// each stored row.
			alSpecStatusToSave.put(specStatus.getSStatusID()+"", specStatus);
			specStatus.save(context.getConnection());
		}
		for (final CHSC_QUOTE_SPECIFIER_STATUS specStatus: CHSC_QUOTE_SPECIFIER_STATUS.getAll(context.getConnection())) {
			if (!alSpecStatusToSave.containsKey(specStatus.getSStatusID()+""))
				specStatus.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	private void saveLikelihoodConfigData(final JArray jLikelihoodData, final APIContext context)
	throws SQLException {
		final HashMap<Integer, CHSC_QUOTE_LIKELIHOOD> alLikelihoodToSave = new HashMap<Integer, CHSC_QUOTE_LIKELIHOOD>();
		for (int idx = 0; idx < jLikelihoodData.getSize(); idx++) {
			final JObject objJson = jLikelihoodData.getObject(idx);
			// Keyed by the integer LikelihoodID parsed from a string. A Deleted row continues in
			// both branches below, so it never reaches the map, and the sweep deletes its stored
			// record.
			int nLikelihoodID=Integer.parseInt(objJson.getStringAtPath("LikelihoodID"));
			CHSC_QUOTE_LIKELIHOOD likelihood=CHSC_QUOTE_LIKELIHOOD.getByLikelihoodID(context.getConnection(),nLikelihoodID);
			if (likelihood == null) {
				if (objJson.getBooleanForKey("Deleted"))
					continue;
				likelihood = new CHSC_QUOTE_LIKELIHOOD();
				likelihood.setLikelihoodID(nLikelihoodID);
			} else if (objJson.getBooleanForKey("Deleted"))
				continue;
			if (jLikelihoodData.getObject(idx).getBooleanForKey("Deleted"))
				likelihood.delete(context.getConnection());
			else {
				likelihood.setDescription(objJson.getStringAtPath("Description"));
				alLikelihoodToSave.put(likelihood.getLikelihoodID(), likelihood);
			}
			likelihood.save(context.getConnection());
		}
		for (final CHSC_QUOTE_LIKELIHOOD likelihood : CHSC_QUOTE_LIKELIHOOD.getAll(context.getConnection())) {
			if (!alLikelihoodToSave.containsKey(likelihood.getLikelihoodID()))
				likelihood.delete(context.getConnection());
		}
		context.getUserContext().commit();
	}
	
	
	/**
	 * Unlike the list sections, this takes an object with one entry per tab name from
	 * SendMessageValues. It saves that tab's subject and message through the user context, and has
	 * no sweep or commit call of its own.
	 */
	private void saveSendMessageConfigData(final JObject jSendMessageData, final APIContext context) throws Exception {

		for (final String tabName : SendMessageValues.getTabNames()) {
			final JObject objJson = jSendMessageData.getObjectForKey(tabName);
			SendMessageValues.saveForSpecifiedSendMessageTab(context.getUserContext(), SendMessageValues.SUBJECT_KEY.value(), tabName,objJson.getStringAtPath(SendMessageValues.SUBJECT_KEY.value()));
			SendMessageValues.saveForSpecifiedSendMessageTab(context.getUserContext(), SendMessageValues.MESSAGE_KEY.value(), tabName,objJson.getStringAtPath(SendMessageValues.MESSAGE_KEY.value()));
		}
	}	
}
