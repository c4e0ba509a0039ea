/*
 * A base screen that fills its adapter from a LoaderManager loader whose type and id come from the
 * subclass. The loader starts in onCreate when permission is held, and it restarts whenever the
 * media store or the permission state changes. When permission is lost or the loader is reset, the
 * adapter is given null. Back presses close an active multi-choice mode before they finish the
 * screen.
 */
package app.musicplayer.ui.activity

import android.app.LoaderManager
import android.content.Loader
import android.os.Bundle
import choice.MultiChoice
import xb.musicplayer.ui.adapter.BaseAdapter

abstract class LibraryActivity<Data, Adapter : BaseAdapter<Data, *>> : MenuActivity(),
    LoaderManager.LoaderCallbacks<List<Data>?> {
    var adapter: Adapter? = null
    var actionMode = MultiChoice( this, 0)
    /**
     * Only a real change in permission triggers a reload, so repeated reports of the same state do
     * nothing.
     */
    final override fun onPermissionChanged(hasPermission: Boolean) {
        if (hasPermission != this.hasPermission) {
            this.hasPermission = hasPermission
            onMediaStoreChanged()
        }
    }

    override fun onQueryChanged( query: String ) {}

    override fun onMediaStoreChanged() {
        super.onMediaStoreChanged()
        if (hasPermission) {
            // restartLoader drops any earlier load for this id, so data from before the change is
            // not delivered.
            loaderManager.restartLoader( loaderId() , null , this)
        } else adapter?.setData( null )
    }

    final override fun onBackPressed() {
        if (actionMode.isActive) {
            actionMode.close(
            ) } else finish()
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ( hasPermission ) loaderManager.initLoader( loaderId() , null , this)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCreateLoader( id: Int , args: Bundle? ): Loader<List<Data>?> { return createLoader() as Loader<List<Data>?> }
    override fun onLoadFinished( loader: Loader<List<Data>?> , data: List<Data>? ) { adapter?.setData( data ) } //适配器添加数据
    final override fun onLoaderReset( loader: Loader<List<Data>?> ) { adapter?.setData( null ) }
    protected abstract fun createLoader(): Loader<*>
    abstract fun loaderId(): Int
}
