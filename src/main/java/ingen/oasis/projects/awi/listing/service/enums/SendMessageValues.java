/*
 * Holds the preference keys and built-in defaults for the email subject and body on six
 * send-message tabs, plus the "Subject" and "Message" tokens that choose between them.
 * getForSpecifiedSendMessageTab reads the stored text for a tab and field from the global
 * preferences, passing the built-in text as the fallback. saveForSpecifiedSendMessageTab writes a
 * value under the same key. Both methods switch on the tab names listed in tabNames, so adding a
 * tab needs three new constants, an entry in tabNames and a case in each switch.
 */
package ingen.oasis.projects.awi.listing.service.enums;

import istad.chs.UserContext;

import norian.util.NString;

public enum SendMessageValues {

    // Message parameters placeholders
    DEFAULT_MESSAGE ("\n\n{Signature}\n\n\nReference:\nProject: {Project}\nQuote# {QuoteNumber}\nPO# {PONumber}\n"),

    // Mail Quote parameters
    SEND_MESSAGE_QUOTE_SUBJECT_ID("Quote_Email_Subject"),
    /**
     * Each tab has three constants: a *_SUBJECT_ID preference key, a *_SUBJECT_VALUE default
     * subject and a *_MESSAGE_ID preference key. There is no per-tab body default, because every
     * message branch falls back to DEFAULT_MESSAGE.
     */
    SEND_MESSAGE_QUOTE_SUBJECT_VALUE("Quote: {Project}"),
    SEND_MESSAGE_QUOTE_MESSAGE_ID("Quote_Email_Message"),

    // Mail BOM parameters
    SEND_MESSAGE_BOM_SUBJECT_ID("QuoteBOM_Email_Subject"),
    SEND_MESSAGE_BOM_SUBJECT_VALUE("Bill of material for {Project}"),
    SEND_MESSAGE_BOM_MESSAGE_ID("QuoteBOM_Email_Message"),

    // Mail Spec Registration parameters
    SEND_MESSAGE_SPEC_REGISTRATION_SUBJECT_ID ("QuoteSpecReg_Email_Subject"),
    SEND_MESSAGE_SPEC_REGISTRATION_SUBJECT_VALUE("Spec Registration for {Project}"),
    SEND_MESSAGE_SPEC_REGISTRATION_MESSAGE_ID("QuoteSpecReg_Email_Message"),

    // Mail RFQ parameters
    SEND_MESSAGE_RFQ_SUBJECT_ID("QuoteRFQ_Email_Subject"),
    SEND_MESSAGE_RFQ_SUBJECT_VALUE("RFQ for {Project}"),
    SEND_MESSAGE_RFQ_MESSAGE_ID("QuoteRFQ_Email_Message"),

    // Mail Office Copy parameters
    SEND_MESSAGE_OFFICE_COPY_SUBJECT_ID("QuoteOfficeCopy_Email_Subject"),
    SEND_MESSAGE_OFFICE_COPY_SUBJECT_VALUE("Office Copy for {Project}"),
    SEND_MESSAGE_OFFICE_COPY_MESSAGE_ID("QuoteOfficeCopy_Email_Message"),

    // Mail Breakout parameters
    SEND_MESSAGE_BREAKOUT_SUBJECT_ID("QuoteBreakout_Email_Subject"),
    SEND_MESSAGE_BREAKOUT_SUBJECT_VALUE("Quote Breakout for {Project}"),
    SEND_MESSAGE_BREAKOUT_MESSAGE_ID("QuoteBreakout_Email_Message"),

    // TOKEN OR KEYS
    SUBJECT_KEY("Subject"),
    /**
     * Both methods test the type argument only against SUBJECT_KEY, so any type other than
     * "Subject" selects the message field.
     */
    MESSAGE_KEY("Message");

    /**
     * This is the string returned by value(). For the *_ID constants it is a preference key, and
     * for the *_VALUE constants and DEFAULT_MESSAGE it is default text.
     */
    private String option;
    /**
     * These are the tab names the two switch methods recognise. They must match the case labels
     * exactly, including letter case.
     */
    static String[] tabNames = {"Quote", "BOM", "SpecReg", "RFQ", "OfficeCopy", "Breakout"};

