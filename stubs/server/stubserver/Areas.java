package stubserver;

/** Registers every part of the replacement backend with the server. */
final class Areas {
    private Areas() {
    }

    static void registerAll(StubServer s) {
        Account.register(s);
        Shell.register(s);
        Messages.register(s);
        Market.register(s);
        News.register(s);
        Video.register(s);
        Rooms.register(s);
        AllWin.register(s);
        Misc.register(s);
    }
}
