/*
 * Applies the add, update and delete actions in the request's Alias array to the aliases of the
 * quote's parent project. hsTags gets "Alias" whenever an alias is created or deleted, and process
 * returns true only in those cases. getInstruction then supplies an Alias instruction that reports
 * the resulting alias list.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.projects.CHSC_PROJECT_ALIAS;

import java.sql.SQLException;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class AliasUpdate extends UpdateInstruction {

	QuoteData qd;
	HashSet<String> hsTags = new HashSet<String>();
	public AliasUpdate(QuoteData qd){
		this.qd = qd;
	}

	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		JArray jaUpdate = jRequest.getArrayForKey("Alias");
		if(jaUpdate == null)
			jaUpdate = jRequest.getArrayForKey("Alias");
		
		if(jaUpdate != null){
			for(int nLine = 0; nLine < jaUpdate.getSize(); nLine++){
				JObject joKey = jaUpdate.getObject(nLine);
				CHSC_PROJECT_ALIAS alias = null;
				// The action defaults to update. Both update and add create the alias only when no
				// alias of that name exists, so repeating an add changes nothing; any other action
				// is ignored.
				String strAction = joKey.getStringForKey("action","update");
				String strAlias = joKey.getStringForKey("Alias");
				
				switch(strAction){
					case "delete":
						alias = this.getAlias(strAlias);
						if(alias == null){
							// A missing alias is reported as a message, and the remaining entries
							// of the array are still processed.
							super.addMessage(jResponse, "Alias " + strAlias + " not found");
							continue;
						}
						alias.delete(qd.getContext().getAnyConnection());
						hsTags.add("Alias");
						alias = null;
						break;
					case "update":
					case "add":
						alias = this.getAlias(strAlias);
						if (alias == null) {
							alias = new CHSC_PROJECT_ALIAS(qd.getProjectTS().getProject());
							alias.setProjectName(strAlias);
							hsTags.add("Alias");
							alias.save(qd.getContext().getAnyConnection());
						}
						break;
				}

			}
		}
		return !hsTags.isEmpty();
	}

	/**
	 * Scans every alias of the parent project with an exact, case-sensitive String.equals. When
	 * names repeat, the last match wins; a null name returns null without a query.
	 */
	CHSC_PROJECT_ALIAS getAlias(String strName) throws SQLException {
		CHSC_PROJECT_ALIAS aliasP = null;
		if (strName != null) {
			CHSC_PROJECT_ALIAS[] aliases = CHSC_PROJECT_ALIAS
					.getProjectAliasList(qd.getContext().getAnyConnection(),
							qd.getQuote().getParentDBID(), qd.getQuote().getParentID());
			if (aliases == null)
				return null;
			for (CHSC_PROJECT_ALIAS alias : aliases) {
				if (alias.getProjectName().equals(strName))
					aliasP = alias;
			}
		}
		return aliasP;
	}


	@Override
	public Instruction getInstruction() {
		// Adding Alias here makes the returned instruction active even when process changed
		// nothing.
		this.hsTags.add("Alias");
		return new Alias(this.hsTags);
	}
}