    public static String[] getTabNames (){
        return tabNames;
    }

    /**
     * Reads one field for one tab. For example, tabName "BOM" with type "Subject" reads key
     * QuoteBOM_Email_Subject with default "Bill of material for {Project}". The same tab with type
     * "Message" reads QuoteBOM_Email_Message with DEFAULT_MESSAGE as the default. Every branch
     * fetches the global preferences with a null argument.
     */
    public static String getForSpecifiedSendMessageTab (UserContext userContext, String type, String tabName) throws Exception {
        // The result stays empty when no case matches, which is what any unrecognised tab name
        // returns.
        String result = "";
        // A String switch compares with equals, so "bom" does not match "BOM", and a null tabName
        // throws NullPointerException here.
        switch (tabName) {
            case "Quote":
                // "Subject" pairs the tab's subject key with its own default subject, and every
                // other type pairs the message key with DEFAULT_MESSAGE.
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_QUOTE_SUBJECT_ID.value(),SEND_MESSAGE_QUOTE_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null). get(SEND_MESSAGE_QUOTE_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;

            case "BOM":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_BOM_SUBJECT_ID.value(), SEND_MESSAGE_BOM_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_BOM_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;

            case "SpecReg":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_SPEC_REGISTRATION_SUBJECT_ID.value(), SEND_MESSAGE_SPEC_REGISTRATION_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_SPEC_REGISTRATION_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;

            case "RFQ":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_RFQ_SUBJECT_ID.value(), SEND_MESSAGE_RFQ_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_RFQ_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;

            case "OfficeCopy":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_OFFICE_COPY_SUBJECT_ID.value(), SEND_MESSAGE_OFFICE_COPY_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_OFFICE_COPY_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;

            case "Breakout":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_BREAKOUT_SUBJECT_ID.value(), SEND_MESSAGE_BREAKOUT_SUBJECT_VALUE.value());
                } else {
                    result = userContext.getGlobalPreferences(null).get(SEND_MESSAGE_BREAKOUT_MESSAGE_ID.value(), DEFAULT_MESSAGE.value());
                }
                break;
        }
        return result;
    }

    SendMessageValues(String option) {
        this.option = option;
    }

    public String value() {
        return option;
    }

    /**
     * Stores savedValue under the same key that getForSpecifiedSendMessageTab reads for that tab
     * and field, so later reads return it instead of the default. An unrecognised tab name matches
     * no case and stores nothing, without raising an error.
     */
    public static void saveForSpecifiedSendMessageTab (UserContext userContext, String type, String tabName, String savedValue) throws Exception {
        switch (tabName){
            case "Quote":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_QUOTE_SUBJECT_ID.value(),savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_QUOTE_MESSAGE_ID.value(), savedValue);
                }
                break;

            case "BOM":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_BOM_SUBJECT_ID.value(), savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_BOM_MESSAGE_ID.value(), savedValue);
                }
                break;

            case "SpecReg":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_SPEC_REGISTRATION_SUBJECT_ID.value(), savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_SPEC_REGISTRATION_MESSAGE_ID.value(), savedValue);
                }
                break;

            case "RFQ":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_RFQ_SUBJECT_ID.value(), savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_RFQ_MESSAGE_ID.value(), savedValue);
                }
                break;

            case "OfficeCopy":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_OFFICE_COPY_SUBJECT_ID.value(), savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_OFFICE_COPY_MESSAGE_ID.value(), savedValue);
                }
                break;

            case "Breakout":
                if (NString.equals(type, SUBJECT_KEY.value())) {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_BREAKOUT_SUBJECT_ID.value(), savedValue);
                } else {
                    userContext.getGlobalPreferences(null).set(SEND_MESSAGE_BREAKOUT_MESSAGE_ID.value(), savedValue);
                }
                break;
        }
    }
}
