/*
 * Builds the sectioned brand list for a slide-out brand picker by putting extra one-brand sections
 * before the regular letter sections from CarBrands. Which extras appear depends on login state,
 * the fromUseCar flag and the path source: a favorites section, a contrast-result section for path
 * source 3, or a contrast-detail section for 5. The extra letters and brands are created once and
 * cached in fields. The check methods compare against those cached instances by reference, so
 * callers can tell an extra row from a real brand or letter.
 */
package com.dorrorel.activity.ui.pub.adapter;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsAdapter;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.lib.widgets.data.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsSlideAdapter extends CarBrandsAdapter {
    private CarBrands.Letter favoriteLetter;
    private CarBrands.Letter contrastResultLetter;
    private CarBrands.Letter contrastDetailLetter;
    private CarBrand favoriteBrand;
    private CarBrand contrastResultBrand;
    private CarBrand contrastDetailBrand;

    public CarBrandsSlideAdapter(CarBrands carBrands, int pathSource) {
        super(carBrands, pathSource, false);
    }

    public CarBrandsSlideAdapter(CarBrands carBrands, int pathSource, boolean fromUseCar) {
        super(carBrands, pathSource, fromUseCar);
    }

    /**
     * Reference comparison, so only the cached favorites letter matches, never an equal-looking
     * header built elsewhere.
     */
    public boolean checkFavorite(SectionHeader header) {
        return favoriteLetter == header;
    }

    public boolean checkContrastResult(SectionHeader header) {
        return contrastResultLetter == header;
    }

    public boolean checkContrastDetail(SectionHeader header) {
        return contrastDetailLetter == header;
    }

    public boolean checkFavorite(CarBrand carBrand) {
        return favoriteBrand == carBrand;
    }

    public boolean checkContrastResult(CarBrand carBrand) {
        return contrastResultBrand == carBrand;
    }

    public boolean checkContrastDetail(CarBrand carBrand) {
        return contrastDetailBrand == carBrand;
    }

    @Override
    public void build(CarBrands carBrands) {
        // Extras go first, so they sit at the top of the list ahead of the alphabetical sections.
        List<CarBrands.Letter> letters = new ArrayList<>();
        addSpecialLetters(letters);
        letters.addAll(carBrands.getLetters());
        List<Object> brandsItems = build(letters);
        // The result is appended to mItems; this method does not clear it first.
        mItems.addAll(brandsItems);
    }

    private void addSpecialLetters(List<CarBrands.Letter> letters) {
        // This local holds the path-source check and shadows the inherited fromUseCar field; both
        // must be false for favorites to show.
        boolean fromUseCar = mPathSource == 6;
        if (LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin() && !this.fromUseCar && !fromUseCar) {
            // Created lazily and kept, so the reference checks keep matching across rebuilds.
            if (favoriteBrand == null) {
                favoriteBrand = new CarBrand(
                        XcarKt.sGetApplicationContext().getString(R.string.text_cars_favorite),
                        FrescoUtil.uri(ThemeUtil.getResourcesId(XcarKt.sGetApplicationContext(), R.attr.ic_favorite_car_brands_slide,
                                R.drawable.ic_favorite_car_brands_slide)).toString());
            }

            List<CarBrand> brandList = new ArrayList<>();
            brandList.add(favoriteBrand);
            // Once the letter exists it keeps its first one-brand list; a list built on a later
            // call is not attached to it.
            if (favoriteLetter == null) {
                favoriteLetter = new CarBrands.Letter("\u2606", brandList);
            }
            letters.add(favoriteLetter);
        }

        // Path sources 3 and 5 exclude each other, so at most one "#" contrast section is added,
        // after favorites if present.
        if (mPathSource == 3) {
            if (contrastResultBrand == null) {
                contrastResultBrand = new CarBrand(
                        XcarKt.sGetApplicationContext().getString(R.string.text_title_contrast_brands),
                        FrescoUtil.uri(ThemeUtil.getResourcesId(XcarKt.sGetApplicationContext(), R.attr.ic_contrast_car_brands,
                                R.drawable.ic_contrast_car_brands)).toString());
            }

            List<CarBrand> brandList = new ArrayList<>();
            brandList.add(contrastResultBrand);
            if (contrastResultLetter == null) {
                contrastResultLetter = new CarBrands.Letter("#", brandList);
            }
            letters.add(contrastResultLetter);
        }

        if (mPathSource == 5) {
            if (contrastDetailBrand == null) {
                contrastDetailBrand = new CarBrand(
                        XcarKt.sGetApplicationContext().getString(R.string.text_title_contrast_detail_brands),
                        FrescoUtil.uri(ThemeUtil.getResourcesId(XcarKt.sGetApplicationContext(), R.attr.ic_contrast_car_current_brands,
                                R.drawable.ic_contrast_car_current_brands)).toString());
            }

            List<CarBrand> brandList = new ArrayList<>();
            brandList.add(contrastDetailBrand);
            if (contrastDetailLetter == null) {
                contrastDetailLetter = new CarBrands.Letter("#", brandList);
            }
            letters.add(contrastDetailLetter);
        }
    }
}
