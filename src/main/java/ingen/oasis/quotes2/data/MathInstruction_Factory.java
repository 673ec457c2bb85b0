/*
 * Hands out parsed MathInstruction objects through one lazily created shared factory, which
 * setInstance can replace. A formula is parsed once for each combination of formula, default
 * source and target, for example the key "s*1.1:0:1". Later calls with the same three values get
 * the same cached instance.
 */
package ingen.oasis.quotes2.data;

import java.util.Hashtable;

public class MathInstruction_Factory
{
	static MathInstruction_Factory fact;

	Hashtable hCache = new Hashtable();

	public static MathInstruction_Factory getInstance()
	{
    	if (fact == null) fact = new MathInstruction_Factory();
    	return fact;
	}//getInstance()
	
	public static void setInstance(MathInstruction_Factory factory)
	{
    	fact = factory;
	}//setInstance()

	public MathInstruction getInstruction(String strF, int nDefaultSource, int nTarget)
	{
		String strKey = strF + ":" + nDefaultSource + ":" + nTarget;
		MathInstruction instruction;
		instruction = (MathInstruction) hCache.get(strKey);
		if (instruction == null)
		{
			instruction = new MathInstruction(strF, nDefaultSource, nTarget);
			hCache.put(strKey, instruction);
		}

    	return instruction;

	}//getInstruction()


}//MathInstruction_Factory
