package stubserver;

/**
 * The app shell: home banners, the app version (issue: app shell).
 */
final class Shell {
    private Shell() {
    }

    static void register(StubServer s) {
    }
}
