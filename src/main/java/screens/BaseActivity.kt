package screens

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.errors.ErrorHandler
import com.renrino.phonerengine.PhonerProduct

/**
 * Base of the data-plan purchase screens. It shows the subclass layout as innerView and loads the
 * data plans once per process; a subclass builds its list in setupList, which runs when the plans
 * arrive (or from its onCreate when isDataLoaded is already true).
 */
abstract class BaseActivity : com.renrino.phoner.ui.main.BaseActivity() {

    protected lateinit var innerView: View

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun setupList()

    protected open fun showsBackButton(): Boolean = true

    protected open fun showsBottomBar(): Boolean = true

    fun isDataLoaded(): Boolean = dataPlans != null

    fun getDataPlans(): List<PhonerProduct> = dataPlans.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        innerView = layoutInflater.inflate(getLayoutResId(), null)
        setContentView(innerView)
        supportActionBar?.setDisplayHomeAsUpEnabled(showsBackButton())
        if (dataPlans == null) loadDataPlans()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        slideBackward()
        return true
    }

    private fun loadDataPlans() {
        ErrorHandler.productSimsApi.fetchProducts(this, { response ->
            dataPlans = response.products.map { PhonerProduct(it) }
            if (!isFinishing) setupList()
        }, { error ->
            ErrorHandler.handleErrorSimple(this, error)
        })
    }

    companion object {
        private var dataPlans: List<PhonerProduct>? = null
    }
}
