// Part of the Zendesk Support stand-in (see Support).
package zendesk.support;

public interface ProviderStore {
    RequestProvider requestProvider();
}
