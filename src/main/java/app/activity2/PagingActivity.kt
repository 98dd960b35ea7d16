/*
 * Base screen for a list that loads more pages on scroll. onCreate binds the list and its linear
 * layout manager. initScrollListener then attaches an endless-scroll listener that raises page,
 * shows the loading bar and calls the subclass's loadNextPage.
 */
package app.activity2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.hide
import app.ui.binding.RenewalListBinding
import com.renrino.textvault.R
import f3.EndlessScrollListener

abstract class PagingActivity : AppbarActivity() {

    private var scrollListener : EndlessScrollListener? = null
    protected lateinit var binding : RenewalListBinding
    protected lateinit var layoutManager : LinearLayoutManager

    protected var page = 1

    /**
     * Call only after onCreate, because the listener is built on layoutManager, which is set
     * there.
     */
    fun initScrollListener() {
        setScrollListener(object : EndlessScrollListener(layoutManager) {

            override fun onLoadMore() {
                // page is raised before loadNextPage, so from the initial 1 the first load
                // triggered by scrolling asks for page 2.
                page ++
                showLoadingBar()
                loadNextPage()
            }

        }.apply { isEnabled = true })
    }

    fun resetPaging() {
        hideLoadingBar()
        scrollListener?.reset()
    }

    fun setScrollListener(value : EndlessScrollListener) {
        scrollListener = value
        // Clearing first keeps one paging listener on the list when this is called again.
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.addOnScrollListener(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RenewalListBinding.bind(innerView)
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        // The list starts invisible until something sets alpha back, as runLayoutAnimation does.
        binding.recyclerView.alpha = 0f
    }

    override fun showLoadingBar() {
        binding.loadingBar.show()
    }

    fun pausePaging() {
        scrollListener?.isEnabled = false
    }

    override fun hideLoadingBar() {
        binding.loadingBar.hide()
    }

    override fun getLayoutId(): Int = R.layout.activity_paging_recycler_view

    abstract fun loadNextPage()
}
