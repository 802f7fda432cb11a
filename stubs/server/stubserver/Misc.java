package stubserver;

/**
 * The remaining screens: the online classroom and the web portal pages.
 */
final class Misc {
    private Misc() {
    }

    static void register(StubServer s) {
    }
}
