/*
 * Process-wide, switchable source of project ControlFactory instances: setFactory swaps in a
 * subclass, and getInstance creates a default lazily when none was set.
 */
package ingen.oasis.quotes2.editor.project;

public class ControlFactoryFactory 
{
	static ControlFactoryFactory fact;

	public static void setFactory(ControlFactoryFactory f)
	{
		fact = f;
	}
	
	
	public static ControlFactoryFactory getInstance()
	{
		if (fact == null) fact = new ControlFactoryFactory();
		
		return fact;
	}
	
	public ControlFactory getNewControlFactory(QuoteEditor ed)
	{
		return new ControlFactory(ed);
	}
	
	
	
}
