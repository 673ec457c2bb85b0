/*
 * Base for the quote-API instructions. Each subclass decides from its requested field names
 * whether it has anything to do, then writes its own part of the JSON response for a quote. The
 * shared helpers turn a request key into a set of field names, build a contact object from
 * selected fields, and format values through one shared Styles instance.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public abstract class Instruction
   {
   private static Styles  style     = Styles.getInstance();
   static final String[] CONTACT_FIELD_LIST  = {"FirstName", "MiddleName", "LastName", "EMail"};

   public abstract boolean hasInstruction();

   public abstract void addJSON(JObject jResponse, QuoteData qd) throws Exception;

   /**
    * A key holding an array contributes each non-null string as it is; a key holding a string is
    * split on commas and trimmed, so "FirstName, EMail" gives {FirstName, EMail}. When the key has
    * neither form, the set is empty.
    */
   final HashSet getHSFromList(JObject jRequest, String strKey)
      {
      HashSet<String>   hs = new HashSet<>();
      if (jRequest.getArrayForKey(strKey) != null)
         {
         JArray ja = jRequest.getArrayForKey(strKey);
         for (int n = 0; n < ja.getSize(); n++)
            if (ja.getString(n) != null)
               hs.add(ja.getString(n));
         }

      else if (jRequest.getStringForKey(strKey) != null)
         for (String strI : NString.splitBy(jRequest.getStringForKey(strKey), ','))
            hs.add(strI.trim());
      return hs;
      }

   /**
    * Keys come out in CONTACT_FIELD_LIST order; "*" selects all four, and requested names outside
    * the list are ignored.
    */
   JObject getContact(CHSC_CONTACTS contact, HashSet<String> hsContact)
      {
      JObject joContact = new JObject();
      for (String str : CONTACT_FIELD_LIST)
         if (hsContact.contains("*") || hsContact.contains(str))
            switch (str)
               {
               case "FirstName":    joContact.set("FirstName", contact.getFirstName()); break;
               case "MiddleName":   joContact.set("MiddleName", contact.getMiddleName()); break;
               case "LastName":     joContact.set("LastName", contact.getLastName()); break;
               case "EMail":        joContact.set("EMail", contact.getEMail()); break;
               }
      return joContact;
      }

   String formatCurrency(BigDecimal bd)
      {
      return style.CFormat(bd);
      }
   String formatPercent(BigDecimal bd)
      {
      return style.P2Format100(bd);
      }
   String formatNumber(BigDecimal bd)
      {
      return style.NFormat(bd);
      }
   String formatDate(Date date)
      {
      return style.SDFormat(date);
      }
   }
