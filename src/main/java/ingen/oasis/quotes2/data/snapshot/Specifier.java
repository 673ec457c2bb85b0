/*
 * Holds one quote contact's distributor, contact, responsible user and role, built from a
 * CHSC_QUOTECONTACT or from a "Specifier" XML node. addXMLNode writes the same shape that the XML
 * constructor reads. DistributorID is an attribute. The contact DBID and ContactID are attributes
 * of a "Contact" child. ResponsibleUserID and Role are child node values.
 */
package ingen.oasis.quotes2.data.snapshot;

import istad.chs.quotes.CHSC_QUOTECONTACT;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Specifier {
    String strDistributorID;
    String strContactDBID;
    int nContactID;
    String strResponsibleUserID;
    String strRole;
    public Specifier(CHSC_QUOTECONTACT qc) throws Exception {
        strDistributorID = qc.getDistributorID();
        strContactDBID = qc.getContactDBID();
        nContactID = qc.getContactID();
        strResponsibleUserID = qc.getResposibleUserID();
        strRole = qc.getRole();
    }
    /**
     * Only the distributor ID decides blankness, so a specifier with a contact or role but no
     * distributor still counts as blank.
     */
    public boolean isBlank(){
        return NString.blank(strDistributorID);
    }
    public Specifier(IXMLNode n){
        strDistributorID = n.getAttributeValue("DistributorID");

        IXMLNode nContact = n.getNodeAtPath("Contact");

        // With no Contact child, the DBID stays null and the contact ID stays 0.
        if(nContact!=null){
            strContactDBID = nContact.getAttributeValue("DBID");
            nContactID = norian.math.Integer.parse(nContact.getAttributeValue("ContactID"));
        }

        strResponsibleUserID = n.getNodeValueAtPath("ResponsibleUserID");

        strRole = n.getNodeValueAtPath("Role");
    }
    public IXMLNode addXMLNode(IXMLNode nRoot){
        IXMLNode n = nRoot.addNew();
        n.setNodeName("Specifier");
        n.setAttribute("DistributorID", strDistributorID);

        if(!NString.blank(strResponsibleUserID)){
            n.addNew("ResponsibleUserID", strResponsibleUserID);
        }

        // Contact is written only for a non-blank DBID, so a contact ID without a DBID is dropped
        // and reads back as 0.
        if(!NString.blank(strContactDBID)){
            IXMLNode nContact = n.addNew();
            nContact.setNodeName("Contact");
            nContact.setAttribute("DBID", strContactDBID);
            nContact.setAttribute("ContactID", "" + nContactID);
        }

        if(!NString.blank(strRole)){
            n.addNew("Role", strRole);
        }
        return n;
    }
    public String getDistributorID() {
        return strDistributorID;
    }
    public String getContactDBID() {
        return strContactDBID;
    }

    public int getContactID() {
        return nContactID;
    }

    public String getResponsibleUserID() {
        return strResponsibleUserID;
    }

    public String getRole() {
        return strRole;
    }


}
