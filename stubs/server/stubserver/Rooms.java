package stubserver;

/**
 * Analysts and the text-live rooms.
 */
final class Rooms {
    private Rooms() {
    }

    static void register(StubServer s) {
    }
}
