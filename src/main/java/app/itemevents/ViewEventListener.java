package app.itemevents;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Reports taps and long presses on the item at position, with the touched view.
 */
public interface ViewEventListener {
    void onItemClick(int position, @NonNull View v);

    void onItemLongClick(int position, @NonNull View v);
}
