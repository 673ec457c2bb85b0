/*
 * Instruction that writes the names of all aliases of a quote's parent project into the response
 * as an Alias array. It is active when its field set is non-empty.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.projects.CHSC_PROJECT_ALIAS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class Alias extends Instruction {

	HashSet<String> hsAlias;

	/**
	 * The set comes from the request's Alias entry. Any non-empty set enables the whole list,
	 * because addJSON ignores which names the set holds.
	 */
	public Alias(JObject jRequest){
		hsAlias = getHSFromList(jRequest, "Alias");
		if(hsAlias.isEmpty())
			hsAlias = getHSFromList(jRequest, "Alias");
	}
	
	public Alias(HashSet<String> hsAlias){
		this.hsAlias = hsAlias;
	}

	public boolean hasInstruction() {
		return !hsAlias.isEmpty();
	}
	
	public void addJSON(JObject jResponse, QuoteData qd) throws Exception {
		JArray aAlias = new JArray();
		jResponse.set("Alias", aAlias);
		// Aliases are looked up by the quote's parent DBID and parent ID; a null result leaves an
		// empty Alias array in the response.
		CHSC_PROJECT_ALIAS[] aliases = CHSC_PROJECT_ALIAS.getProjectAliasList(qd.getContext().getAnyConnection(), qd.getQuote().getParentDBID(), qd.getQuote().getParentID());
		if(aliases != null){
			for (CHSC_PROJECT_ALIAS alias : aliases){
				aAlias.add(alias.getProjectName());
			}
		}
	}

}
