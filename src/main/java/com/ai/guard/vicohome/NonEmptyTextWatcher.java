/*
 * Text watcher that reacts only once editing has finished, recomputing the enabled state after
 * every change.
 */
package com.ai.guard.vicohome;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.text.StringsKt;

// 输入内容去除首尾空白后非空时启用目标 View
public final class NonEmptyTextWatcher implements TextWatcher {
    final View view;
    public NonEmptyTextWatcher(View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 由于我们只关心最终的输入状态，所以这里暂时留空
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 由于我们只关心最终的输入状态，所以这里也暂时留空
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Surrounding whitespace is ignored: "  " trims to empty and disables the view, while " a
        // " trims to "a" and enables it. A null Editable also disables it.
        CharSequence trim = (s != null) ? StringsKt.trim(s) : null;

        boolean enabled = !(trim == null || trim.length() == 0);

        this.view.setEnabled(enabled);
    }

}
