package ingen.oasis.quotes.awi.tile.backlog;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * This takes a given dataset,
 * It holds the counts per identifier and day offset, condensed in 
 * space
 * 
 */
public class DataSet {
    /**
     * Counts for one data set, keyed "id:dayOffset" where the offset counts days back from the end
     * date. Example: "u7:0" holds u7's count on the end date, "u7:3" the count three days earlier.
     */
    DataSets dss;
    
    String strName;     //Name of this dataset
 
    HashMap<String, Integer> hm = new HashMap<>(); //Our Primary Data Storage Mechanism

    HashSet<String> hs = new HashSet<>(); //Our set of item id's (UserID, ManagerID, etc... )

    
    public int getTotalCount(){
        int n = 0;
        for(Integer i:hm.values())
            n+=i;
        return n;
    }
    
    /**
     * This matches the whole identifier, so "u1" does not count keys for "u10". The total covers
     * every day offset.
     */
    public int getTotalCountForIdentifier(String identifier){
        int n = 0;
        for (String strT : hm.keySet()) {
            if (strT.startsWith(identifier + ":") && strT.indexOf(':', identifier.length() + 1) < 0) {
                Integer i = hm.get(strT);
                n+=i;
            }
        }
        return n;
    }
    
    public int getTotalCountForIdentifierForToday(String identifier){
        int n = 0;
        // Offset 0 is the end date, so only the single key "id:0" can match.
        identifier += ":0";
        for (String strT : hm.keySet()) {
            if (strT.equals(identifier)) {
                Integer i = hm.get(strT);
                n+=i;
            }
        }
        return n;
    }

    
    
