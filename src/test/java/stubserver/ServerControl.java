package stubserver;

/**
 * Test code only: what the tests change on the stand-in server. AppHost calls it through the system
 * class loader, which also holds StubServer.
 */
public final class ServerControl {

    private ServerControl() {
    }

    /** Makes the Google account e-mail a monthly subscriber. */
    public static void markSubscribed(String email) {
        StubServer.subscribed.add(StubServer.key(email));
    }

    /** Sets (or, with null, removes) a catalogue setting and returns what it was. */
    public static String setting(String key, String value) {
        return value == null ? StubServer.cat.settings.remove(key) : StubServer.cat.settings.put(key, value);
    }
}
