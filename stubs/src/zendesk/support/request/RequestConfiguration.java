// Part of the Zendesk Support stand-in (see zendesk.support.Support): the request screen is not
// served, so show() opens nothing.
package zendesk.support.request;

import android.content.Context;
import java.util.List;
import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

public final class RequestConfiguration implements Configuration {
    private RequestConfiguration() {
    }

    public static final class Builder {
        public Builder withCustomFields(List<CustomField> fields) {
            return this;
        }

        public Builder withRequestSubject(String subject) {
            return this;
        }

        public Builder withRequestId(String requestId) {
            return this;
        }

        public Configuration config() {
            return new RequestConfiguration();
        }

        public void show(Context context, Configuration... configurations) {
        }
    }
}
