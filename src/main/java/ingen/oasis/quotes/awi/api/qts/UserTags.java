/*
 * Writes the quote's attachment tags as TagKey and TagValue pairs under "UserTags". The field set
 * comes from the request or from UserTagsUpdate, and hasInstruction depends only on whether it is
 * empty.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class UserTags extends Instruction {
    HashSet<String> hsUserTag;
    public UserTags(JObject jRequest) {
        hsUserTag = getHSFromList(jRequest, "UserTag");
        // Falls back to the plural key only when the singular one yields an empty set.
        if(hsUserTag.isEmpty())
            hsUserTag = getHSFromList(jRequest, "UserTags");
    }

    public UserTags(HashSet<String> hsUserTag) {
       this.hsUserTag = hsUserTag;
    }

    @Override
    public boolean hasInstruction() {
        return !hsUserTag.isEmpty();
    }

    @Override
    public void addJSON(JObject jResponse, QuoteData qd) throws Exception {
        JArray aUserTags = new JArray();
        jResponse.set("UserTags", aUserTags);
        CHSC_QUOTE_ATTACHMENTS[] atts = CHSC_QUOTE_ATTACHMENTS.getKeys(qd.getContext(), qd.getQuote().getDBID(), qd.getQuote().getQuoteID());
        // A null result from getKeys leaves an empty "UserTags" array in the response.
        if(atts != null)
            for (CHSC_QUOTE_ATTACHMENTS tag : atts)
                aUserTags.add(getUserTag(tag, hsUserTag));
    }

    /**
     * Writes both TagKey and TagValue for each attachment.
     */
    JObject getUserTag(CHSC_QUOTE_ATTACHMENTS tag, HashSet<String> hsUserTag) throws Exception {
        JObject joUserTag = new JObject();
        joUserTag.set("TagKey", tag.getTagKey());
        joUserTag.set("TagValue", tag.getTagValue());
        return joUserTag;
    }

    public static JObject getHelpObject() {
        JObject joHelp = new JObject();
        JArray jaTags = new JArray();
        JObject jo = new JObject();
        jo.set("name","TagKey");
        jo.set("type","text");
        jaTags.add(jo);
        jo = new JObject();
        jo.set("name","TagValue");
        jo.set("type","text");
        jaTags.add(jo);
        joHelp.set("UserTags", jaTags);
        return joHelp;
    }
}
