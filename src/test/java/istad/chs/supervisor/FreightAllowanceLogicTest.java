package istad.chs.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Freight terms of the seed manufacturer: allowed from $2,500 of sell, minimum order $250 net. */
class FreightAllowanceLogicTest {

	@BeforeAll
	static void database() {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:freight" + System.nanoTime());
		System.clearProperty("oasis.user");
	}

	FreightAllowanceLogic order(String strSell, String strNet) throws Exception {
		UserContext context = UserLogin.getContext();
		FreightAllowanceLogic fal = new FreightAllowanceLogic(context);
		fal.setManufacturerID("ACME");
		fal.setTotalSellPrice(new BigDecimal(strSell));
		fal.setTotalNetPrice(new BigDecimal(strNet));
		return fal;
	}

	@Test
	void allowanceFollowsTheTermsUnlessForced() throws Exception {
		assertEquals("Freight Allowed", order("3000", "2700").getFreightAllowedString());

		FreightAllowanceLogic fal = order("1000", "900");
		assertEquals(40, fal.getFreightAllowedCode());
		assertEquals("Plus Freight", fal.getFreightAllowedString());
		fal.setForceFreightAllowed(true);
		assertEquals("Freight Allowed", fal.getFreightAllowedString());

		FreightAllowanceLogic small = order("300", "200");
		assertTrue(small.isBelowMinimumOrder());
		assertEquals("Plus Freight", small.getFreightAllowedString());
		assertEquals("$250.00", small.getManufacturer().getMinString());
	}
}
