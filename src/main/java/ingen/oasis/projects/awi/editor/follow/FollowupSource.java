/*
 * Binds editor controls to a project phase and its per-distributor bid follow-ups, and handles the
 * editor's follow-up actions. Fixed control names map to phase fields, while names shaped as a
 * distributor ID plus a suffix are split to find a follow-up in the follow-up model's customer
 * list. getValue, setValue and actionPerformed share the pbfu field, which holds the follow-up
 * last looked up; the QESaveCustomer action saves that one. Failures in reads, writes and actions
 * are logged rather than thrown.
 */
package ingen.oasis.projects.awi.editor.follow;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.projects.awi.editor.general.GeneralSource;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;

import java.util.Date;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class FollowupSource extends GeneralSource {

    /**
     * Last follow-up found by getFollowUp, or null; it serves both as the lookup cache and as the
     * record that QESaveCustomer saves.
     */
    CHSC_PROJECTBIDFOLLOWUP pbfu;

    @Override
    public void setURI(String uri) throws Exception {
        // The URI is decoded before the base class sees it, so GeneralSource receives the plain
        // text rather than its percent-encoded form.
        uri = Internet.url_decode(uri);
        super.setURI(uri);
    }

    @Override
    public Object getValue(String controlName, int row) {
        // Stays null when the control name is not recognised, the follow-up is not found, or a
        // lookup throws, since the exception is only logged.
        Object value = null;
        try {
            // A null control name makes the String switch throw NullPointerException, which the
            // catch below logs, leaving value null.
            switch (controlName) {
                case "GCAwarded":
                    value = getProjectModel().getPhase().getGCAwarded();
                    break;
                case "GCName":
                    value = getProjectModel().getPhase().getGCFullText();
                    break;
                case "ECAwarded":
                    value = getProjectModel().getPhase().getECAwarded();
                    break;
                case "ECName":
                    value = getProjectModel().getPhase().getECFullText();
                    break;
                case "LowDistributorAwarded":
                    value = getProjectModel().getPhase().getLowDistributorAwarded();
                    break;
                case "LowDistributorName":
                    value = getProjectModel().getPhase().getLowDistributorID();
                    break;
                default:
                    // Per-distributor controls are named as the distributor ID followed by a field
                    // suffix; e.g. 'ACME-Committed' strips to 'ACME' and reads that follow-up's
                    // committed value.
                    if (controlName.endsWith("-Committed")) {
                        // The local pbfu shadows the field, but getFollowUp has already stored the
                        // same object in the field.
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-Committed");
                        if (pbfu != null) {
                            value = pbfu.getCommitted();
                        }
                    } else if (controlName.endsWith("-FollowedBy")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(
                                controlName, "-FollowedBy");
                        if (pbfu != null) {
                            value = pbfu.getFollowedUserID();
                        }
                    } else if (controlName.endsWith("-FollowupNotes")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(
                                controlName, "-FollowupNotes");
                        if (pbfu != null) {
                            value = pbfu.getFollowupNotes();
                        }
                    } else if (controlName.endsWith("-SubmittedOn")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-SubmittedOn");
                        if (pbfu != null) {
                            value = pbfu.getSubmittedOn();
                        }
                    } else if (controlName.endsWith("-ReturnedOn")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-ReturnedOn");
                        if (pbfu != null) {
                            value = pbfu.getSubmittalReturnedOn();
                        }
                    } else if (controlName.endsWith("-SubmittedTo")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-SubmittedTo");
                        if (pbfu != null) {
                            // The submitted-to contact's name; none, or one not on file, shows empty.
                            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(getContext(), pbfu.getSubmittedToContactDBID(), pbfu.getSubmittedToContactID());
                            value = cnt == null ? null : cnt.getFullName();
                        }
                    }
                    break;
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    CHSC_PROJECTBIDFOLLOWUP getFollowUpFromControlName(String controlName, String suffix) throws Exception {
        // Removes the suffix to leave the distributor ID, e.g. 'ACME-ReturnedOn' with
        // '-ReturnedOn' gives 'ACME'.
        String distributorID = NString.replace(controlName, suffix, "");
        return getFollowUp(distributorID);
    }

    // Keeps the last looked-up follow-up cached in pbfu, or null when none matched
    CHSC_PROJECTBIDFOLLOWUP getFollowUp(String distributorID) throws Exception {
        // A repeat lookup for the cached distributor returns it without rescanning, so reading
        // several controls of one distributor scans the list once; a different ID clears the cache
        // first, so a miss leaves pbfu null.
        if (pbfu == null || !pbfu.getDistributorID().equals(distributorID)) {
            pbfu = null;
            // A null customer list is treated as no match.
            if (getFollowUpModel().getCustomers() != null) {
                for (CHSC_PROJECTBIDFOLLOWUP followUp : getFollowUpModel().getCustomers()) {
                    // The first follow-up whose distributor ID equals the target wins; later
                    // duplicates are never reached.
                    if (followUp.getDistributorID().equals(distributorID)) {
                        pbfu = followUp;
                        break;
                    }
                }
            }
        }
        return pbfu;
    }

    @Override
    public void setValue(String controlName, int row, Object value) {
        try {
            switch (controlName) {
                case "GCAwarded":
                    // Awarded flags are stored as 'Y' or 'N', from whatever convertToBoolean makes
                    // of the control value.
                    getProjectModel().getPhase().setGCAwarded(convertToBoolean(value) ? "Y" : "N");
                    break;
                case "GCName":
                    getProjectModel().getPhase().setGCFullText((String) value);
                    break;
                case "ECAwarded":
                    getProjectModel().getPhase().setECAwarded(convertToBoolean(value) ? "Y" : "N");
                    break;
                case "ECName":
                    getProjectModel().getPhase().setECFullText((String) value);
                    break;
                case "LowDistributorAwarded":
                    getProjectModel().getPhase().setLowDistributorAwarded(convertToBoolean(value) ? "Y" : "N");
                    break;
                case "LowDistributorName":
                    getProjectModel().getPhase().setLowDistributorID((String) value);
                    break;
                default:
                    // Same naming rule as getValue; a follow-up that cannot be found is skipped,
                    // and a non-null value of the wrong type makes the String or Date casts throw
                    // ClassCastException, which the catch logs.
                    if (controlName.endsWith("-Committed")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-Committed");
                        if (pbfu != null) {
                            pbfu.setCommitted(convertToString(value));
                        }
                    } else if (controlName.endsWith("-FollowedBy")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(
                                controlName, "-FollowedBy");
                        if (pbfu != null) {
                            pbfu.setFollowedUserID((String) value);
                        }
                    } else if (controlName.endsWith("-FollowupNotes")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(
                                controlName, "-FollowupNotes");
                        if (pbfu != null) {
                            pbfu.setFollowupNotes((String) value);
                        }
                    } else if (controlName.endsWith("-SubmittedOn")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-SubmittedOn");
                        if (pbfu != null) {
                            pbfu.setSubmittedOn((Date) value);
                        }
                    } else if (controlName.endsWith("-ReturnedOn")) {
                        CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUpFromControlName(controlName, "-ReturnedOn");
                        if (pbfu != null) {
                            pbfu.setSubmittalReturnedOn((Date) value);
                        }
                    } else if (controlName.endsWith("-SubmittedTo")) {
                        getFollowUpFromControlName(controlName, "-SubmittedTo");
                    } else if (controlName.endsWith("-CustomerTipText")) {
                    }
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events without a command are ignored before any transaction is started.
        if (e == null || e.getActionCommand() == null) {
            return;
        }
        // The transaction context is closed when the block ends, whether the command succeeds or
        // throws; exceptions are logged, not rethrown.
        try (UserContext newContext = getContext().startTransaction()) {
            String command = e.getActionCommand();
            switch (command) {
                case "AddFollowUp":
                    String note = e.getEnvironment().getControlRegistry().getControlValue("AddText", "");
                    // A blank note adds nothing and skips the frame reload.
                    if (!NString.blank(note)) {
                        getFollowUpModel().addFollowUp(newContext.getUserID(), note);
                        e.getEnvironment().reloadFrame();
                    }
                    break;
                case "QESavePhase":
                    // Values are gathered from the control registry first, then the phase is saved
                    // on the transaction's connection.
                    e.getEnvironment().getControlRegistry().getValues();
                    getProjectModel().getPhase().save(newContext.getAnyConnection());
                    break;
                case "QESaveCustomer":
                    e.getEnvironment().getControlRegistry().getValues();
                    // Saves only the follow-up last looked up into pbfu; when none was found,
                    // nothing is saved.
                    if (pbfu != null) {
                        pbfu.save(newContext.getAnyConnection());
                    }
                    break;
                default:
                    // E.g. 'ACME-AddCustomerTip' reads text from the control
                    // 'ACME-CustomerTipText' and adds it as a customer note for ACME's follow-up,
                    // using that follow-up's followed user.
                    if (command.endsWith("-AddCustomerTip")) {
                        String distributorID = NString.replace(command, "-AddCustomerTip", "");
                        String text = e.getEnvironment().getControlRegistry().getControlValue(distributorID + "-CustomerTipText", "");
                        if (!NString.blank(text)) {
                            CHSC_PROJECTBIDFOLLOWUP pbfu = getFollowUp(distributorID);
                            if (pbfu != null) {
                                getFollowUpModel().addCustomerNote(pbfu.getDistributorID(), null, -1, pbfu.getFollowedUserID(), text);
                            }
                        }
                    }
                    // Any command not matched by a case above, including tip commands, is then
                    // passed on to GeneralSource.
                    super.actionPerformed(e);
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

}
