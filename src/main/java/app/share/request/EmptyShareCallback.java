/*
 * Receives both the result and the error of a request and does nothing with either. It is used
 * where the outcome needs no handling.
 */
package app.share.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addxbase.ResultCallback3;

final class EmptyShareCallback implements ResultCallback3<Object> {
    @Override
    public void onSuccess(int code, @NonNull String message, @Nullable Object data) {
    }

    @Override
    public void onError(int code, @Nullable String message) {
    }
}
