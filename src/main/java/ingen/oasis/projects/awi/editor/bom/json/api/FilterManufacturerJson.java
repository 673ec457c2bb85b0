/*
 * Builds a small JSON object that describes one manufacturer for filtering. The constructor stores
 * a name and a prefixed id, and setIsFiltered adds a flag. getJson returns a new JObject parsed
 * from the internal object's JSON text, and returns an empty object, after logging, if that parse
 * throws.
 */
package ingen.oasis.projects.awi.editor.bom.json.api;

import norian.json.JObject;
import norian.util.Debug;

public class FilterManufacturerJson {
  
  private JObject json = new JObject();
  private static final String MANUFACTURER_NAME_KEY = "name";
  private static final String MANUFACTURER_ID_KEY = "id";
  private static final String IS_FILTERED_KEY = "isFiltered";
  
  public FilterManufacturerJson(
      String manufactureName, String manufacturerID, boolean isResell) {
    setName(manufactureName);
    setID(manufacturerID, isResell);
  }

  public void setIsFiltered(boolean isFiltered) {
    json.set(IS_FILTERED_KEY, isFiltered);
  }
  
  public String getID() {
    return json.getStringForKey(MANUFACTURER_ID_KEY);
  }

  public JObject getJson() {
    try {
      return new JObject(json.getJSON());
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      return new JObject();
    }
  }
  
  private void setID(String manufacturerID, boolean isResell) {
        json.set(MANUFACTURER_ID_KEY, createName(manufacturerID, isResell));
  }
  
  /**
   * The prefix records the resell flag inside the id. For example, "42" gives "Resell:42" when
   * isResell is true and "Commissioned:42" when it is false, and getID returns this prefixed form
   * rather than the raw id.
   */
  private String createName(String manufacturerID, boolean isResell) {
    StringBuilder name = new StringBuilder();
    if (isResell) {
      name.append("Resell:");
    } else {
      name.append("Commissioned:");
    }
    name.append(manufacturerID);
    return name.toString();
  }
  
  private void setName(String manufactureName) {
      json.set(MANUFACTURER_NAME_KEY, manufactureName);
  }
  

}
