/*
 * Reacts after each text edit on one of two screens, chosen by type: 0 refreshes the feedback
 * screen's submit state, and any other value drives the search screen. Only afterTextChanged does
 * work; the other TextWatcher callbacks are empty.
 */
package app.musicplayer.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.alledex.base.common.FeedBackActivity;

import xb.musicplayer.databinding.ActivitySearchBinding;

public final class ActivityTextWatcher implements TextWatcher {

    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ActivityTextWatcher(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    private void onTextEditStart(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onTextEditBefore(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onTextEditAfter(CharSequence charSequence, int i, int i2, int i3) {
    }

    private void onTextEditEnd(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The type must match the activity's class, since each branch casts it.
        switch (type) {
            case 0:
                FeedBackActivity.Companion.updateSubmitState((FeedBackActivity) activity);
                return;
            default:
                {
                    SearchActivity searchActivity = (SearchActivity) activity;
                    // Reads the whole current input rather than the edited span, so the query
                    // always reflects the full field text.
                    String obj = searchActivity.getBinding().searchInput.getText().toString();
                    searchActivity.onQueryTextChange(obj);

                    ActivitySearchBinding binding = searchActivity.getBinding();
                    // 0 is View.VISIBLE and 8 is View.GONE: an empty query hides the clear button,
                    // so deleting the last character gives length 0 and GONE.
                    int i = 0;
                    if (obj.length() == 0) {
                        i = 8;
                    }

                    binding.clearButton.setVisibility(i);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
