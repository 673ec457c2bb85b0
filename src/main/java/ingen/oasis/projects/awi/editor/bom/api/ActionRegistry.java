/*
 * Maps action names to a fixed set of BOM editor action objects and hands them out from one shared
 * instance. The first call to getInstance builds that instance, and its constructor registers
 * every action under the name the action reports. Callers then look an action up by name or ask
 * for the default action, which is an UpdateAndGetBom.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.projects.awi.editor.bom.api.actions.AddRowAndGetBOM;
import ingen.oasis.projects.awi.editor.bom.api.actions.ApplyFormula;
import ingen.oasis.projects.awi.editor.bom.api.actions.ApplyMathFunctions;
import ingen.oasis.projects.awi.editor.bom.api.actions.BidDate;
import ingen.oasis.projects.awi.editor.bom.api.actions.BidExpirationDate;
import ingen.oasis.projects.awi.editor.bom.api.actions.BidName;
import ingen.oasis.projects.awi.editor.bom.api.actions.BidStatus;
import ingen.oasis.projects.awi.editor.bom.api.actions.ChangeLayout;
import ingen.oasis.projects.awi.editor.bom.api.actions.Configurator;
import ingen.oasis.projects.awi.editor.bom.api.actions.CopyLineAbove;
import ingen.oasis.projects.awi.editor.bom.api.actions.CopyType;
import ingen.oasis.projects.awi.editor.bom.api.actions.CreateSpecificationPage;
import ingen.oasis.projects.awi.editor.bom.api.actions.DeleteLayout;
import ingen.oasis.projects.awi.editor.bom.api.actions.FilterMaterialAction;
import ingen.oasis.projects.awi.editor.bom.api.actions.ForceBOMUpdate;
import ingen.oasis.projects.awi.editor.bom.api.actions.GetStaticSettings;
import ingen.oasis.projects.awi.editor.bom.api.actions.GetUserActivity;
import ingen.oasis.projects.awi.editor.bom.api.actions.MoveRowDownAndGetBOM;
import ingen.oasis.projects.awi.editor.bom.api.actions.MoveRowUpAndGetBOM;
import ingen.oasis.projects.awi.editor.bom.api.actions.NewLayout;
import ingen.oasis.projects.awi.editor.bom.api.actions.PasteRows;
import ingen.oasis.projects.awi.editor.bom.api.actions.RADate;
import ingen.oasis.projects.awi.editor.bom.api.actions.RemoveRow;
import ingen.oasis.projects.awi.editor.bom.api.actions.RepriceLines;
import ingen.oasis.projects.awi.editor.bom.api.actions.SaveCopyRows;
import ingen.oasis.projects.awi.editor.bom.api.actions.SetPriceHistoryPart;
import ingen.oasis.projects.awi.editor.bom.api.actions.SetPriceLookupPart;
import ingen.oasis.projects.awi.editor.bom.api.actions.SpreadProfit;
import ingen.oasis.projects.awi.editor.bom.api.actions.ToggleOption;
import ingen.oasis.projects.awi.editor.bom.api.actions.UpdateAndGetBom;
import ingen.oasis.projects.awi.editor.bom.api.actions.UpdateLayoutAndGetBOM;

import java.util.HashMap;

// This class is a singleton
public class ActionRegistry {
    /**
     * Keyed by each action's getName() value, so the lookup key comes from the action itself and
     * not from any string written here.
     */
    HashMap<String, IAction> hmActions = new HashMap();
    /**
     * Held in its own field and also registered in the map, so it can be reached both by name and
     * through getDefaultAction.
     */
    IAction actionDefault = new UpdateAndGetBom();
    
    /**
     * Stays null until the first getInstance call creates the registry.
     */
    static ActionRegistry one = null;
    /**
     * Creates the registry on first use and returns that same object on every later call.
     */
    public static ActionRegistry getInstance(){
        if ( one == null ){
            one = new ActionRegistry();
        }
        return one;
    }
    /**
     * Registers the actions in the listed order; if two actions report the same name, the one
     * added later replaces the earlier one in the map.
     */
    private ActionRegistry(){  
        add ( actionDefault );
        add(new ForceBOMUpdate());
        add(new GetStaticSettings());
        add(new UpdateLayoutAndGetBOM());
        add(new MoveRowUpAndGetBOM());
        add(new MoveRowDownAndGetBOM());
        add(new AddRowAndGetBOM());
        add(new RemoveRow());
        add(new ChangeLayout());
        add(new DeleteLayout());
        add(new SaveCopyRows());
        add(new PasteRows());
        add(new ApplyFormula());
        add(new CopyType());
        add(new CopyLineAbove());
        add(new ToggleOption());
        add(new ApplyMathFunctions());
        add(new RepriceLines());
        add(new Configurator());
        add(new GetUserActivity());
        add(new ingen.oasis.projects.awi.editor.bom.api.actions.UndoBuffer());
        add(new NewLayout());
        add(new BidDate());
        add(new BidName());
        add(new RADate());
        add(new BidStatus());
        add(new BidExpirationDate());
        add(new FilterMaterialAction());
        add(new CreateSpecificationPage());
        add(new SpreadProfit());
        add(new SetPriceLookupPart());
        add(new SetPriceHistoryPart());
    }
    
    /**
     * Uses HashMap.put, so adding an action whose name is already present overwrites the old entry
     * rather than keeping both.
     */
    public final void add ( IAction action ){ hmActions.put(action.getName(), action); }
    
    /**
     * Returns null when no action is registered under the given name, since HashMap.get gives null
     * for a missing key.
     */
    public IAction getAction ( String name ){ return hmActions.get(name); }
    /**
     * Returns the same UpdateAndGetBom object that was registered in the map, not a new one.
     */
    public IAction getDefaultAction (){ return actionDefault; }
}
