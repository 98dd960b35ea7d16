/*
 * Supplies the three onboarding carousel pages and tracks which page is showing, emitting a
 * (previous, new) pair on each change for analytics.
 */
package app.numbersearch

import app.analytics.SingleEventLiveData
import androidx.lifecycle.ViewModel
import com.renrino.textvault.R

class OnboardingViewModel : ViewModel() {
    private var currentPage = 0

    /**
     * List order is carousel order: page index n shows items[n].
     */
    val items = listOf(
        OnboardingCarouselAdapter.CarouselOnboardingItem(
            R.drawable.onboarding_graphic_1,
            R.string.get_a_second_phone_number
        ),
        OnboardingCarouselAdapter.CarouselOnboardingItem(
            R.drawable.onboarding_graphic_2,
            R.string.local_number_in_your_area_code
        ),
        OnboardingCarouselAdapter.CarouselOnboardingItem(
            R.drawable.onboarding_graphic_3,
            R.string.send_texts_and_picture_private
        )
    )

    private val pageIndexDataSource by lazy { SingleEventLiveData<Pair<Int, Int>>() }
    val pageIndexData: SingleEventLiveData<Pair<Int, Int>> get() = pageIndexDataSource

    // Emits (previous page, new page) only when the page actually changes
    fun setCurrentPage(page: Int) {
        if (currentPage != page) {
            // The pair is built before currentPage is updated, so moving from 0 to 2 emits (0, 2)
            // and then stores 2; selecting 2 again emits nothing.
            pageIndexDataSource.value = currentPage to page
            currentPage = page
        }
    }
}
