/*
 * Holds one replaceable factory: setFactory installs a subclass supplying its own ControlFactory,
 * and getInstance otherwise lazily creates this default.
 */
package ingen.oasis.projects2.editor.bid;

/**
 * A factory for creating ControlFactorys.
 */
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

	public ControlFactory getNewControlFactory(ProjectEditorBid ed)
	{
		return new ControlFactory(ed);
	}
}
