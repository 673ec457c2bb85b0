package ingen.oasis.quotes2.data;

import static ingen.oasis.quotes2.QuotesFixture.onEDT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The editor's undo and redo: a change made without a checkpoint of its own (as the pricing
 * functions make them) is undone and redone, repeatedly, and the saved quote's stamp stays.
 */
class QuoteCheckpointTest {

	static BigDecimal price(QUOTE q) {
		return q.getLine(0).getDistributorPrice();
	}

	@Test
	void pricingChangeUndoesAndRedoesKeepingTheSaveStamp() throws Exception {
		UserContext context = QuotesFixture.freshDatabase("checkpoint");
		QUOTE q = QuotesFixture.savedQuote(context, "Undo Plaza", null, "10", "100");
		Date dateSaved = q.getUpdateDate();

		QuoteCheckpoint ck = new QuoteCheckpoint(context, q);
		ck.checkpoint();
		q.getLine(0).setDistributorPrice(new BigDecimal("120"));

		for (int n = 0; n < 2; n++) {
			onEDT(() -> {
				ck.undo(null);
				return null;
			});
			assertEquals(0, new BigDecimal("100").compareTo(price(q)), "undo gives the price before the change");
			assertEquals(dateSaved.getTime(), q.getUpdateDate().getTime(), "the last save's stamp stays");
			onEDT(() -> {
				ck.redo(null);
				return null;
			});
			assertEquals(0, new BigDecimal("120").compareTo(price(q)), "redo gives the change back");
		}
		ck.cleanup();
	}
}