    /**
     * This build it from Database
     * @param context Context to use
     * @param dss Master DataSet
     * @param strName name of this dataset
     * @param strQuery Query we'll use to get data
     */
   public DataSet(UserContext context, DataSets dss, String strName, String strQuery) throws Exception
    {
       this.dss = dss;
       this.strName = strName;       
      
       // Each row must hold ID, date and count, in that order. A null date throws on compareTo.
       try(Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);
        ) {

            while (rset.next()) { //For each ResultSet Item
                                             
                int nCol = 1; //For Sequential Data Entry
                String strID = rset.getString(nCol++); //Item id
                Date date = rset.getDate(nCol++); 
                  
                int nCount = rset.getInt(nCol++);              
                
                //Record ID
              
                if(date.compareTo(dss.getEndDate()) <= 0)
                {
                    hs.add(strID); //First add ID into hashset

                    //Calculate Offset, save 
                    int nOffsetDays = (int) DateUtil.daysBetweenDates(dss.getEndDate(), date);
                    if(nOffsetDays >= 0)
                    {

                        //Format: userid:0
                        //Format: userid:1
                        //etc..

                        String strKey = strID + ":" + nOffsetDays; //Makes a key which can identify User ID AND day offset, ":" can seperate them


                        Integer i = hm.get(strKey);
                        if(i == null)
                        {
                            i = nCount;
                        } else {
                            // Rows with the same ID and day are summed. Example: counts 2 and 3
                            // for "u7:1" store 5.
                            i = i + nCount;
                        }
                        if(i > 100)
                        {
                            int i1 = 10;
                        }

                        hm.put(strKey, i); //Store to reference later

                    }
                } else 
                {
                    Debug.getInstance().log("Date in future: " + date);
                }
            } //End Of Looping Through Records

        } //AutoCloseable Resources Closed
   } //End of Constructor

   
   
    /**
    * Adds ALL of the data to the model
    * 
    * @param model 
    */
   public void addAllToModel(DayModel model)
   {
       // The day-of-week offset shifts each offset into the model's grid, and anything that lands
       // past weeks*7 days is dropped. Example: with 5 weeks (35 days), offset 33 plus a shift of
       // 2 gives 35, which is left out.
       int nDays = model.getWeeks() * 7; //Depending on the number of weeks, we can increase our day count
      
       //FOR EACH ID IN THE KEYSET
       for(String strKey : hm.keySet())
       {
            // The split also splits on any ':' inside an ID, and keys that do not give exactly two
            // parts are skipped.
            String astrKey[] =  NString.splitBy(strKey, ':'); //userid:0
            if(astrKey.length == 2) //Normally this would always be 2
            {
                //Get the Day Offset
                int nDay = norian.math.Integer.parse(astrKey[1]);
                if(nDay >= 0)
                {
                    //If we are in period that matters
                    nDay = nDay + dss.getDayOfWeekOffset(); //Just simple recalc, no crazy tricks
                    if(nDay < nDays) //If we are within the model's days
                    {
                        //getCount 
                        Integer i = hm.get(strKey); //Get from hashMap
                        if(i != null)
                        {
                            model.addCount(nDay, i);
                        }                        
                        
                    }
                } 
            } //End If (key has 2 elements)
           
       } //End of Loop through all of our keys
       
   }
   
   /**
    * Will add all the MATCHING elements to the model, where the ID matches
    * the requested parameter
    * @param model
    * @param strIDMatch 
    */
   public void addMatchingToModel(DayModel model, String strIDMatch)
   {
       int nDays = model.getWeeks() * 7; //Depending on the number of weeks, we can increase our day count
      
       //FOR EACH ID IN THE KEYSET
       for(String strKey : hm.keySet())
       {
            String astrKey[] =  NString.splitBy(strKey, ':'); //userid:0
            // A null strIDMatch matches nothing here unless NString.equals treats two nulls as
            // equal.
            if(astrKey.length == 2 && NString.equals(strIDMatch, astrKey[0])) //Normally this would always be 2
            {
                //Get the Day Offset
                int nDay = norian.math.Integer.parse(astrKey[1]);
                if(nDay >= 0)
                {
                    //If we are in period that matters
                    nDay = nDay + dss.getDayOfWeekOffset(); //Just simple recalc, no crazy tricks
                    if(nDay < nDays) //If we are within the model's days
                    {
                        //getCount 
                        Integer i = hm.get(strKey); //Get from hashMap
                        if(i != null)
                        {
                            model.addCount(nDay, i);
                        }                        
                        
                    }
                } 
            } //End If (key has 2 elements)
           
       } //End of Loop through all of our keys
       
   }
   
   public HashSet<String> getIdentifiers()
   {
       return hs;
   }
   
   /**
    * The Constructor when loading from XML
    * @param dss
    * @param n 
    */
   
  public DataSet(DataSets dss, IXMLNode n)
  {
      this.dss = dss;
      this.strName = n.getAttributeValue("name");
           
      //Add All Identifiers      
      if(n.getNodeAtPath("Identifiers").getChildren() != null)
      {
        for(IXMLNode nID : n.getNodeAtPath("Identifiers").getChildren())
            hs.add(nID.getNodeValue());
      }
      
      //Add All Data
      if(n.getNodeAtPath("Data").getChildren() != null)
      {
        for(IXMLNode nElement : n.getNodeAtPath("Data").getChildren())                
        {
             String strKey = nElement.getNodeValue();
             int nCount = nElement.getAttributeIntValue("count");
             
             hm.put(strKey, nCount);
        }
      }

   }

  public String getName()
  {
      return strName;
  }
  
  /**
   * Writes the layout that the XML constructor reads back: the IDs as values of ID nodes, and each
   * key as an Element value with its count attribute.
   */
  public IXMLNode getXML()
  {
      IXMLNode n = new XMLNode();
      n.setNodeName("DataSet");
      n.setAttribute("name", strName);
      
      IXMLNode nIDs = n.addNew();
      nIDs.setNodeName("Identifiers");
      
      for(String id : hs)
      {
          IXMLNode nID = nIDs.addNew();
          nID.setNodeName("ID");
          nID.setNodeValue(id);
      }
      
      
      IXMLNode nData = n.addNew();
      nData.setNodeName("Data");
      
      for(String str : hm.keySet())
      {
          IXMLNode nElement = nData.addNew();
          nElement.setNodeName("Element");
          nElement.setAttribute("count",""+hm.get(str));
          nElement.setNodeValue(str);
      }
      
      return n;
  }
  
}
