/*
 * Turns a list of conversation items into the ordered list of cell descriptors that the messaging
 * screen renders, each pairing an id, a data object, a layout resource and a view class.
 * buildCells is the single entry point: it optionally appends a synthetic typing item, asks the
 * props factory for one Author per item, then picks a cell type per item by runtime type checks.
 * Every cell that can be acted on gets a small callback object that asks the MessagingController
 * for an event and passes it to the shared EventListener. The mapper holds no mutable state, so
 * repeated calls with the same input build equivalent cells.
 */
package zendesk.classic.messaging.ui;

import androidx.annotation.RestrictTo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import zendesk.classic.messaging.AgentDetails;
import zendesk.classic.messaging.Attachment;
import zendesk.classic.messaging.Engine;
import zendesk.classic.messaging.EventListener;
import zendesk.classic.messaging.MessagingCallbacks;
import zendesk.classic.messaging.MessagingController;
import zendesk.classic.messaging.MessagingEvent;
import zendesk.classic.messaging.MessagingItem;
import zendesk.classic.messaging.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MessagingCellMapper {
    // Constant id shared by every typing indicator cell.
    static final String typingIndicatorId = UUID.randomUUID().toString();
    /**
     * Fallback with an empty name and not a bot, used when the typing state carries no agent
     * details, so the typing branch can call getAgentName and isBot on it.
     */
    private static final AgentDetails defaultAgentDetails = new AgentDetails("", "", false);

    /**
     * Supplies the timestamp for the synthetic typing item; no other cell reads it.
     */
    private final TimeProvider.Clock clock;
    /**
     * Receives every event built by the per-cell action objects; one listener is shared by all
     * cells from one call.
     */
    private final EventListener eventListener;
    /**
     * Builds the MessagingEvent for each user action (copy, delete, retry, option or article
     * click) before it is handed to eventListener.
     */
    private final MessagingController queryActions;
    /**
     * Handed unchanged to every agent-side cell data object together with its avatar.
     */
    private final AvatarView cellActionHandler;
    /**
     * Called once per agent-side cell to build the avatar data from that item's AgentDetails.
     */
    private final AgentAvatarMapper agentAvatarFactory;
    /**
     * Chooses between the stacked and the default layout for response option cells.
     */
    private final boolean useStackedResponseOptions;
    private final MessagingCellPropsFactory cellPropsFactory;

    /**
     * Package-private; all collaborators are stored as given and used only inside buildCells and
     * the action objects it creates.
     */
    MessagingCellMapper(
            MessagingCellPropsFactory cellPropsFactory,
            TimeProvider.Clock clock,
            EventListener eventListener,
            MessagingController queryActions,
            AvatarView cellActionHandler,
            AgentAvatarMapper agentAvatarFactory,
            boolean useStackedResponseOptions) {
        this.cellPropsFactory = cellPropsFactory;
        this.clock = clock;
        this.eventListener = eventListener;
        this.queryActions = queryActions;
        this.cellActionHandler = cellActionHandler;
        this.agentAvatarFactory = agentAvatarFactory;
        this.useStackedResponseOptions = useStackedResponseOptions;
    }

    /**
     * Returns an empty list for a null input, otherwise one cell per recognised item in input
     * order, with the typing cell last when someone is typing. Items matching no branch are
     * dropped, so the result can be shorter than the input. picasso and messagingCallbacks are
     * only passed into image, file and agent image cell data.
     */
    final List<ItemViewType> buildCells(List<MessagingItem> messageItems, TypingTracker.TypingState typingState, Picasso picasso, MessagingCallbacks messagingCallbacks) {
        if (messageItems == null) {
            return Collections.emptyList();
        }

        // The typing item is added to the list returned here, not to the caller's argument.
        messageItems = CollectionUtils.ListUtils.copyOf(messageItems);
        // Append a typing indicator item at the end of the list
        if (typingState != null && typingState.isTyping()) {
            // A null typing state or isTyping() == false means no indicator cell is produced at
            // all.
            AgentDetails agentDetails = typingState.getAgentDetails() != null ? typingState.getAgentDetails() : defaultAgentDetails;
            // Every typing item gets the same id, so the indicator cell keeps its identity from
            // one rebuild to the next instead of looking like a new cell each time.
            final MessagingItem.AgentMessagingItem typingMessageItem = new TypingMessagingItem(clock.now(), typingIndicatorId, agentDetails);
            messageItems.add(typingMessageItem);
        }
        // The loop reads authors by the same index as messageItems, so this list must hold at
        // least one entry per item, including the appended typing item, or get(i) throws.
        List<Author> authors = cellPropsFactory.create(messageItems);
        List<ItemViewType> cellItems = new ArrayList<>(messageItems.size());
        for (int i = 0; i < messageItems.size(); i++) {
            MessagingItem item = messageItems.get(i);
            Author profile = authors.get(i);

            // Stays null when the item matches no branch; such items are skipped at the end of the
            // loop.
            ItemViewType itemViewType = null;
            // Query items are end-user messages. Within this group and the agent group below the
            // first matching instanceof wins, so the order of the checks decides the cell for an
            // item that matches more than one type.
            if (item instanceof MessagingItem.Query) {
                if (item instanceof MessagingItem.EndUserMessage) {
                    MessagingItem.EndUserMessage endUserMessage = (MessagingItem.EndUserMessage) item;
                    String id = endUserMessage.getId();
                    MessagingItem.Query.Status status = endUserMessage.getStatus();
                    // Each query cell gets its own action object bound to this exact item; copy,
                    // delete and retry act on it no matter which id the view passes.
                    QueryCellActions actions = new QueryCellActions(eventListener, endUserMessage, queryActions);
                    String message = endUserMessage.getMessage();
                    MessageItemWithExtra data = new MessageItemWithExtra(id, profile, status, actions, message);
                    // The item id becomes the cell id, so two items with the same id yield two
                    // cells with the same id.
                    itemViewType = new ItemViewType(endUserMessage.getId(), data, R.layout.zui_cell_end_user_message, EndUserMessageView.class);
                } else if (item instanceof MessagingItem.ImageQuery) {
                    MessagingItem.ImageQuery imageQuery = (MessagingItem.ImageQuery) item;
                    String id = imageQuery.getId();
                    MessagingItem.Query.Status status = imageQuery.getStatus();
                    QueryCellActions actions = new QueryCellActions(eventListener, imageQuery, queryActions);
                    Attachment attachment = imageQuery.getAttachment();
                    MessagingItem.FileQuery.FailureReason failureReason = imageQuery.getFailureReason();
                    // Unlike the file cell, the image cell also receives picasso.
                    ImageMessageItem data = new ImageMessageItem(id, profile, status, actions, attachment, failureReason, messagingCallbacks, picasso);
                    itemViewType = new ItemViewType(imageQuery.getId(), data, R.layout.zui_cell_end_user_image_view, EndUserImageCellView.class);
                } else if (item instanceof MessagingItem.FileQuery) {
                    MessagingItem.FileQuery fileQuery = (MessagingItem.FileQuery) item;
                    String id = fileQuery.getId();
                    MessagingItem.Query.Status status = fileQuery.getStatus();
                    QueryCellActions actions = new QueryCellActions(eventListener, fileQuery, queryActions);
                    Attachment attachment = fileQuery.getAttachment();
                    MessagingItem.FileQuery.FailureReason failureReason = fileQuery.getFailureReason();
                    FileMessageItem data = new FileMessageItem(id, profile, status, actions, attachment, failureReason, messagingCallbacks);
                    itemViewType = new ItemViewType(fileQuery.getId(), data, R.layout.zui_cell_end_user_file_view, EndUserFileCellView.class);
                }
            } else if (item instanceof MessagingItem.AgentMessagingItem) {
                MessagingItem.AgentMessagingItem agentMessagingItem = (MessagingItem.AgentMessagingItem) item;

                if (agentMessagingItem instanceof MessagingItem.ArticleSuggestions) {
                    MessagingItem.ArticleSuggestions articleSuggestions = (MessagingItem.ArticleSuggestions) agentMessagingItem;
                    // Agent details are read without a null check here and in every agent branch
                    // below.
                    var name = articleSuggestions.getAgentDetails().getAgentName();
                    var isBot = articleSuggestions.getAgentDetails().isBot();
                    var articles = articleSuggestions.getArticleSuggestions();
                    // Articles are mapped one to one in their given order; an empty suggestion
                    // list yields a cell with no articles.
                    var data = new ArrayList<ArticlesResponseView.Article>(articles.size());
                    for (MessagingItem.ArticleSuggestions.Article article : articles) {
                        var title = article.getTitle();
                        var snippet = article.getSnippet();
                        // Each article gets its own listener holding that article, so a click
                        // reports the article that was tapped.
                        var listener = new ArticleCellActions(eventListener, queryActions, article);
                        data.add(new ArticlesResponseView.Article(title, snippet, listener));
                    }
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(articleSuggestions.getAgentDetails());
                    ArticlesResponseView.Data cellData = new ArticlesResponseView.Data(name, isBot, profile, data, avatar, cellActionHandler);
                    ItemViewType viewType = new ItemViewType(articleSuggestions.getId(), cellData, R.layout.zui_cell_articles_response, ArticlesResponseView.class);
                    itemViewType = viewType;
                } else if (agentMessagingItem instanceof MessagingItem.EngineOptions) {
                    MessagingItem.EngineOptions actionOptions = (MessagingItem.EngineOptions) agentMessagingItem;
                    List<ActionOptionsView.Option> options = new ArrayList<>();
                    // Each engine option becomes one button, keeping the engine's order.
                    for (Engine.Option engineOption : actionOptions.getEngineOptions()) {
                        String displayName = engineOption.getDisplayName();
                        EngineOptionCellActions messageOptionClickListener = new EngineOptionCellActions(eventListener, queryActions, engineOption);
                        options.add(new ActionOptionsView.Option(displayName, messageOptionClickListener));
                    }
                    String message = actionOptions.getMessage();
                    String name = actionOptions.getAgentDetails().getAgentName();
                    boolean isBot = actionOptions.getAgentDetails().isBot();
                    // The enabled flag comes from the item itself here, while the ActionOptions
                    // branch below always passes true.
                    boolean isEnabled = actionOptions.isEnabled();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(actionOptions.getAgentDetails());
                    ActionOptionsView.Data data = new ActionOptionsView.Data(message, name, isBot, profile, options, isEnabled, avatar, cellActionHandler);
                    ItemViewType itemViewType1 = new ItemViewType(actionOptions.getId(), data, R.layout.zui_cell_action_options, ActionOptionsView.class);
                    itemViewType = itemViewType1;
                } else if (agentMessagingItem instanceof MessagingItem.ActionOptions) {
                    MessagingItem.ActionOptions actionOptions = (MessagingItem.ActionOptions) agentMessagingItem;
                    List<ActionOptionsView.Option> options = new ArrayList<>();
                    // Same cell layout and view as engine options, but clicks go through
                    // MessageOptionClickListener with the item option.
                    for (MessagingItem.MessageItemOption messageItemOption : actionOptions.getActions()) {
                        String displayName = messageItemOption.getDisplayName();
                        MessageOptionClickListener messageOptionClickListener = new MessageOptionClickListener(eventListener, queryActions, messageItemOption);
                        options.add(new ActionOptionsView.Option(displayName, messageOptionClickListener));
                    }
                    String message = actionOptions.getMessage();
                    String name = actionOptions.getAgentDetails().getAgentName();
                    boolean isBot = actionOptions.getAgentDetails().isBot();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(actionOptions.getAgentDetails());
                    // Always enabled, because true is passed in place of an isEnabled value.
                    ActionOptionsView.Data data = new ActionOptionsView.Data(message, name, isBot, profile, options, true, avatar, cellActionHandler);
                    ItemViewType itemViewType1 = new ItemViewType(actionOptions.getId(), data, R.layout.zui_cell_action_options, ActionOptionsView.class);
                    itemViewType = itemViewType1;
                } else if (agentMessagingItem instanceof MessagingItem.AgentImage) {
                    MessagingItem.AgentImage agentImage = (MessagingItem.AgentImage) agentMessagingItem;
                    Attachment attachment = agentImage.getAttachment();
                    String name = agentImage.getAgentDetails().getAgentName();
                    boolean isBot = agentImage.getAgentDetails().isBot();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(agentImage.getAgentDetails());
                    // Agent images are loaded through the picasso instance passed to buildCells.
                    AgentImageCellView.Data data = new AgentImageCellView.Data(picasso, profile, attachment, name, isBot, avatar, cellActionHandler);
                    ItemViewType itemViewType1 = new ItemViewType(agentImage.getId(), data, R.layout.zui_cell_agent_image_view, AgentImageCellView.class);
                    itemViewType = itemViewType1;
                } else if (agentMessagingItem instanceof MessagingItem.AgentFile) {
                    MessagingItem.AgentFile agentFile = (MessagingItem.AgentFile) agentMessagingItem;
                    Attachment attachment = agentFile.getAttachment();
                    String name = agentFile.getAgentDetails().getAgentName();
                    boolean isBot = agentFile.getAgentDetails().isBot();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(agentFile.getAgentDetails());
                    AgentFileCellView.Data data = new AgentFileCellView.Data(attachment, profile, name, isBot, avatar, cellActionHandler);
                    ItemViewType itemViewType1 = new ItemViewType(agentFile.getId(), data, R.layout.zui_cell_agent_file_view, AgentFileCellView.class);
                    itemViewType = itemViewType1;
                } else if (agentMessagingItem instanceof TypingMessagingItem) {
                    TypingMessagingItem typingMessagingItem = (TypingMessagingItem) agentMessagingItem;
                    String name = typingMessagingItem.getAgentDetails().getAgentName();
                    boolean isBot = typingMessagingItem.getAgentDetails().isBot();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(typingMessagingItem.getAgentDetails());
                    TypingIndicatorView.Data data = new TypingIndicatorView.Data(profile, name, isBot, avatar, cellActionHandler);
                    // Uses the shared typing id directly; it equals the item's own id because the
                    // item was built with it.
                    itemViewType = new ItemViewType(MessagingCellMapper.typingIndicatorId, data, R.layout.zui_cell_typing_indicator, TypingIndicatorView.class);
                } else if (agentMessagingItem instanceof MessagingItem.AgentMessage) {
                    MessagingItem.AgentMessage agentMessage = (MessagingItem.AgentMessage) agentMessagingItem;
                    String message = agentMessage.getMessage();
                    String name = agentMessage.getAgentDetails().getAgentName();
                    boolean isBot = agentMessage.getAgentDetails().isBot();
                    MessageOptionData avatar = agentAvatarFactory.createAvatar(agentMessage.getAgentDetails());
                    AgentMessageView.Data data = new AgentMessageView.Data(profile, message, name, isBot, avatar, cellActionHandler);
                    itemViewType = new ItemViewType(agentMessage.getId(), data, R.layout.zui_cell_agent_message_view, AgentMessageView.class);
                }
            } else if (item instanceof MessagingItem.ResponseOptions) {
                MessagingItem.ResponseOptions responseOptions = (MessagingItem.ResponseOptions) item;
                List<MessagingItem.ResponseOption> options = responseOptions.getOptions();
                // One action holder serves every option in the group and keeps the whole
                // ResponseOptions item.
                ConfigHolder optionActions = new ConfigHolder(eventListener, queryActions, responseOptions);
                ResponseOptionsData data = new ResponseOptionsData(options, optionActions, profile);
                // Both layouts get the same data; only the layout and view class differ, e.g. true
                // gives zui_cell_response_options_stacked with StackedResponseOptionsView.
                if (useStackedResponseOptions) {
                    itemViewType = new ItemViewType(responseOptions.getId(), data, R.layout.zui_cell_response_options_stacked, StackedResponseOptionsView.class);
                } else {
                    itemViewType = new ItemViewType(responseOptions.getId(), data, R.layout.zui_cell_response_options, ResponseOptionsView.class);
                }

            } else if (item instanceof MessagingItem.SystemMessage) {
                MessagingItem.SystemMessage message = (MessagingItem.SystemMessage) item;
                String systemMessage = message.getSystemMessage();
                // System messages carry only the author and text, with no avatar or action
                // handler.
                SystemMessageView.Data data = new SystemMessageView.Data(profile, systemMessage);
                itemViewType = new ItemViewType(message.getId(), data, R.layout.zui_cell_system_message, SystemMessageView.class);
            }

            // Unrecognised item types are dropped silently instead of adding a null entry.
            if (itemViewType != null) {
                cellItems.add(itemViewType);
            }
        }
        return cellItems;
    }

    /**
     * Placeholder item for the agent typing indicator.
     */
    private static final class TypingMessagingItem extends MessagingItem.AgentMessagingItem {

        /**
         * The date comes from clock.now() when the list is built, not from any message.
         */
        public TypingMessagingItem(Date artificialTimestamp, String id, AgentDetails agentDetails) {
            super(artificialTimestamp, id, agentDetails);
        }
    }

    /**
     * Turns copy, delete and retry taps on an end-user cell into events: the controller builds
     * each event from the captured query and the listener receives it. The messageId argument is
     * ignored in every method; the query given at construction is always used.
     */
    static final class QueryCellActions implements MessageActionCallbacks {

        private final EventListener listener;
        private final MessagingItem.Query query;
        private final MessagingController queryActions;

        QueryCellActions(EventListener listener, MessagingItem.Query query, MessagingController queryActions) {
            this.listener = listener;
            this.query = query;
            this.queryActions = queryActions;
        }

        @Override
        public void copy(String messageId) {
            // Copy and delete share one path for every query type, with no check on type or
            // status.
            MessagingEvent copyEvent = queryActions.copyQueryClick(query);
            this.listener.onEvent(copyEvent);
        }

        @Override
        public void delete(String messageId) {
            MessagingEvent deleteEvent = queryActions.deleteQueryClick(query);
            this.listener.onEvent(deleteEvent);
        }

        @Override
        public void retry(String messageId) {
            // File queries, which carry an attachment, retry through retrySendAttachmentClick; any
            // other query, such as an EndUserMessage, goes through retryQueryClick.
            if (query instanceof MessagingItem.FileQuery) {
                MessagingItem.FileQuery fileQuery = (MessagingItem.FileQuery) query;
                MessagingEvent retryEvent = queryActions.retrySendAttachmentClick(fileQuery);
                this.listener.onEvent(retryEvent);
            } else {
                MessagingEvent retryEvent = queryActions.retryQueryClick(query);
                this.listener.onEvent(retryEvent);
            }
        }
    }
}
