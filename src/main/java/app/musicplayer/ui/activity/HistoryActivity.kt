/*
 * Shows the play history in a RecyclerView, sorted by an order string saved in preferences under
 * "history_sort_order". Each load runs on the IO dispatcher and collects a database flow. It
 * copies every emission into an ArrayList and hands it to the adapter on the main thread. Changing
 * the sort order saves the new order, cancels the running load and starts another one.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.App
import app.prefs.SharedPrefs
import choice.MultiChoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivityHistoryBinding
import xb.musicplayer.db.room.AppDatabase
import java.util.HashMap

class HistoryActivity : MenuActivity()  {
  lateinit var binding: ActivityHistoryBinding
  val itemMap = HashMap<Long,Int>()
  val selectedMap = HashMap<Long,Long>()
  val adapter by lazy { HistoryAdapter(this) }
  val actionMode by lazy { MultiChoice(this , 0) }
  private var loadJob : Job? = null
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityHistoryBinding.inflate(layoutInflater)
    setContentView(binding.root)

    actionMode.adapter = adapter
    // A tap on any item toggles multi-choice mode on or off, whichever item it is.
    adapter.onItemClick = {   _, _ ->
        actionMode.isActive = !actionMode.isActive
    }
    binding.recyclerView.layoutManager = LinearLayoutManager(this)
    binding.recyclerView.itemAnimator = DefaultItemAnimator()
    binding.recyclerView.adapter = adapter
    setupToolbar(getString(R.string.history))
    // The job is kept so that a later reload can cancel this collector rather than run a second
    // one beside it.
    loadJob?.cancel()
    loadJob = loadHistory()
  }
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
     // "play_count desc" is used when nothing has been saved; the same string is read again by
     // loadHistory.
     val order = SharedPrefs.getString(this , "Setting" , "play_count desc" , "history_sort_order" )
     MenuActivity.setUpSortMenu(menu , order!! )
     return true
  }

  override fun getMenuLayoutId(): Int = R.menu.menu_history
  override fun saveSortOrder(order: String) {
      SharedPrefs.putString(this ,  "Setting" , "history_sort_order" , order )
      // The order is saved before the reload, because loadHistory reads it from preferences, not
      // from this argument.
      loadJob?.cancel()
      loadJob = loadHistory()
  }
  private fun loadHistory(): Job {
    return launch(Dispatchers.IO) {
      val order = SharedPrefs.getString(this@HistoryActivity , "Setting" , "play_count desc" , "history_sort_order" )
      var flow = App.getContext().applicationContext.let {
        AppDatabase.getInstance(it).historyDao(). get(order!!)
      }
      // collect does not return while the flow keeps emitting, so the job stays alive until it is
      // cancelled.
      flow.map { it.toCollection(ArrayList()) }.collect {
        withContext(Dispatchers.Main) {
          adapter.setData(it)
        }
      }
    }
  }
}
