package f3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled near its end. A request stays pending (no
 * further onLoadMore) until reset is called.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {
    var isEnabled = false
    private var loading = false

    abstract fun onLoadMore()

    fun reset() {
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!isEnabled || loading || dy <= 0) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible + visibleThreshold >= layoutManager.itemCount) {
            loading = true
            onLoadMore()
        }
    }
}
