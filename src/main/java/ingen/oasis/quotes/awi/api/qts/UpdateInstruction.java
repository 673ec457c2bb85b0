/*
 * Base for the update handlers: process applies a part of a request and getInstruction returns the
 * matching output instruction. The helpers collect user messages and convert request values.
 */
package ingen.oasis.quotes.awi.api.qts;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public abstract class UpdateInstruction {
    /**
     * Applies this handler's part of the request to the quote; answers whether anything changed.
     */
    public abstract boolean process(JObject jRequest, JObject jResponse) throws Exception;

    /**
     * The instruction that sends the changed data back to the page.
     */
    public abstract Instruction getInstruction();

    /**
     * Appends to the response's "Messages" array, creating it on the first message so later ones
     * join the same array.
     */
    void addMessage(JObject joResponse, String strMessage) {
        JArray ja = joResponse.getArrayForKey("Messages");
        if (ja == null) {
            ja = new JArray();
            joResponse.set("Messages", ja);
        }
        ja.add(strMessage);
    }

    boolean convBoolean(JObject jRequest, String strKey) {
        boolean b;
        // When getStringForKey yields null the value is read as a JSON boolean; otherwise the text
        // is converted by NString.convertStringToBoolean.
        if (jRequest.getStringForKey(strKey) == null)
            b = jRequest.getBooleanForKey(strKey);
        else
            b = NString.convertStringToBoolean(jRequest.getStringForKey(strKey));
        return b;
    }

    String convBooleanYN(JObject jRequest, String strKey) {
        return (convBoolean(jRequest, strKey) ? "Y" : "N");
    }
    Date convDate(JObject jRequest, String strKey) {
        return DateUtil.parseDateTime(jRequest.getStringForKey(strKey));
    }

}
