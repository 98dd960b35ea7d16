// Part of the Zendesk core stand-in (see Zendesk).
package zendesk.core;

import com.zendesk.service.ZendeskCallback;

public interface PushRegistrationProvider {
    void unregisterDevice(ZendeskCallback<Void> callback);
}
