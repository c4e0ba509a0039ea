/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists sizes in a RecyclerView,
 * marks the position given as selected, and returns the chosen position through callback when
 * confirmed. onCreate binds the views, styles the window, creates FilterSizeAdapter with
 * SizeChangeListener attached, and wires cancel and confirm to FilterSizeClickListener. The
 * confirm listener reads adapter.selectedPosition at tap time, so whatever position the adapter
 * holds then is the result.
 */
package xb.musicplayer.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogFilterSizeBinding
import app.musicplayer.ui.activity.SizeSelectedCallback
import xb.musicplayer.ui.adapter.FilterSizeAdapter

class FilterSizeDialog(context: Context, val selected: Int, val callback: SizeSelectedCallback) : Dialog(context, R.style.dialog_fullscreen) {

    lateinit var binding: DialogFilterSizeBinding
    /**
     * Null until onCreate runs; FilterSizeClickListener reports position 0 while it is null.
     */
    var adapter: FilterSizeAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131493061, null, false)
        // bind the views by hand; the first missing id is reported
        var missingId = 2131296701
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, 2131296701)
        if (btnCancel != null) {
            missingId = 2131296730
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, 2131296730)
            if (btnConfirm != null) {
                missingId = 2131296731
                // This view is only checked for presence and is not passed to the binding; the
                // same holds for the TextView checked below.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296731) != null) {
                    missingId = 2131296764
                    val sizeList = ViewBindings.findChildViewById<RecyclerView>(view, 2131296764)
                    if (sizeList != null) {
                        missingId = 2131298066
                        if (ViewBindings.findChildViewById<TextView>(view, 2131298066) != null) {
                            // The root is cast to ConstraintLayout, so a layout with another root
                            // type throws ClassCastException rather than the missing-view error.
                            val root = view as ConstraintLayout
                            binding = DialogFilterSizeBinding(root, btnCancel, btnConfirm, sizeList)
                            setContentView(root)

                            // Bottom gravity, a transparent background and a width of -1, which is
                            // WindowManager.LayoutParams.MATCH_PARENT, make the dialog span the
                            // screen's width at its bottom edge.
                            window?.setGravity(Gravity.BOTTOM)
                            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                            // The attributes are read, changed and written back, because editing
                            // the copy alone does not resize the window.
                            val attributes = window?.attributes
                            attributes?.width = -1
                            window?.attributes = attributes
                            window?.setWindowAnimations(R.style.pop_up_bottom_animation)
                            adapter = FilterSizeAdapter()
                            binding.sizeList.adapter = adapter
                            binding.sizeList.layoutManager = LinearLayoutManager(context)
                            // selectedPosition is set after the adapter is attached, and
                            // notifyDataSetChanged redraws the rows with that preselection; for
                            // example, selected = 2 marks the third row.
                            adapter?.let {
                                it.selectedPosition = selected
                                it.notifyDataSetChanged()
                            }
                            adapter?.listener = SizeChangeListener(this)
                            binding.btnCancel.setOnClickListener(FilterSizeClickListener(this, 0))
                            binding.btnConfirm.setOnClickListener(FilterSizeClickListener(this, 1))
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
