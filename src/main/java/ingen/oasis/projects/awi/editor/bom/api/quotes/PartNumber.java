/*
 * Reuses the Catalog column unchanged except for its display name, "Part".
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

public class PartNumber extends Catalog {

    @Override
    public String getName() {
        return "Part";
    }
}
