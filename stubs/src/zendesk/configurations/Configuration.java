// Part of the Zendesk Support stand-in (see zendesk.support.Support): a screen's configuration.
package zendesk.configurations;

public interface Configuration {
}
