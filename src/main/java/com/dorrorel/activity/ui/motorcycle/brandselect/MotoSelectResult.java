/*
 * Wraps a motorcycle selection in an event and posts it on the default EventBus. The event carries
 * either a contrast record built from a series, time and price, or the bare series, so exactly one
 * of the two public fields is set per event and the other stays null.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect;

import com.dorrorel.activity.ui.motorcycle.config.MotoCarContrastUtil;
import com.dorrorel.comp.db.data.MotoCarContrast;
import com.dorrorel.data.entity.CarSeries;

import org.greenrobot.eventbus.EventBus;

public class MotoSelectResult {
    public MotoCarContrast result;
    public CarSeries series;

    private MotoSelectResult(MotoCarContrast result) {
        this.result = result;
    }

    private MotoSelectResult(CarSeries series) {
        this.series = series;
    }

    public static void post(CarSeries series, long time, String price) {
        MotoCarContrast motoCarContrast = MotoCarContrastUtil.Companion.getInstance().createContrast(series, time, price);
        MotoSelectResult result = new MotoSelectResult(motoCarContrast);
        EventBus.getDefault().post(result);
    }

    public static void post(CarSeries series) {
        MotoSelectResult result = new MotoSelectResult(series);
        EventBus.getDefault().post(result);
    }
}
