// Stand-in for Zendesk Support (com.zendesk:support, not served): no support desk, so, as before
// init (which the app never calls), no providers are given out.
package zendesk.support;

public enum Support {
    INSTANCE;

    public ProviderStore provider() {
        return null;
    }
}
