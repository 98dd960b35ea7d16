// Part of the Zendesk Support stand-in (see zendesk.support.Support): the screen is not served,
// so show() opens nothing.
package zendesk.support.requestlist;

import android.content.Context;
import zendesk.configurations.Configuration;

public final class RequestListActivity {
    private RequestListActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public void show(Context context, Configuration... configurations) {
        }
    }
}
