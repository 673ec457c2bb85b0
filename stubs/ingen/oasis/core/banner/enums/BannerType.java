// Stand-in for the platform enum ingen.oasis.core.banner.enums.BannerType, written from its callers.
package ingen.oasis.core.banner.enums;

/**
 * How a banner is shown: TILE on the home page, DETAIL when opened full size.
 */
public enum BannerType {
	TILE, DETAIL
}
