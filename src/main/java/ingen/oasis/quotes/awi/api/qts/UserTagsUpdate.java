/*
 * Applies tag entries from the request's "UserTag" array, or "UserTags" when that is absent, to
 * the quote's attachments through QuoteData's getTag, addTag and removeAttachment, keyed by
 * TagKey. Each entry's action defaults to update. Changes are recorded in hsTags; process returns
 * whether any occurred, and getInstruction turns them into a UserTags instruction.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class UserTagsUpdate extends UpdateInstruction {
    QuoteData qd;
    HashSet<String> hsTags = new HashSet<>();

    public UserTagsUpdate(QuoteData qd) {
        this.qd = qd;
    }

    public boolean process(JObject jRequest, JObject jResponse)  throws Exception{
        JArray jaUpdate = jRequest.getArrayForKey("UserTag");
        if (jaUpdate == null)
            jaUpdate = jRequest.getArrayForKey("UserTags");
        if (jaUpdate != null) {
            for (int nLine = 0; nLine < jaUpdate.getSize(); nLine++) {
                JObject joKey = jaUpdate.getObject(nLine);
                CHSC_QUOTE_ATTACHMENTS att = null;
                String strAction = joKey.getStringForKey("action", "update");
                String strTagKey = joKey.getStringForKey("TagKey");
                switch (strAction) {
                    case "update":
                        att = qd.getTag(strTagKey);
                        if (att == null) {
                            super.addMessage(jResponse,"TagKey " + strTagKey + " not found");
                        }
                        break;
                    // Adding an existing key reuses it and records nothing by itself, so only a
                    // TagValue change marks it; a new key records "TagKey".
                    case "add":
                        att = qd.getTag(strTagKey);
                        if (att == null) {
                            att = qd.addTag(strTagKey);
                            hsTags.add("TagKey");
                        }
                        break;
                    // On success att is cleared so a TagValue in the same entry is not applied to
                    // the removed attachment.
                    case "delete":
                        att = qd.getTag(strTagKey);
                        if (att == null) {
                            super.addMessage(jResponse,"TagKey " + strTagKey + " not found");
                        } else {
                            qd.removeAttachment(att);
                            hsTags.add("TagKey");
                            att = null;
                        }
                        break;
                }
                if (att != null) {
                    // Only TagValue is applied from the entry's keys; TagKey and action are
                    // already consumed above.
                    for (String strKey : joKey.getKeys()) {
                        if (joKey.hasKey(strKey)) {
                            switch (strKey) {
                                case "TagValue":
                                    att.setTagValue(joKey.getStringForKey(strKey));
                                    hsTags.add(strKey);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return !hsTags.isEmpty();
    }

    /**
     * TagKey is always added so each returned tag carries its key.
     */
    public Instruction getInstruction() {
        hsTags.add("TagKey");
        return new UserTags(hsTags);
    }
}
