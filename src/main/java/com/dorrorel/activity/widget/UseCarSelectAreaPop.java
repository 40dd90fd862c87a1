/*
 * A full-width popup shows a grid of province names from AreaUtil and calls the listener with the
 * tapped province's name and id. The name list and the area list are built in the same order, so a
 * grid position indexes straight into the area list. When the area data can't be loaded, the grid
 * is simply empty.
 */
package com.dorrorel.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.usecar.AreaUtil;
import com.dorrorel.activity.ui.usecar.Entity.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop-up listing the regions of number plates (from the app's area data); picking one
 * reports its name and id.
 */
public class UseCarSelectAreaPop extends PopupWindow {

    public interface OnClickCityListener {
        void onClickCity(String cityName, String cityId);
    }

    public UseCarSelectAreaPop(Context context, final OnClickCityListener listener) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.pop_use_car_select_area, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a transparent background let a touch
        // outside the content close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final List<AreaModel> areas = loadAreas();
        List<String> names = new ArrayList<>();
        for (AreaModel area : areas) {
            // Only the province name is shown; on click, its id is looked up again from the same
            // list by position.
            names.add(area.Province);
        }
        GridView grid = content.findViewById(R.id.gv_area);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.item_use_car_area, R.id.tv_area, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    AreaModel area = areas.get(position);
                    listener.onClickCity(area.Province, area.ProvinceId);
                }
            }
        });
    }

    /** The area data, or none when it can't be read. */
    private static List<AreaModel> loadAreas() {
        try {
            List<AreaModel> areas = AreaUtil.getAreaData();
            // A null result and a thrown exception both become an empty list, so the constructor
            // never iterates over null.
            return areas == null ? new ArrayList<AreaModel>() : areas;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
