package stubserver;

/**
 * Site mail and device registrations.
 */
final class Messages {
    private Messages() {
    }

    static void register(StubServer s) {
    }
}
