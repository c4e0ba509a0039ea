/*
 * Runs the song search screen. Typed or submitted text updates keyword and restarts loader 8,
 * whose SearchSongLoader fills results for that keyword. onLoadFinished and updateEmptyViews then
 * show the list or the empty view based on the adapter's data. reloadData runs SearchAction kind 0
 * on an io thread and kind 1 on the main thread; it is called at creation, on every resume and on
 * media store changes.
 */
package app.musicplayer.ui.activity

import android.content.Loader
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdLoader
import app.common.CommonUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivitySearchBinding
import xb.musicplayer.ui.adapter.SearchAdapter

class SearchActivity : LibraryActivity<Song, SearchAdapter>(), SearchView.OnQueryTextListener {
    companion object {
        const val initialLoaderId = 0
    }

    lateinit var binding: ActivitySearchBinding

    /**
     * loaderId() and both query callbacks use this id, so each restart replaces the same loader.
     */
    val loaderId = 8

    /**
     * The same list instance is handed to every new SearchSongLoader.
     */
    val results = ArrayList<Song>()
    /**
     * Starts empty; the query callbacks compare against it, so an unchanged query never restarts
     * the loader.
     */
    var keyword = ""
    override fun loaderId(): Int {
        return loaderId
    }

    override fun createLoader(): Loader<*> {
        // Each restart builds a new loader from the keyword at that moment.
        return SearchSongLoader(this, keyword, results)
    }

    override fun onLoadFinished(loader: Loader<List<Song>?>, data: List<Song>?) {
        super.onLoadFinished(loader, data)
        updateEmptyViews()
    }

    fun reloadData() {
        //在io线程执行，完成后回到主线程
        Completable.fromAction(SearchAction(this, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchAction(this, 1))
    }

    fun updateEmptyViews() {
        // Before onCreate assigns the adapter, this does nothing.
        adapter?.let {
            val data = it.data
            binding.recyclerView.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
            binding.emptyView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onMediaStoreChanged() {
        super.onMediaStoreChanged()
        //更新界面
        reloadData()
    }

    override fun getPageName(): String {
        return "PAGE_SEARCH"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar("")
        //更新数据
        reloadData()

        //设置RecycleView adapter、actionMode、Callback
        SearchAdapter(actionMode).also {
            adapter = it
            actionMode.adapter = it
            it.onItemClickListener = SearchCallbacks(this)
        }
        //设置RecycleView Adapter、LayoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        //设置RecycleView Animator
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Sets the initial visibility from the new, still empty adapter before any load finishes.
        updateEmptyViews()
        setupSearch()
        // SearchClickListener kind 0 handles the back button and kind 1 the clear button.
        binding.backButton.setOnClickListener(SearchClickListener(this, 0))

        binding.searchInput.addTextChangedListener(ActivityTextWatcher(this, 1))
        binding.clearButton.setOnClickListener(SearchClickListener(this, 1))

        AdLoader.load(
            admanager.AppAdManager.instance,
            this,
            "50200",
            SearchCallbacks(this),
            CommonUtils.getScreenWidthDp(this) - 30
        )
    }

    override fun onResume() {
        super.onResume()
        //更新界面
        reloadData()
    }

    override fun onQueryTextSubmit(newKey: String): Boolean {
        // Returns true only when the query changed and a reload started, so submitting rock twice
        // restarts the loader once.
        return if (newKey != keyword) {
            keyword = newKey
            loaderManager.restartLoader(loaderId, null, this@SearchActivity)
            true
        } else {
            false
        }
    }

    override fun onQueryTextChange(newKey: String): Boolean {
        // Uses the same rule as submit, so a submit that follows a change to the same text does
        // nothing.
        return if (newKey != keyword) {
            keyword = newKey
            loaderManager.restartLoader(loaderId, null, this@SearchActivity)
            true
        } else {
            false
        }
    }

    /** Puts the cursor in the search field. */
    private fun setupSearch() {
        binding.searchInput.requestFocus()
    }
}
