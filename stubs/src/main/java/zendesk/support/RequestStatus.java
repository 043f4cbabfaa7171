// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the state of a support request.
package zendesk.support;

public enum RequestStatus {
    New, Open, Pending, Hold, Solved, Closed
}
