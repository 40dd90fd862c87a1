/*
 * Holds the series and car ids that the fetch code reads when requesting share data; both are zero
 * until set.
 */
package com.dorrorel.comp.share.picture;

public class PicShareParameter {

    private long seriesId;
    private long carId;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }
}
