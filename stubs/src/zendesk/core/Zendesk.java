// Stand-in for the Zendesk SDK core (com.zendesk:core, not served): there is no support desk.
// As with the real SDK before init (which the app never calls), no providers are given out.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    public ProviderStore provider() {
        return null;
    }
}
