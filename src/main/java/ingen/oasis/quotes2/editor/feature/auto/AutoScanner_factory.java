/*
 * Holds one shared AutoScanner, created on first use unless setFactory has supplied one.
 */
package ingen.oasis.quotes2.editor.feature.auto;

public class AutoScanner_factory {

    static AutoScanner as;

    public static void setFactory(AutoScanner asP) {
        as = asP;
    }  
    
    public static AutoScanner getInstance() {
        if (as == null) as = new AutoScanner();
        return as;
    } 
    
}
