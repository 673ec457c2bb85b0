// Stand-in for the platform class ingen.oasis.core.find.SpecifierRole_Condition, written from its callers.
package ingen.oasis.core.find;

/**
 * The specifier role criterion; the project holds its working copy
 * (ingen.oasis.quotes2.feature.find.SpecifierRole_Condition).
 */
public class SpecifierRole_Condition extends ingen.oasis.quotes2.feature.find.SpecifierRole_Condition {
}
