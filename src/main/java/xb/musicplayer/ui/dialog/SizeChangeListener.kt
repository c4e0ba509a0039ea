package xb.musicplayer.ui.dialog

/** Marks the size row the user tapped as the dialog's choice. */
class SizeChangeListener(private val dialog: FilterSizeDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {
        dialog.adapter?.let {
            it.selectedPosition = position
            it.notifyDataSetChanged()
        }
    }
}
