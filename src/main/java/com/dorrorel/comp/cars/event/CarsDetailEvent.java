/*
 * Groups two event classes. One carries a series id and a name, each set once in its constructor,
 * and the other carries no data.
 */
package com.dorrorel.comp.cars.event;

public class CarsDetailEvent {
    public static class CarChangeSeriesEvent {

        private long seriesId;
        private String name;

        public CarChangeSeriesEvent(long seriesId, String name) {
            this.seriesId = seriesId;
            this.name = name;
        }

        public long getSeriesId() {
            return seriesId;
        }

        public String getName() {
            return name;
        }
    }

    public static class CarResetEvent {

    }
}
