/*
 * Shows one feed entry as a banner page. newInstance stores the entry as a Parcelable under the
 * key data, onCreate reads it back, and onViewCreated puts its first image and its label on the
 * view. A tap on the image opens the feed detail for that entry. If the arguments or the entry are
 * missing, nothing is filled in and no click handler is set.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.data.entity.BaseFeedEntity

import kotlinx.android.synthetic.main.fragment_movement_banner.*

import nucleus5.presenter.Presenter

class MovementBannerFragment : BaseFragment<Presenter<Any>>() {
    private var feedEntity: BaseFeedEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            feedEntity = it.getParcelable<BaseFeedEntity>("data")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_movement_banner,inflater,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedEntity?.apply {
            // Only the first image URL is shown; a null list passes null to the image view.
            sdv.setImageURI(imageUrlList?.get(0))
            tv_label.text = label
            sdv.setOnClickListener {
                // Passes the same entity the banner displays.
                toFeedDetail(this@MovementBannerFragment, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * The key here must match the one read in onCreate.
         */
        fun newInstance(data: BaseFeedEntity): MovementBannerFragment {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = MovementBannerFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
