/*
 * Runs a keyword search for cities off the main thread and hands the result to the search
 * fragment. onCreate registers one restartable job under the id CITIES. Each queryCity call stores
 * the keyword in a field and restarts that job, and the job's factory reads that field when it
 * builds the query. Results go to onSearchResult together with the keyword, and any error reaches
 * the view only as "no cities".
 */
package com.dorrorel.comp.geo.presenter;

import android.os.Bundle;

import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.GeoSearchFragment;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import nucleus5.presenter.Factory;

public class GeoCityPresenter extends BasePresenter<GeoSearchFragment>
{
    private static final int CITIES = 1;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        produceCities();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void queryCity(String keyword)
    {
        this.keyword = keyword;
        // The keyword must be stored before start(), because the factory reads the field rather
        // than taking it as an argument.
        start(CITIES);
    }

    private void produceCities()
    {
        produce(CITIES, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<List<City>>>()
        {
            @Override
            public Observable<List<City>> create()
            {
                return queryCities();
            }

            public Observable<List<City>> queryCities()
            {
                // The query runs on the IO scheduler and switches back to the main thread before
                // either consumer runs.
                return LocationUtil.get()
                        .queryByKeywords(keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<GeoSearchFragment, List<City>>()
        {
            @Override
            public void accept(GeoSearchFragment view, List<City> cities) throws Exception
            {
                deliverResult(view, cities);
            }

            public void deliverResult(GeoSearchFragment view, List<City> cities) throws Exception
            {
                // Passes the keyword currently in the field. If queryCity was called again before
                // this result arrived, that keyword belongs to the newer query, not to these
                // cities.
                view.onSearchResult(cities, keyword);
            }
        }, new BiConsumer<GeoSearchFragment, Throwable>()
        {
            @Override
            public void accept(GeoSearchFragment view, Throwable error) throws Exception
            {
                deliverError(view, error);
            }

            public void deliverError(GeoSearchFragment view, Throwable error) throws Exception
            {
                // The throwable is dropped; the view only learns that the search found nothing.
                view.onSearchNoCities();
            }
        });

    }
}
