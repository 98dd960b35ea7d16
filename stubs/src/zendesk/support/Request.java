// Part of the Zendesk Support stand-in (see Support): a support ticket.
package zendesk.support;

import java.util.Date;

public interface Request {
    String getId();

    RequestStatus getStatus();

    Date getCreatedAt();

    Long getCommentCount();
}
