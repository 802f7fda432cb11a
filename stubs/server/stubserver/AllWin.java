package stubserver;

/**
 * The premium analyst room: comments, likes, pinned posts, strategies, one-to-one.
 */
final class AllWin {
    private AllWin() {
    }

    static void register(StubServer s) {
    }
}
