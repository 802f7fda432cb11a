package stubserver;

/**
 * Quotes, minute charts, the raw quote push and price alerts.
 */
final class Market {
    private Market() {
    }

    static void register(StubServer s) {
    }
}
