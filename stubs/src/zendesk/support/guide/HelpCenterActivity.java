// Part of the Zendesk Support stand-in (see zendesk.support.Support): the support desk screens
// are not served, so show() opens nothing.
package zendesk.support.guide;

import android.content.Context;
import java.util.List;
import zendesk.configurations.Configuration;

public final class HelpCenterActivity {
    private HelpCenterActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Builder withArticlesForCategoryIds(List<Long> categoryIds) {
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            return this;
        }

        public void show(Context context, Configuration... configurations) {
        }
    }
}
