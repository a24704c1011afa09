/*
 * Stand-in server (see StubServer): the orphan areas' paths (brands, countries, exhibitions, news,
 * purchases, samples, old account paths).
 */
package stubserver;

final class Extra {
    private Extra() {}

    static void routes(StubServer s) {
    }
}
