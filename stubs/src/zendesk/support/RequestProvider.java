// Part of the Zendesk Support stand-in (see Support).
package zendesk.support;

import com.zendesk.service.ZendeskCallback;
import java.util.List;

public interface RequestProvider {
    void getAllRequests(ZendeskCallback<List<Request>> callback);

    void markRequestAsRead(String requestId, int commentCount);
}
