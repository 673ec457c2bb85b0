/*
 * Backs the general editor page for a phase or a quote. It handles Save and Cancel actions, serves
 * string keys to the page as values or JSON, and writes edited values back into the project model.
 * It also works out a sales-account split from the specifiers' sales influence and the quoter's
 * commission. Each helper reads the phase transaction object when it exists and falls back to the
 * quote one, so a phase always takes precedence.
 */
package ingen.oasis.projects.awi.editor.general;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.SearchTags_model;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;

public class GeneralSource extends ProjectEditorSource
	{
	/**
	 * Runs the QuoteGeneralSaved.jsp event script for the context's assigned territory. The script
	 * can reach this source under the key "pes".
	 */
	public void triggerQuoteGeneralSave() throws Exception
		{
		EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(getContext(),GeneralSource.class,getContext().getAssignedTerritoryID(), "/ingen/oasis/projects/awi/editor/general/QuoteGeneralSaved.jsp");
		ep.setKey("pes", this);
		ep.eval();
		}

	/**
	 * Handles "Save" and "Cancel" itself and passes every other command to the superclass. A null
	 * event or null command is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
		{
		if((e == null) || (e.getActionCommand() == null))
			return;
		
		switch(e.getActionCommand())
			{
			case "Save":
				// The transaction closes automatically when the block ends. Registry values are
				// pulled first so the model holds the edited fields before it is saved. If the
				// save throws, the exception is only logged: there is no commit, no next page is
				// set and the lock is kept.
				try (UserContext contextT = getContext().startTransaction())
					{
					e.getEnvironment().getControlRegistry().getValues();
					
					if(getProjectModel().getPhaseTS() != null)
						{
						getProjectModel().getPhaseTS().setContext(contextT);
						// The phase object is switched to the transaction context just before it
						// is saved, so its writes fall inside the commit below.
						getProjectModel().getPhaseTS().save(getContext(), false);
						
						// Commit comes before navigation and lock release, so the lock is freed
						// only after the data is stored.
						contextT.commit();
						URICreator uric = new URICreator(getProjectModel().getPhase());
						e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getURI());
						
						releaseLock(getContext());
						}
					else if(getProjectModel().getQuoteTS() != null)
						{
						getProjectModel().getQuoteTS().setContext(contextT);
						getProjectModel().getQuoteTS().save(getContext());
						
						contextT.commit();
						URICreator uric = new URICreator(getProjectModel().getQuote());
						// Both branches navigate to the PhaseEditorGeneral page; in this branch
						// the URI is built from the quote.
						e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getURI());
						
						releaseLock(getContext());
						}					
					}
				catch(Exception ex)
					{
					Debug.getInstance().log(ex);
					}
				break;
				
			case "Cancel":
				// Cancel saves nothing; it only navigates back and releases the lock. With neither
				// a phase nor a quote loaded, nothing happens.
				try
					{
					if(getProjectModel().getPhaseTS() != null)
						{
						URICreator uric = new URICreator(getProjectModel().getPhase());
						e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getURI());
						
						releaseLock(getContext());
						}
					else if(getProjectModel().getQuoteTS() != null)
						{
						URICreator uric = new URICreator(getProjectModel().getQuote());
						e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getURI());
						
						releaseLock(getContext());						
						}
					}
				catch(Exception ex)
					{
					Debug.getInstance().log(ex);
					}				
				break;
			
			default:
				super.actionPerformed(e);
				break;
			}
		}
	
	/**
	 * Routes keys: "SalesAccounts" must match exactly, "Specifier_" and "SearchTag_" are prefixes,
	 * and anything else goes to the superclass. Any exception is logged and null is returned.
	 */
	@Override
	public Object getValue(String key, int row)
		{
		Object value = null;
		
		try
			{
			switch(key)
				{
				case "SalesAccounts":
					value = getSalesAccountJSON();
					break;

				default:
					if(key.startsWith("Specifier_"))
						value = getSpecifierValue(key);
					else if(key.startsWith("SearchTag_"))
						value = getSearchTagValue(key);
					else
						value = super.getValue(key, row);
					break;
				}			
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		return value;
		}
		
	/**
	 * Produces JSON of the form
	 * {"SalesAccounts":[{"Account":id,"Percentage":"12.50"}],"AutoSplitCalculation":flag}. The
	 * percentage is written as a string. The flag is always read from the quote, even when a phase
	 * is loaded. The array stays empty when neither object is loaded.
	 */
	Object getSalesAccountJSON() throws Exception
		{
		JObject jo = new JObject();
		JArray ja = new JArray();
		jo.set("SalesAccounts", ja);

		jo.set("AutoSplitCalculation", getProjectModel().getQuote().getAutoSplitCalc());

		if(getProjectModel().getPhaseTS() != null)
			{
			for(ISalesAccountCredit sac : getProjectModel().getPhaseTS().getSalesAccounts(null))
				{
				JObject joSA = new JObject();
				ja.add(joSA);
				
				joSA.set("Account", sac.getAccountID());
				joSA.set("Percentage", ""+sac.getSalesPercentage());
				}
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			for(ISalesAccountCredit sac : getProjectModel().getQuoteTS().getSalesAccounts(null))
				{
				JObject joSA = new JObject();
				ja.add(joSA);
				
				joSA.set("Account", sac.getAccountID());
				joSA.set("Percentage", ""+sac.getSalesPercentage());
				}
			}
	
		return jo.getJSON();
		}
	
	/**
	 * Returns null when neither a phase nor a quote is loaded.
	 */
	public ArrayList<ISalesAccountCredit> getSalesAccounts() throws Exception
		{
		if(getProjectModel().getPhaseTS() != null)
			{
			return getProjectModel().getPhaseTS().getSalesAccounts(null);
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			return getProjectModel().getQuoteTS().getSalesAccounts(null);
			}
		return null;
		}
	
	public CHSC_USERS getQuoter() throws SQLException
		{
		return CHSC_USERS.getUser(getContext(), getProjectModel().getQuote().getQuoterUserID());
		}

	/**
	 * Groups the specifiers' influence by the account of their sales user and converts each group
	 * to a percentage of the total. Specifiers are skipped when they have a blank sales user,
	 * influence of zero or less, an unknown user, or a user with no account.
	 */
	public ArrayList<ISalesAccountCredit> getSalesAccountsFromSpecifiersAndQuoter() throws Exception
		{
		//	convert specifiers to account id's and build SAC fields
		UserContext context = getContext();
		ArrayList<ISalesAccountCredit> vSAC = new ArrayList<ISalesAccountCredit>();
		HashMap<String, BigDecimal> amounts = new HashMap<String, BigDecimal>();
		BigDecimal total = Constants.bd0;
		ArrayList<ICustomerWithRole> alSpecifiers = null;
		if(getProjectModel().getPhaseTS() != null)
			{
			alSpecifiers = getProjectModel().getPhaseTS().getSpecifiers();
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			alSpecifiers = getProjectModel().getQuoteTS().getSpecifiers();
			}
		
		if(alSpecifiers != null)
			{
			for(ICustomerWithRole cwr : alSpecifiers)
				{
				//	only specifiers with a sales user and a positive influence count
				if(NString.blank(cwr.getSalesUserID()) || cwr.getSalesInfluence() <= 0)
					{
					continue;
					}
				
				CHSC_USERS user = CHSC_USERS.getUser(context, cwr.getSalesUserID());
				if(user == null || NString.blank(user.getAccountID()))
					{
					continue;
					}
				
				total = total.add(new BigDecimal(cwr.getSalesInfluence()));
	
				BigDecimal bdTemp = amounts.get(user.getAccountID());
				if(bdTemp == null)
					bdTemp = new BigDecimal(cwr.getSalesInfluence());
				else
					bdTemp = bdTemp.add(new BigDecimal(cwr.getSalesInfluence()));
				amounts.put(user.getAccountID(), bdTemp);
				}
			}
		//	now create SAC fields
		CHSC_USERS userQuoter = getQuoter();
		
		BigDecimal bdPercent = BigDecimal.ZERO;
		// An account is added to amounts only with positive influence, so total is above zero
		// whenever this loop runs. With no qualifying specifiers the loop is skipped, which avoids
		// dividing by zero.
		for(String strAccountID : norian.util.HashMap.getAndSortKeys(amounts))
			{
			BigDecimal bdAccount = amounts.get(strAccountID);
			if(bdAccount == null)
				continue;

			// Example: influences 1, 1 and 1 on accounts A, B and C each give 33.333…, rounded
			// half-up to 33.33. The sum of 99.99 is later topped up on the first entry.
			double percent = (bdAccount.doubleValue() / total.doubleValue()) * 100;
			BigDecimal bdPCT = new BigDecimal(percent).setScale(2, RoundingMode.HALF_UP);
			bdPercent = bdPercent.add(bdPCT);
			
			// When the quoter's own account is already in the list and the quoter has a positive
			// commission, that commission is merged into this entry. The quoter is then cleared so
			// no second entry is made. The merged amount is not added to bdPercent.
			if(userQuoter != null && userQuoter.getAccountID() != null && userQuoter.getAccountID().equals(strAccountID) && userQuoter.getQuoterPercentOfCommission() != null && userQuoter.getQuoterPercentOfCommission().doubleValue() > 0)
				{
				//	quoter is already in credit list, for account id, so add proper percentage to this account and remove quoter
				bdPCT = bdPCT.add(userQuoter.getQuoterPercentOfCommission());
				userQuoter = null;
				}
			vSAC.add(new SalesAccountCredit(getContext(), strAccountID, bdPCT));
			}
			
		// A quoter whose account did not match any specifier account gets an entry of its own.
		if(userQuoter != null && userQuoter.getQuoterPercentOfCommission() != null && userQuoter.getQuoterPercentOfCommission().doubleValue() > 0)
			{
			vSAC.add(new SalesAccountCredit(getContext(), userQuoter.getAccountID(), userQuoter.getQuoterPercentOfCommission()));
			// The quoter percent is counted in bdPercent so it lowers the rounding top-up.
			bdPercent = bdPercent.add(userQuoter.getQuoterPercentOfCommission());
			}
	
		//	adjust round error, if less than 100% add to the first account
		BigDecimal bdRound = Constants.bd100.subtract(bdPercent);
		// Only a shortfall is corrected. Example: A and B at 50 each plus a separate quoter entry
		// of 10 give 110, so bdRound is -10 and no entry changes.
		if(bdRound.doubleValue() > 0 && !vSAC.isEmpty())
			{
			BigDecimal bdNew = vSAC.get(0).getSalesPercentage().add(bdRound);
			vSAC.get(0).setSalesPercentage(bdNew);
			}
		return vSAC;
		}
	
	/**
	 * True only for the exact value "Y"; null or any other text gives false.
	 */
	public boolean isAutoSplitCalculation()
		{
		return NString.equals(getProjectModel().getQuote().getAutoSplitCalc(), "Y");
		}
	
	/**
	 * A key naming a tag directly returns that tag's stored value. Otherwise a "_Y" or "_N" suffix
	 * is read as a checkbox on the base tag. "_Y" returns the base tag's stored value. "_N"
	 * returns "Y" only when the stored value is "N". Example: tag Foo stored as "N" makes
	 * SearchTag_Foo_N read "Y".
	 */
	public Object getSearchTagValue(String key) throws Exception
		{
		Object value = null;
		
		SearchTags_model tagModel = getSearchTagModel();
		String strKey = NString.replace(key, "SearchTag_", "");
        int row = tagModel.getFirstRowIndexWithKey(strKey);
		if(row < 0)
			{
			if(strKey.endsWith("_Y"))
				{
				strKey = NString.replace(strKey, "_Y", "");
				row = tagModel.getFirstRowIndexWithKey(strKey);
				value = tagModel.getRow(row).getRowValue();
				}
			else if(strKey.endsWith("_N"))
				{
				strKey = NString.replace(strKey, "_N", "");
				row = tagModel.getFirstRowIndexWithKey(strKey);
				if(NString.equals(tagModel.getRow(row).getRowValue(), "N"))
					value = "Y";
				else
					value = "N";
				}
			}
        else
        	{
    		value = tagModel.getRow(row).getRowValue();
        	}
		return value;
		}

	/**
	 * The number after "Specifier_" is the list index. The result is JSON with the specifier's
	 * fields, a blank ContactName when no contact is found, and the sales user's full name, which
	 * setSpecifierValue resolves back to an id. Null is returned when the index is past the end or
	 * nothing is loaded.
	 */
	public Object getSpecifierValue(String key) throws Exception
		{
		Object value = null;
		
		ArrayList<ICustomerWithRole> alCWR = null;
		if(getProjectModel().getPhaseTS() != null)
			{
			alCWR = getProjectModel().getPhaseTS().getSpecifiers();
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			alCWR = getProjectModel().getQuoteTS().getSpecifiers();
			}
		
		int index = norian.math.Integer.parse(NString.replace(key, "Specifier_", ""));
		if(alCWR != null && index < alCWR.size())
			{
			JObject jo = new JObject();
			
			ICustomerWithRole cwr = alCWR.get(index);
			jo.set("Role", cwr.getRole());
			jo.set("DistributorID", cwr.getDistributorID());
			jo.set("CustomerName", cwr.getFreeFormDescription());
			jo.set("ContactDBID", cwr.getContactDBID());
			jo.set("ContactID", cwr.getContactID());
			CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(getContext(), cwr.getContactDBID(), cwr.getContactID());
			if(cnt == null)
				jo.set("ContactName", "");
			else
				jo.set("ContactName", cnt.getFullName());
			jo.set("SalesUser", CHSC_USERS.getUserFullName(getContext(), cwr.getSalesUserID()));
			jo.set("Influence", cwr.getSalesInfluence());
			
			value = jo.getJSON();
			}
		
		return value;
		}

	/**
	 * Writes happen only when a project or quote transaction object exists. The helpers below then
	 * write to the phase if one is loaded. Exceptions are logged and the value is dropped.
	 */
	@Override
	public void setValue(String key, int row, Object value)
		{
		try
			{
			if(getProjectModel().getProjectTS() != null || getProjectModel().getQuoteTS() != null)
				{
				switch(key)
					{
					case "SalesAccounts":
						setSalesAccountsI(value);
						break;
					
					default:
						if(key.startsWith("Specifier_"))
							setSpecifierValue(key, value);
						else if(key.startsWith("SearchTag_"))
							setSearchTagValue(key, value);
						else					
							super.setValue(key, row, value);
						break;					
					}
				}
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	
	/**
	 * Expects JSON in the shape built by getSalesAccountJSON. The auto-split flag changes only
	 * when that key is present, so an update holding only accounts leaves it as it was.
	 */
	void setSalesAccountsI(Object value) throws Exception
		{
		JObject jo = new JObject((String)value);
		JArray ja = jo.getArrayForKey("SalesAccounts");
		if(jo.getStringForKey("AutoSplitCalculation") != null)
			{
			getProjectModel().getQuote().setAutoSplitCalc(jo.getStringForKey("AutoSplitCalculation"));
			}
		ArrayList<ISalesAccountCredit> accounts = new ArrayList<ISalesAccountCredit>();
		for(int n=0;n<ja.getSize();n++)
			{
			JObject joSAC = ja.getObject(n);
			SalesAccountCredit sac = new SalesAccountCredit(getContext());
			sac.setAccountID(joSAC.getStringForKey("Account"));
			sac.setSalesPercentage(joSAC.getBigDecimalForKey("Percentage"));
			accounts.add(sac);
			}
		
		setSalesAccounts(accounts);
		}
	
	/**
	 * Merges duplicate accounts by adding their percentages; for example A 30, A 20 and B 50
	 * become A 50 and B 50. If the input sums to more than 100, the stored split is left untouched
	 * without any error. The order of the saved list follows the HashMap key order, not the input
	 * order.
	 */
	public void setSalesAccounts(ArrayList<ISalesAccountCredit> accounts)
		throws Exception
		{
		BigDecimal bdTotal = BigDecimal.ZERO;
		HashMap<String, BigDecimal> accountTotals = new HashMap<String, BigDecimal>();
		for(ISalesAccountCredit sac : accounts)
			{
			BigDecimal accountTotal = accountTotals.get(sac.getAccountID());
			accountTotal = BDMath.add(accountTotal, sac.getSalesPercentage());
			accountTotals.put(sac.getAccountID(), accountTotal);
			bdTotal = BDMath.add(bdTotal, sac.getSalesPercentage());
			}
		if(bdTotal.doubleValue() > 100)
			{
			//	do not update this!
			return;
			}
		//	recalculate for aggregation
		ArrayList<ISalesAccountCredit> alNew = new ArrayList<ISalesAccountCredit>();
		for(String str : accountTotals.keySet())
			{
			SalesAccountCredit sac = new SalesAccountCredit(getContext());
			sac.setAccountID(str);
			sac.setSalesPercentage(accountTotals.get(str));
			alNew.add(sac);
			}
		if(getProjectModel().getPhaseTS() != null)
			{
			getProjectModel().getPhaseTS().setSalesAccounts(null, alNew);
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			getProjectModel().getQuoteTS().setSalesAccounts(null, alNew);
			}
		}
	
	/**
	 * A key naming a tag directly stores the value unchanged. For the "_Y"/"_N" checkbox forms,
	 * the value becomes text: a String is used as is, a Boolean becomes "Y" or "N", and any other
	 * type becomes "". A base tag that does not exist is ignored.
	 */
	public void setSearchTagValue(String key, Object value) throws Exception
		{
		SearchTags_model tagModel = getSearchTagModel();
		String strKey = NString.replace(key, "SearchTag_", "");
        int row = tagModel.getFirstRowIndexWithKey(strKey);
		if(row < 0)
			{
			String strNewValue = "";
			if(value instanceof String)
				{
				strNewValue = (String)value;
				}
			else if(value instanceof Boolean)
				{
				Boolean flag = (Boolean)value;
				strNewValue = flag ? "Y" : "N";
				}
			
			if(strKey.endsWith("_Y"))
				{
				strKey = NString.replace(strKey, "_Y", "");
				row = tagModel.getFirstRowIndexWithKey(strKey);
				if(row >= 0)
					{
					// Ticking "_Y" stores "Y". Unticking clears the tag only if it holds "Y", so
					// an "N" set through the "_N" box survives.
					if(NString.equals(strNewValue, "Y"))
						tagModel.getRow(row).setValue("Y");
					else if(NString.equals(tagModel.getRow(row).getRowValue(), "Y"))
						tagModel.getRow(row).setValue("");
					}
				}
			else if(strKey.endsWith("_N"))
				{
				strKey = NString.replace(strKey, "_N", "");
				row = tagModel.getFirstRowIndexWithKey(strKey);
				if(row >= 0)
					{
					// Mirrors the "_Y" case: ticking stores "N", and unticking clears the tag only
					// if it holds "N".
					if(NString.equals(strNewValue, "Y"))
						tagModel.getRow(row).setValue("N");
					else if(NString.equals(tagModel.getRow(row).getRowValue(), "N"))
						tagModel.getRow(row).setValue("");
					}
				}
			}
        else
        	{
        	tagModel.getRow(row).setValue(value);
        	}
		}
	
	/**
	 * Works on a shallow copy of the specifier list, replaces one entry and hands the whole list
	 * to the setter. An index past the end leaves everything unchanged.
	 */
	public void setSpecifierValue(String key, Object value) throws Exception
		{
		ArrayList<ICustomerWithRole> alCWR = null;
		if(getProjectModel().getPhaseTS() != null)
			{
			alCWR = (ArrayList<ICustomerWithRole>)getProjectModel().getPhaseTS().getSpecifiers().clone();
			}
		else if(getProjectModel().getQuoteTS() != null)
			{
			alCWR = (ArrayList<ICustomerWithRole>)getProjectModel().getQuoteTS().getSpecifiers().clone();
			}
		
		int index = norian.math.Integer.parse(NString.replace(key, "Specifier_", ""));
		if(alCWR != null && index < alCWR.size())
			{
			JObject jo = new JObject((String)value);
			
			String strUserID = jo.getStringForKey("SalesUser");
			// The incoming SalesUser is looked up first as a full name, then as a user id. If
			// neither lookup finds a user, the raw text is stored as the id.
			CHSC_USERS user = CHSC_USERS.getUserByFullName(getContext(), strUserID);
			if(user == null)
				user = CHSC_USERS.getUser(getContext(), strUserID);
			if(user != null)
				strUserID = user.getUserID();
			
			ICustomerWithRole cwr = new CustomerWithRole(getContext(), jo.getStringForKey("Role"), jo.getStringForKey("DistributorID"), jo.getStringForKey("CustomerName"), jo.getStringForKey("ContactDBID"), jo.getIntegerForKey("ContactID"), strUserID, jo.getIntegerForKey("Influence"));
			alCWR.set(index, cwr);

			if(getProjectModel().getPhaseTS() != null)
				{
				getProjectModel().getPhaseTS().setSpecifiers(alCWR);
				}
			else if(getProjectModel().getQuoteTS() != null)
				{
				getProjectModel().getQuoteTS().setSpecifiers(alCWR);
				}
			}
		}
	
	/**
	 * Builds a list of the software licensee name and all split agency names.
	 * @return A comma separated list starting with a blank entry. The names are not escaped.
	 */
	public String getLostToList()
		{
		String strLostTo = " ";
		// On any failure the exception is logged and the names gathered so far are returned.
		try
			{
			CHSC_SOFTWARE software = CHSC_SOFTWARE.getVersion(getContext().getAnyConnection());
			if (software != null)
				{
				strLostTo += "," + software.getLIC_TO();
				}
			CHSC_SPLIT_AGENCIES[] agencies = CHSC_SPLIT_AGENCIES.getAll(getContext().getAnyConnection());
			if(agencies != null)
				{
				for(CHSC_SPLIT_AGENCIES split : agencies)
					{
					strLostTo += "," + split.getAgencyName();
					}
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		return strLostTo;
		}
	}
