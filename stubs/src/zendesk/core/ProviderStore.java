// Part of the Zendesk core stand-in (see Zendesk).
package zendesk.core;

public interface ProviderStore {
    PushRegistrationProvider pushRegistrationProvider();
}
