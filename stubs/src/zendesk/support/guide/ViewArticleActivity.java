// Part of the Zendesk Support stand-in (see zendesk.support.Support): the screen is not served.
package zendesk.support.guide;

import zendesk.configurations.Configuration;

public final class ViewArticleActivity {
    private ViewArticleActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Configuration config() {
            return new Configuration() {
            };
        }
    }
}
