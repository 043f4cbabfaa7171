// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the screen of one request and its conversation, from the requests kept on the device.
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Collections;

import zendesk.commonui.PlainScreen;
import zendesk.configurations.Configuration;
import zendesk.support.CommentResponse;
import zendesk.support.CommentsResponse;
import zendesk.support.Request;
import zendesk.support.Support;

public class RequestActivity extends ComponentActivity {
    static final String EXTRA_REQUEST_ID = "zendesk_request_id";
    static final String EXTRA_SUBJECT = "zendesk_request_subject";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        LinearLayout column = PlainScreen.column(this, subject != null ? subject : "Request", Collections.emptyList());
        setContentView(PlainScreen.scrolling(column));
        long id = getIntent().getLongExtra(EXTRA_REQUEST_ID, -1);
        // Without a request id the screen stays empty here, where the Zendesk SDK's request screen
        // would start a new request.
        if (id < 0 || Support.INSTANCE.provider() == null) return;
        Support.INSTANCE.provider().requestProvider().getComments(id, new ZendeskCallback<CommentsResponse>() {
            @Override
            public void onSuccess(CommentsResponse result) {
                // Only the comment bodies are listed, with no authors and no way to reply, unlike
                // the Zendesk SDK's conversation screen.
                for (CommentResponse comment : result.getComments()) {
                    column.addView(PlainScreen.column(RequestActivity.this, "", Collections.singletonList(comment.getBody())));
                }
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    public static class Builder {
        private Request request;

        public Builder withRequest(Request request) {
            this.request = request;
            return this;
        }

        /**
         * The configurations are ignored in this stub.
         */
        public Intent intent(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, RequestActivity.class);
            if (request != null) {
                intent.putExtra(EXTRA_REQUEST_ID, request.getId() == null ? -1L : request.getId());
                intent.putExtra(EXTRA_SUBJECT, request.getSubject());
            }
            return intent;
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}
