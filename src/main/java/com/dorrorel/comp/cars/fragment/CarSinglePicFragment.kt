/*
 * Shows one image-list entry as a single picture with intro text, plus an optional play button.
 * The fragment reads its ImgListInfo from the "info" argument in onViewCreated and binds the
 * views. The play button shows only when the entry has a non-empty video link. Tapping it opens
 * the video screen with that link and the image URL.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.interactor.CarsContentItemInteractor
import com.dorrorel.comp.cars.presenter.CarContentItemPresenter
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarsDetailInfo
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarContentItemPresenter::class)
class CarSinglePicFragment : AbsFragment<CarContentItemPresenter>(), CarsContentItemInteractor<Any> {
    /**
     * Set from arguments in onViewCreated, before findRecyclerView reads it.
     */
    var info: CarsDetailInfo.ImgListInfo? = null

    /**
     * Captures the link and the image URL at bind time. The cast in onClick relies on the fragment
     * being a ContextHelper, which is the type carsDetailVideoFragmentOpen takes.
     */
    private class VideoOpenClickListener(private val videoLink: String, private val imgUrl: String, private val fragment: CarSinglePicFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            carsDetailVideoFragmentOpen(fragment as ContextHelper, videoLink, imgUrl)
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(inflater
                .inflate(R.layout.cars_fragment_content_single_pic, container, false))


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findRecyclerView runs only when arguments exist. Without them nothing is bound.
        arguments?.apply {
            info = getParcelable("info")

            findRecyclerView()
        }
    }

    private fun findRecyclerView() {
       info?.apply {
           // Local copies let the null and empty checks on vedioLink smart-cast below, which a
           // property read might not allow.
           val imgUrl = imgUrl
           val vedioLink = vedioLink

           val sdv: SimpleDraweeView = requireView().findViewById(R.id.sdv)
           sdv.setImageURI(imgUrl)

           val introduce: TextView = requireView().findViewById(R.id.tv_intro)
           introduce.text = imgText

           // Both null and "" count as having no video.
           if(vedioLink != null && !vedioLink.isEmpty()) {
               requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE

               requireView().findViewById<ImageView>(R.id.iv_play).setOnClickListener(VideoOpenClickListener(vedioLink, imgUrl, this@CarSinglePicFragment))

           } else {
               // GONE rather than INVISIBLE, so the button takes up no layout space when there is
               // no video.
               requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
           }
       }

    }

    /**
     * Always returns true.
     */
    override fun isIgnored(): Boolean {
        return true
    }
}
