/*
 * Gives a screen a vertical, fixed-size RecyclerView bound from the inner view that AppbarActivity
 * sets up.
 */
package app.activity2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.LoadingRecyclerBinding
import com.renrino.textvault.R

abstract class RecyclerViewActivity : AppbarActivity() {
    protected lateinit var binding: LoadingRecyclerBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_single_recycler_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs innerView, so the layout's container must end up with exactly one child.
        binding = LoadingRecyclerBinding.bind(innerView)
        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.setLayoutManager(mLayoutManager)
        // Lets RecyclerView skip a relayout of itself when adapter contents change, which holds
        // only if its size never depends on them.
        binding.recyclerView.setHasFixedSize(true)
    }
}
