/*
 * Installs a quotes EDI map factory as the shared instance, then hands this class's Boot.xml
 * resource to the boot sequence.
 */
package ingen.oasis.projects2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.quotes.share.EDIMapFactory;

import java.net.URL;

public class Boot implements IBoot
{
    public void registerFeatures(BootSequence bs)
    {
        ingen.oasis.interapp.quotes.EDIMapFactory.setInstance(new EDIMapFactory());
        URL url = getClass().getResource("Boot.xml");
        bs.readXML(url);
    }
}
