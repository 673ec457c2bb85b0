/*
 * Provides a customer-tab control for the bid editor that outputs only a fixed main element with a
 * router-view tag and holds no value of its own. initControl stores the registry and config node,
 * applies style attributes and registers the control. bind records the data source and row, and
 * setValues may rewrite the control's name through the registry's script engine. Most setters are
 * empty, and the value getters return null.
 */
package ingen.oasis.projects.awi.editor.customers.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class BidEditorCustomerTab extends Component implements IControlNWW {
    private IControlRegistry cr;
    /**
     * Config node taken from the style set in initControl and returned by getAWWConfig.
     */
    private IXMLNode n;
    private IControlData cd;
    private int nRow;
    @Override
    public void write(PageContext pc, Writer os) throws IOException {
        // The markup is constant: no bound data or attributes reach the output.
        os.write("<main id=\"bidEditorCustomerTab\">\n <router-view> </router-view> \n</main>");
    }

    @Override
    public void post(PageContext pc) {

    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        // cr is set only here, so setValues and getControlRegistry need initControl to have run
        // first.
        this.cr=cr;
        this.n = set.getComponent();
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),cf,cr,this,set);
        cr.addComponent(this);


    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return this.cr;
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl=null;
        // A parent that is not an IControl is reported as no parent (null).
        if(getParent() instanceof IControl){
            ctrl= (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        // Returns a new empty list on each call.
        ArrayList<IControl> al = new ArrayList<IControl>();
        // this control has no child controls
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {

    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public void setDataAttribute(String str) {

    }

    @Override
    public void setDataFormat(String str) {

    }

    @Override
    public void setCaption(String str) {

    }

    @Override
    public void setCaptionColor(String str) {

    }

    @Override
    public void bind(IControlData ctrl, int nRow) throws Exception {
        // These are stored only for getControlData and getRow; nothing else in this class reads
        // them.
        this.cd= ctrl;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception {

    }

    @Override
    public void setValues() throws Exception {

    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // A name starting with "{" is treated as a script expression. It is evaluated with this
        // control set on the engine, and the name is replaced by the string result. Later calls
        // evaluate it again only if that result also starts with "{".
        if( getName() != null && getName().startsWith("{" ) ){
            AWIScriptEngine ae = this.cr.getScriptEngine();
            ae.setControl(this);
            ae.eval(getName());
            setName(ae.getStringResult());
        }
    }

    @Override
    public String getStringValue() {
        // No value is held here: both value getters return null, and the value setters ignore
        // their input.
        return null;
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object o) {

    }

    @Override
    public void setStringValue(String str) {

    }

    @Override
    public IControlData getControlData() {
        return this.cd;
    }

    @Override
    public int getRow() {
        return this.nRow;
    }
}
