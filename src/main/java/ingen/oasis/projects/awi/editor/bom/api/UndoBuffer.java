/*
 * Provides undo, redo and crash recovery for a quote being edited by saving numbered XML snapshots
 * of the quote and its lines to disk. A per-quote control XML file records the first, current and
 * last snapshot numbers, along with an update sequence counter. It also lists which users have
 * edited the quote recently and which change signatures they made. logUpdate writes a new snapshot
 * and records the user. undo and redo move the current pointer and reload that snapshot through
 * restore, which rebuilds the quote from the XML that getXML produced.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.util.Internet;
import istad.util.StringExtras;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class UndoBuffer {

   /**
    * Upper bound on LastFile − FirstFile. Older snapshots beyond this span are deleted by
    * logUpdate.
    */
   static final int nMaxChanges = 100;

   UserContext context;
   QUOTE quote;
   IXMLNode nControl;
   IXMLNode nUpdates = null;
   HashMap<String, String> hmSignatureUser;
   HashSet<String> hUpdateUsers;

   /**
    * Any failure to read or parse the control file, including a missing file, leaves a fresh
    * control node with no pointer attributes.
    */
   public UndoBuffer(UserContext context, IQuoteTransactionSet qts) {
      this.context = context;
      quote = (QUOTE)qts.getQuote();
      try (FileReader fr = new FileReader(getRecoveryControleFile())) {
         nControl = DocReader.getInstance().parse(fr, false);
      } catch (Exception ex) {
         nControl = new XMLNode();
         nControl.setNodeName("UndoBufferControl");
      }
   }

   /**
    * Web sessions use the shared temp directory; desktop sessions use ~/.oasis/QuoteAutoSave,
    * which is created when missing.
    */
   public static File getAutoSaveDirectory() {
      File fileQAS;
      if (DBLogin.isWEB()) {
         fileQAS = TempFile.getTempDirectoryFile();
      } else {
         File fileBoot = new File( System.getProperty("user.home") );
         fileQAS = new File(fileBoot, ".oasis");
         fileQAS = new File(fileQAS, "QuoteAutoSave");
         fileQAS.mkdirs();
      }
      return fileQAS;
   }

   File getFile(int nFile) {
      // Snapshot files are named Q<quoteID>-C<n>.xml, and getInteger parses n back out of that
      // pattern.
      File file = new File(getAutoSaveDirectory(), "Q" + quote.getQuoteID() + "-C" + nFile + ".xml");
      return file;
   }

   File getRecoveryControleFile() {
      File file = new File(getAutoSaveDirectory(), "Q" + quote.getQuoteID() + "_Recovery.xml");
      return file;
   }

   /**
    * Deletes every snapshot for this quote and resets all three pointers to -1 before rewriting
    * the control file. The Users and Updates children of the control node are kept.
    */
   public void cleanup() throws Exception {
      String strBase = "Q" + quote.getQuoteID() + "-C";
      File[] files = getAutoSaveDirectory().listFiles();
      if (files != null) {
         for(File f : files) {
            if (f.getName().startsWith(strBase)) f.delete();
         }
      }
      getRecoveryControleFile().delete();
      nControl.setAttribute("LastFile", "-1");
      nControl.setAttribute("CurrentFile", "-1");
      nControl.setAttribute("FirstFile", "-1");
      RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
   }

   public boolean hasRecovery() {
      return getActiveRecoveryFile() != null;
   }

   /**
    * Recovery applies only when the control file holds exactly the single character Y. In that
    * case the snapshot with the highest number among files starting with Q<quoteID>- is returned.
    * A read IOException yields null.
    */
   public File getActiveRecoveryFile() {
      File file = null;
      try {
         byte[] bytes = RWFile.readBytes(getRecoveryControleFile());
         if (bytes != null && bytes.length == 1) {
            String strContent = new String(bytes);
            if (strContent.equals("Y")) {
               String strKey = "Q" + quote.getQuoteID() + "-";
               File fileAutoDir = getAutoSaveDirectory();
               File[] files = fileAutoDir.listFiles(new FilenameFilter() {
                  @Override
                  public boolean accept(File dir, String strName) {
                     return strName.startsWith(strKey);
                  }
               });
               for(File f : files) {
                  if (file == null || getInteger(file) < getInteger(f)) file = f;
               }
            }
         }
      } catch (IOException ex) { /* No recovery file */ }
      return file;
   }

   /**
    * Splits the name on "." and then on "-". For example, Q12-C7.xml gives Q12-C7 and xml, then
    * Q12 and C7, and stripping C leaves 7. Any other shape returns -1.
    */
   int getInteger(File f) {
      int n = -1;
      String strN = f.getName();
      String[] astr = StringExtras.tokenize(strN, ".");
      if (astr.length == 2) {
          astr = StringExtras.tokenize(astr[0], "-");
         if (astr.length == 2) {
            String strNumber = StringExtras.removeChars(astr[1], "C");
            n = Intenger.parse(strNumber);
         }
      }
      return n;
   }

   /**
    * Moves back one snapshot only while CurrentFile is above FirstFile. The update sequence is
    * bumped even when there is nothing to undo.
    */
   public void undo() throws Exception {
      int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
      int nFirstFile = nControl.getAttributeIntValue("FirstFile");
      if (nCurrentFile > nFirstFile) {
         nCurrentFile--;
         nControl.setAttribute("CurrentFile", "" + nCurrentFile);
         restore( getFile(nCurrentFile));
         nControl.setAttribute("CurrentFile", "" + nCurrentFile);
         RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
      }
      updateUpdateSequence();
   }

   void updateUpdateSequence() {
      int nSequence = getUpdateSequence();
      nControl.setAttribute("update_sequence", "" + (nSequence+1));
   }

   /**
    * A stored value below zero, as on a fresh control node, is reported as 1.
    */
   public int getUpdateSequence() {
      int n = nControl.getAttributeIntValue("update_sequence");
      if (n < 0) n = 1;
      return n;
   }

   /**
    * Unlike undo, this bumps the update sequence only when a redo actually happened.
    */
   public void redo() throws Exception {
      int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
      int nLastFile = nControl.getAttributeIntValue("LastFile");
      if (nCurrentFile < nLastFile) {
         nCurrentFile++;
         nControl.setAttribute("CurrentFile", "" + nCurrentFile);
         restore( getFile(nCurrentFile));
         nControl.setAttribute("CurrentFile", "" + nCurrentFile);
         RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
         updateUpdateSequence();
      }
   }

   /**
    * With bWriteCheckpoint set, any snapshots after the current one are deleted first, so a new
    * edit discards the redo history. The snapshot is then written as CurrentFile + 1. For example,
    * after cleanup the pointers are -1, so the first snapshot is C0 and FirstFile becomes 0. When
    * First = 1 and Last = 102, the span of 101 exceeds 100, so file 1 is deleted and First becomes
    * 2.
    */
   public void logUpdate(boolean bWriteCheckpoint, List<String> alUpdateSignatures) throws Exception {
      int nCurrentFile = nControl.getAttributeIntValue("CurrentFile");
      int nFirstFile = nControl.getAttributeIntValue("FirstFile");
      int nLastFile = nControl.getAttributeIntValue("LastFile");
      if (bWriteCheckpoint) {
         if (nCurrentFile < nLastFile) {
            for(int nIndex=nCurrentFile+1; nIndex <= nLastFile; nIndex++) getFile(nIndex).delete();
         }
         String strXML = getXML();
         File file = getFile(nCurrentFile+1);
         RWFile.writeString(file, strXML);
         nCurrentFile++;
         if (nFirstFile < 0) {
            nFirstFile = nCurrentFile;
         }
         nLastFile = nCurrentFile;
         if (nLastFile - nFirstFile > nMaxChanges) {
            int nNewFirstFile = nLastFile - nMaxChanges;
            for(int nIndex=nFirstFile; nIndex < nNewFirstFile; nIndex++) getFile(nIndex).delete();
            nFirstFile = nNewFirstFile;
         }
         updateUpdateSequence();
      }
      // The rest runs whether or not a checkpoint was written. It stamps this user's LastUpdate,
      // records each signature with its user and time, and then saves the pointers and control
      // file.
      IXMLNode nUsers = nControl.getNodeAtPath("Users");
      if (nUsers == null) {
         nUsers = nControl.addNew();
         nUsers.setNodeName("Users");
      }
      IXMLNode nUser = null;
      if (nUsers.getChildren() != null) {
         for (IXMLNode n : nUsers.getChildren()) {
            if (n.getAttributeValue("UserID").equals(context.getUserID())) {
               nUser = n;
               break;
            }
         }
      }
      if (nUser == null) {
         nUser = nUsers.addNew();
         nUser.setNodeName("User");
         nUser.setAttribute("UserID", context.getUserID());
         nUser.setAttribute("FullName", context.getFullName());
      }
      nUser.setAttribute("LastUpdate", DateUtil.getDatabaseStandard(context.getDBTime(), true));
      if (alUpdateSignatures != null) for(String strSignature : alUpdateSignatures) {
         IXMLNode nUpdate = getUpdates().addNew();
         nUpdate.setNodeName("Update");
         nUpdate.setAttribute("Signature", strSignature);
         nUpdate.setAttribute("UserID", context.getUserID());
         nUpdate.setAttribute("Date", DateUtil.getDatabaseStandard(context.getDBTime(), true));
      }
      nControl.setAttribute("CurrentFile", "" + nCurrentFile);
      nControl.setAttribute("FirstFile", "" + nFirstFile);
      nControl.setAttribute("LastFile", "" + nLastFile);
      RWFile.writeString(getRecoveryControleFile(), DocWriter.getInstance().getString(nControl));
   }

   /**
    * Loaded once per instance. When an existing Updates node is found, entries dated more than 30
    * seconds ago are removed by comparing the formatted date strings.
    */
   IXMLNode getUpdates() {
      if (nUpdates == null) {
         nUpdates = nControl.getNodeAtPath("Updates");
         if (nUpdates == null) {
            nUpdates = nControl.addNew();
            nUpdates.setNodeName("Updates");
         } else {
            if (nUpdates.getChildren() != null) {
               Calendar cal = Calendar.getInstance();
               cal.add(Calendar.SECOND, -30);
               String strOld = DateUtil.getDatabaseStandard(cal.getTime(), true);
               ArrayList<IXMLNode> alRemove = new ArrayList<>();
               for(IXMLNode n : nUpdates.getChildren()) {
                  if (n.getAttributeValue("Date").compareTo(strOld) < 0) alRemove.add(n);
               }
               for(IXMLNode n : alRemove) {
                  nUpdates.remove(n);
               }
            }
         }
      }
      return nUpdates;
   }

   /**
    * Built once and cached, so signatures logged after the first call are not added to this map.
    */
   HashMap<String, String> getSignatureUser() {
      if (hmSignatureUser == null) {
         hmSignatureUser = new HashMap<>();
         if (getUpdates().getChildren() != null) {
            for(IXMLNode n : getUpdates().getChildren()) {
               hmSignatureUser.put(n.getAttributeValue("Signature"), n.getAttributeValue("UserID"));
            }
         }
      }
      return hmSignatureUser;
   }

   /**
    * Maps each signature made by another user to that user's background colour. Signatures whose
    * user has no colour set are skipped.
    */
   public HashMap<String, String> getUpdateMap() {
      HashMap<String, String> hm = new HashMap<>();
      for(String strSignature : getSignatureUser().keySet()) {
         if (!NString.equals(getSignatureUser().get(strSignature), context.getUserID())) {
            UserColorRegistry.ColorSet set = UserColorRegistry.getInstance().getUserColorSet(getSignatureUser().get(strSignature));
            if (set != null) hm.put(strSignature, set.getBackgroundColor());
         }
      }
      return hm;
   }

   /**
    * Collects users whose LastUpdate is within the last 90 seconds. The set is computed once per
    * instance.
    */
   public HashSet<String> getUpdateUsers() {
      if (hUpdateUsers == null) {
         hUpdateUsers = new HashSet<>();
         Calendar cal = Calendar.getInstance();
         cal.add(Calendar.SECOND, -90);
         String strOld = DateUtil.getDatabaseStandard(cal.getTime(), true);
         IXMLNode nUsers = nControl.getNodeAtPath("Users");
         if (nUsers != null && nUsers.getChildren() != null) {
            for(IXMLNode n : nUsers.getChildren()) {
               if (n.getAttributeValue("LastUpdate").compareTo(strOld) > 0) {
                  hUpdateUsers.add(n.getAttributeValue("UserID"));
               }
            }
         }
      }
      return hUpdateUsers;
   }

   /**
    * Writes one element per selected column, with the value passed through Internet.normalize. A
    * null value is marked with NULL="1" and has no text, which restore reads back as null rather
    * than as an empty string.
    */
   void getDBOXML(StringBuffer sb, DBObject dbo) {
      sb.append("<" + dbo.getTableName() + ">\n");
      String[] strs = dbo.getSelectListColumnNames();
      for (int nIndex = 0; nIndex < strs.length; nIndex++) {
         String strValue = dbo.get(strs[nIndex]);
         sb.append("<" + strs[nIndex]);
         if (strValue == null) sb.append(" NULL=\"1\" ");
         sb.append(">");
         if (strValue != null) sb.append(Internet.normalize(strValue));
         sb.append("</" + strs[nIndex] + ">\n");
      }
      sb.append("</" + dbo.getTableName() + ">\n");
   }

   public String getXML() {
      StringBuffer sb = new StringBuffer();
      sb.append("<TRANSACTION>\n");
      getDBOXML(sb, quote);
      for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
         getDBOXML(sb, quote.getLine(nIndex));
      }
      sb.append("</TRANSACTION>\n");
      return sb.toString();
   }

   public void restore(File file) throws Exception {
      try (
         FileInputStream fis = new FileInputStream(file);
      ) {
         restore(fis);
      }
   }

   /**
    * Lines are removed from the last index down to the first, so each removal leaves the remaining
    * indices valid. Only tables named CHSC_QUOTE and CHSC_QUOTELINE are applied. Each restored
    * line has its four formulas cleared, and the quote stays in recalculating mode until every
    * table has been read.
    */
   public void restore(InputStream stream) throws Exception {
      for (int nIndex = quote.getRowCount()-1; nIndex >= 0; nIndex--) quote.removeLine(nIndex);
      IXMLNode nRoot = DocReader.getInstance().parse(new InputStreamReader(stream), false);
      for(IXMLNode nTable : nRoot.getChildren()) {
         switch(nTable.getNodeName()) {
            case "CHSC_QUOTE":
               for(IXMLNode nField : nTable.getChildren()) {
                  String strField = nField.getNodeName();
                  if (NString.equals(nField.getAttributeValue("NULL"), "1")) quote.setByName(strField, null);
                  else quote.setByName(strField, nField.getNodeValue());
               }
               break;
            case "CHSC_QUOTELINE":
               QUOTELINE line = quote.addLineNoUnique(-1);
               line.setDistributorFormula(null);
               line.setLevel1Formula(null);
               line.setLevel2Formula(null);
               line.setLevel3Formula(null);
               quote.setRecalculating(true);
               for(IXMLNode nField : nTable.getChildren()) {
                  String strField = nField.getNodeName();
                  if (NString.equals(nField.getAttributeValue("NULL"), "1")) line.setByNameForce(strField, null);
                  else line.setByNameForce(strField, nField.getNodeValue());
               }
               break;
         }
      }
      quote.setRecalculating(false);
   }
}
