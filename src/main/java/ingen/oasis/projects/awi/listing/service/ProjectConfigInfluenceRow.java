/*
 * Holds one role's influence settings as a map from rank letter to influence value, built either
 * from database rank rows or from a JSON row. GetConfigData uses the database constructor and
 * copies the map into JSON, where each rank letter becomes a key. The JSON constructor reads that
 * shape back, taking Role as the role and every other key as a map entry. Conversions between rank
 * IDs and letters are delegated to CHSC_PROJECTROLERANK.
 */
package ingen.oasis.projects.awi.listing.service;

import istad.chs.projects.CHSC_PROJECTROLERANK;

import java.util.HashMap;

import norian.json.JObject;
import norian.util.NString;

public class ProjectConfigInfluenceRow {
    
    private String role;
    private HashMap<String,String> hmInfluence = new HashMap<String,String>(); //Influence values keyed by the rank's alphabet character

    
    public ProjectConfigInfluenceRow(String role){
        this.role = role;
    }
    /**
     * Each row's RankID is converted to its letter before being used as the key, so a later row
     * that maps to the same letter replaces the earlier value.
     */
    public ProjectConfigInfluenceRow(String role, CHSC_PROJECTROLERANK[] roleRanks){
        this.role= role;
        for(int nIndex=0;nIndex<roleRanks.length;nIndex++){
            hmInfluence.put(this.getAlphabetCharacterForRankId(roleRanks[nIndex].get("RankID")), roleRanks[nIndex].get("Influence"));
        }
    }
    
    public ProjectConfigInfluenceRow(JObject jInflueceRow) {
        for (String strInflueceRowKey : jInflueceRow.getKeys()) {
            if (NString.equals(strInflueceRowKey, "Role")) {
                role = jInflueceRow.getStringForKey("Role");
            }else{
                hmInfluence.put(strInflueceRowKey, jInflueceRow.getStringForKey(strInflueceRowKey));
            }
        }
    }

    public String getRole() {
        return role;
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller also change this row.
     */
    public HashMap<String,String> getHmInfluence() {
        return hmInfluence;
    }
    /**
     * Converts the rank ID to the rank letter used as the map key before looking up the value.
     */
    public String getHmInfluenceValueByRankId(String str){
        String value = "0";
        value = getHmInfluence().get(getAlphabetCharacterForRankId(str));
        return value;
    }
    public void setHmInfluence(HashMap<String,String> hmInfluence) {
        this.hmInfluence = hmInfluence;
    }

    public String getAlphabetCharacterForRankId(String rankId){
        return CHSC_PROJECTROLERANK.getAlphabetCharacterForRankId(rankId);
    }
    
    public int getRankIdForAlphabetCharacter(String alphabetCharacter){
        return CHSC_PROJECTROLERANK.getRankIdForAlphabetCharacter(alphabetCharacter);

    }
    @Override
    public String toString() {
        String str = "Role: "+role+"\n";
        for(String strKey : getHmInfluence().keySet()){
            str+= strKey+ ": "+getHmInfluence().get(strKey)+"\n";
        }
            
        return str;
    }

}
