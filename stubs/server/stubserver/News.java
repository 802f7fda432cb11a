package stubserver;

/**
 * News, news flash, the financial calendar, non-farm issues, research reports, long vs short.
 */
final class News {
    private News() {
    }

    static void register(StubServer s) {
    }
}
