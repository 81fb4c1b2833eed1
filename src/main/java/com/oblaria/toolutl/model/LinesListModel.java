/*
 * A planned route as an ordered list of rides, each naming its line, its boarding and leaving
 * stops and its stop count. Both classes are Serializable, so a route can be put into an Intent.
 */
package com.oblaria.toolutl.model;

import java.io.Serializable;
import java.util.List;

public class LinesListModel implements Serializable {
    private List<Ride> rides;

    public List<Ride> getRides() {
        return rides;
    }

    public static class Ride implements Serializable {
        private String line;
        private String from;
        private String to;
        /**
         * The list adapter adds these counts into the route's total.
         */
        private int stops;

        public String getLine() {
            return line;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public int getStops() {
            return stops;
        }
    }
}
