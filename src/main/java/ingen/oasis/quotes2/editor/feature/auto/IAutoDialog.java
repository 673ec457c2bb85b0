package ingen.oasis.quotes2.editor.feature.auto;

/**
 * A history dialog that lists kit options; a panel calls select when the user picks one.
 */
public interface IAutoDialog {

	/**
	 * Called with the option whose Use button was pressed.
	 */
	void select(KitOrAssembly koa);

}
