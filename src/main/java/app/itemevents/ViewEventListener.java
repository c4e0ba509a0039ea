package app.itemevents;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Reports presses on the item at position, with the touched view. The song and playlist lists
 * start selecting in onItemClick and open or play the item in onItemLongClick, so their adapters
 * send a long press to the first and a tap to the second; the play queue plays on onItemClick.
 */
public interface ViewEventListener {
    void onItemClick(int position, @NonNull View v);

    void onItemLongClick(int position, @NonNull View v);
}
