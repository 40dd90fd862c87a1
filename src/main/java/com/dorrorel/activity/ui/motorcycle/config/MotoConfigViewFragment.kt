/*
 * Shows one motorcycle's basic configuration as text fields. They are filled from the "data"
 * argument when the view is created, and again each time updateConfigData is called. Both paths go
 * through bindConfigData, which copies the fields from basicInfo and uses "-" for missing text
 * values. When basicInfo is null, it falls back to resetViews instead.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.data.entity.MotoConfigData

import kotlinx.android.synthetic.main.fragment_moto_config_view.*

import nucleus5.presenter.Presenter

class MotoConfigViewFragment : BaseFragment<Presenter<*>>(), MotoConfigRefreshInterface {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_config_view, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = arguments?.getParcelable("data") as MotoConfigData?

        bindConfigData(data)
    }


    /**
     * Puts a placeholder in every field: "-" for the specification fields and a separate
     * placeholder for the four dimension fields.
     */
    private fun resetViews() {
        tv_car_model?.text = "-"
        tv_car_power?.text = "-"
        tv_car_disl?.text = "-"
        tv_car_horsepower?.text = "-"
        tv_car_dry_weight?.text = "-"
        tv_car_oil_box?.text = "-"
        tv_energy_disl?.text = "-"
        tv_energy_cylinder?.text = "-"
        tv_energy_power?.text = "-"
        tv_energy_horse?.text = "-"
        tv_energy_torque?.text = "-"
        tv_energy_cooling?.text = "-"
        tv_fb_brand?.text = "-"
        tv_front_brake?.text = "-"
        tv_rb_brand?.text = "-"
        tv_rear_brake?.text = "-"
        tv_front_tyre?.text = "-"
        tv_rear_tyre?.text = "-"
        tv_zm_high?.text = "无"
        tv_zm_wight?.text = "无"
        tv_cm_wight?.text = "无"
        tv_cm_high?.text = "无"
    }

    /**
     * Null data leaves the views exactly as they are; only non-null data whose basicInfo is null
     * clears them.
     */
    private fun bindConfigData(data: MotoConfigData?) {

        if (data != null) {
            val basicInfo = data.basicInfo
            if (basicInfo != null) {
                tv_car_model?.text = basicInfo.gradeName ?: "-"
                tv_car_power?.text = basicInfo.fuel ?: "-"
                tv_car_disl?.text = basicInfo.disl ?: "-"
                tv_car_horsepower?.text = basicInfo.horsepower ?: "-"
                tv_car_dry_weight?.text = basicInfo.dryWeight ?: "-"
                // Values turned into text with toString get no "-" fallback, unlike the string
                // fields around them.
                tv_car_oil_box?.text = basicInfo.oilbox.toString()


                // Displacement and horsepower appear twice, once in the basic section and again in
                // the engine section.
                tv_energy_disl?.text = basicInfo.disl ?: "-"
                tv_energy_cylinder?.text = basicInfo.cylinder
                tv_energy_power?.text = basicInfo.power.toString()
                tv_energy_horse?.text = basicInfo.horsepower ?: "-"
                tv_energy_torque?.text = basicInfo.torque.toString()
                tv_energy_cooling?.text = basicInfo.cooling ?: "-"

                tv_fb_brand?.text = basicInfo.frBrand ?: "-"
                tv_front_brake?.text = basicInfo.frBrake ?: "-"
                tv_rb_brand?.text = basicInfo.rbBrand ?: "-"
                tv_rear_brake?.text = basicInfo.rearBrake ?: "-"

                tv_front_tyre?.text = basicInfo.frTyre ?: "-"
                tv_rear_tyre?.text = basicInfo.rearTyre ?: "-"
                tv_zm_high?.text = basicInfo.height.toString()
                tv_zm_wight?.text = basicInfo.width.toString()
                tv_cm_wight?.text = basicInfo.length.toString()
                tv_cm_high?.text = basicInfo.seatHeight.toString()

            }

            // Runs resetViews only when basicInfo is null, so a refresh without it wipes the
            // values left by an earlier bind.
            basicInfo ?: resetViews()
        }

    }

    /**
     * MotoConfigurationFragment calls this on each page when newer data arrives after its adapter
     * already exists.
     */
    override fun updateConfigData(compareResult: MotoConfigData) {
        bindConfigData(compareResult)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
