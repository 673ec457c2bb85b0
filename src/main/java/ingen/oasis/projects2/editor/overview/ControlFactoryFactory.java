/*
 * Replaceable factory for overview control factories. setFactory can install a subclass; otherwise
 * getInstance lazily creates a default that builds plain ControlFactory objects.
 */
package ingen.oasis.projects2.editor.overview;

public class ControlFactoryFactory
{
    static ControlFactoryFactory fact;

    public static void setFactory(ControlFactoryFactory f)
    {
        fact = f;
    }

    public static ControlFactoryFactory getInstance()
    {
        if (fact == null)
            fact = new ControlFactoryFactory();
        return fact;
    }

    public ControlFactory getNewControlFactory(ProjectEditorOverview ed)
    {
        return new ControlFactory (ed);
    }
}
