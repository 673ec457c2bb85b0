// Stand-in for the platform interface ingen.oasis.core.awi.nww.IControlRegistry, written from its callers.
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.AWIScriptEngine;

/** The registry of a web page: controls add themselves while they are built. */
public interface IControlRegistry extends ingen.oasis.core.awi.IControlRegistry
{
	void addComponent(IControlNWW ctrl);
	AWIScriptEngine getScriptEngine();
}
