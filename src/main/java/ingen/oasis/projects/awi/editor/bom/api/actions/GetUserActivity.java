/*
 * Handles the "GetUserActivity" action by calling the project editor state's
 * getUserUpdateInformation. The static field and the array helper are not used here.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import norian.json.JArray;

public class GetUserActivity implements IAction {

       
    static String strJSON;
    
    @Override    
    public String getName() {
        return "GetUserActivity";
    }

    JArray getArray(String str) {
        JArray ja = new JArray();
        if (str != null) {
            ja.add(str);
        }
        return ja;
    }

    @Override    
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState act) throws Exception {

        ActionState actQ = (ActionState)act;
        actQ.getUserUpdateInformation();

    }
}
