/*
 * Shows a three-column grid of cloud entries. items holds one CloudItem whose click goes to a
 * ClickDispatcher with code 1. onCreateView builds the RecyclerView in code and gives it a
 * RemoteItemAdapter that receives this fragment.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.AppContextHolder
import xb.musicplayer.R
import xb.musicplayer.ui.fragment.base.BaseFragment

class RemoteFragment : BaseFragment() {

    /**
     * The title is read from app resources when the fragment object is constructed, not when its
     * view is created.
     */
    val items = listOf(
        CloudItem(AppContextHolder.context.getString(R.string.ntsd), ClickDispatcher(1, this)),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = RemoteItemAdapter(this)
        return recyclerView
    }
}
