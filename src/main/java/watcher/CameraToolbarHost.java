package watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for pages that only need afterTextChanged; the other two callbacks do nothing.
 */
public abstract class CameraToolbarHost implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable editable);
}
