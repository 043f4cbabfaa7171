// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a value of a ticket field.
package zendesk.support;

public class CustomField {
    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }


}
