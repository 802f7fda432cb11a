package stubserver;

/**
 * Lectures, encyclopedia, finance commentary, the live programme list, reminders, the live room and its chat, replays.
 */
final class Video {
    private Video() {
    }

    static void register(StubServer s) {
    }
}
