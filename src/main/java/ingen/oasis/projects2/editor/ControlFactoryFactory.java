/*
 * Holds one replaceable factory for project-editor control factories; getInstance lazily makes a
 * default, and setFactory lets another instance, such as a subclass, take over.
 */
package ingen.oasis.projects2.editor;

public class ControlFactoryFactory {

    static ControlFactoryFactory fact;

    public static void setFactory(ControlFactoryFactory factory) {
        fact = factory;
    }

    public static ControlFactoryFactory getInstance() {
        if (fact == null) {
            fact = new ControlFactoryFactory();
        }
        return fact;
    }

    public ControlFactory getNewControlFactory(ProjectEditor ed) {
        return new ControlFactory(ed);
    }
}
