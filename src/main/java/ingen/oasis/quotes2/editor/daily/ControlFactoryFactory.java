/*
 * A replaceable singleton that gives the daily QuoteEditor its ControlFactory, building a new one
 * on each request.
 */
package ingen.oasis.quotes2.editor.daily;

public class ControlFactoryFactory {
	static ControlFactoryFactory fact;
	/**
	 * Passing null is allowed; the next getInstance call then creates a default factory again.
	 */
	public static void setFactory(ControlFactoryFactory f){
		fact = f;
	}
	/**
	 * @return the fact
	 */
	public static ControlFactoryFactory getInstance() {
		if(fact == null){
			fact = new ControlFactoryFactory();
		}
		return fact;
	}
	/**
	 * A subclass installed through setFactory can override this to hand the editor a different
	 * control factory.
	 */
	public ControlFactory getNewControlFactory(QuoteEditor ed){
		return new ControlFactory(ed);
	}
}
