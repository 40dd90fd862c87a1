/*
 * Groups two read-only event payloads. One carries a category id, a count and a list position, and
 * the other carries only a position. Each value is set in the constructor and only read after
 * that.
 */
package com.dorrorel.comp.cars.event;

public class CarsSlideEvent {
    public static class CarWholeSelectCategoryEvent {

        private int id;
        private int count;
        private int position;

        /**
         * Stores the arguments exactly as given, with no range check on count or position.
         */
        public CarWholeSelectCategoryEvent(int id, int count, int position) {
            this.id = id;
            this.count = count;
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public int getCount() {
            return count;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class CarWholeBasicEvent {


        private int position;

        public CarWholeBasicEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

}
