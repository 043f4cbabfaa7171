/*
 * Turns agent details into an AgentAvatar, keeping the id, avatar path and drawable resource but
 * reducing the name to its first character.
 */
package zendesk.classic.messaging.ui;

import static com.zendesk.util.StringUtils.hasLength;

import androidx.annotation.NonNull;

import zendesk.classic.messaging.AgentDetails;

final class AgentAvatarMapper {

    static AgentAvatar map(@NonNull AgentDetails md) {
        final String charInitial;
        // A name without length gets an empty initial, so substring(0,1) never runs on an empty
        // name.
        if (hasLength(md.getAgentName())) {
            charInitial = md.getAgentName().substring(0,1);
        }
        else {
            charInitial = "";
        }

        return new AgentAvatar(md.getAgentId(), charInitial, md.getAvatarPath(), md.getAvatarDrawableRes());
    }
}
