/*
 * Lets the user pick one of two use cases and returns the choice to the caller as an activity
 * result. Each row's click maps to a UseCase, and onUseCaseSelected puts its key in the result
 * under "useCase" with RESULT_OK. Leaving with back sets no result.
 */
package com.renrino.phoner.a2p10dlc.ui

import app.activity2.AppbarActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.CategoryListBinding
import com.renrino.textvault.R
import api.core.UseCase

open class ATenSelectUseCaseActivity : AppbarActivity() {
    protected lateinit var binding: CategoryListBinding

    companion object {
        fun createIntent(packageContext: Context): Intent = Intent(packageContext, ATenSelectUseCaseActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_aten_select_use_case

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.use_case)

        // Binds to innerView, which the base class supplies from getLayoutId, so this must run
        // after super.onCreate.
        binding = CategoryListBinding.bind(innerView)
        binding.title.text = getString(R.string.a2p_use_case_body, getString(R.string.app_name))
        binding.business.apply {
            label.setText(R.string.use_case_business_title)
            description.setText(R.string.use_case_business_body)
            container.setOnClickListener(this@ATenSelectUseCaseActivity::onBusinessClick)
        }
        binding.education.apply {
            label.setText(R.string.use_case_education_title)
            description.setText(R.string.use_case_education_body)
            container.setOnClickListener(this@ATenSelectUseCaseActivity::onEducationClick)
        }
    }

    private fun onBusinessClick(view: View) {
        onUseCaseSelected(UseCase.BUSINESS)
    }

    private fun onEducationClick(view: View) {
        onUseCaseSelected(UseCase.EDUCATION)
    }

    private fun onUseCaseSelected(useCase: UseCase) {
        val result =
            Intent().apply {
                // The caller gets UseCase.key, not the enum itself, under the "useCase" extra.
                putExtra("useCase", useCase.key)
            }
        // The result is set before finish so that it is delivered to the caller.
        setResult(Activity.RESULT_OK, result)
        finish()
        // Called after finish, the same as in onBackPressed, so both ways out of the screen end
        // with slideBackward.
        slideBackward()
    }

    override fun onBackPressed() {
        // No result is set here, so the caller receives RESULT_CANCELED with no data.
        super.onBackPressed()
        slideBackward()
    }
}
