// Part of the Zendesk Support stand-in (see zendesk.support.Support): the screen is not served.
package zendesk.support.request;

public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }
}
