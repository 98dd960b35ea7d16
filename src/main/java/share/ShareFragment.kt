/*
 * Shows a tell-a-friend screen whose button forwards clicks to the hosting context, which must
 * implement ShareFragmentInteractionListener. The listener is captured in onAttach and cleared in
 * onDetach, and the view binding is created in onCreateView; the non-null accessors assume calls
 * fall between those points.
 */
package share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.ShareFragmentBinding
import com.renrino.textvault.R

class ShareFragment : Fragment() {
    interface ShareFragmentInteractionListener {
        fun onShareRequested()
    }

    companion object {
        fun newInstance(): ShareFragment {
            return ShareFragment()
        }
    }

    private var listener: ShareFragmentInteractionListener? = null
    private var binding: ShareFragmentBinding? = null
    /**
     * Throws if read before onCreateView sets the binding.
     */
    private val getBinding: ShareFragmentBinding get() = binding!!
    private val getListener: ShareFragmentInteractionListener get() = listener!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShareFragmentInteractionListener) {
            listener = context
        } else {
            // Failing at attach time means a host without the interface crashes at once instead of
            // on the first click.
            throw RuntimeException("$context must implement ShareFragmentInteractionListener!")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareFragmentBinding.inflate(inflater, container, false)
        getBinding.tellFriendButton.setOnClickListener(::onShareClicked)
        // The app name is inserted into the description's format string.
        getBinding.tellFriendDescription.text =
            getString(R.string.share_app_to_help_friend_get_free_number, getString(com.renrino.textvault.R.string.app_name))
        return getBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun onShareClicked(view: View) = getListener.onShareRequested()
}
