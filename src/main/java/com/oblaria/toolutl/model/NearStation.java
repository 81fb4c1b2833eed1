/*
 * A nearby stop, with its title, its distance, the names of the buses serving it and a list of
 * Station entries. Each Station pairs a line name and a stop name with an optional live
 * BusStationModel and an optional BusLinesModel. stationList and every Station field have setters,
 * so they can be filled after deserialisation. The same Station shape also stores the favourite
 * lines.
 */
package com.oblaria.toolutl.model;

import java.util.List;

public class NearStation {
    private String title;
    /**
     * Shown as a whole number followed by 米 in the home list.
     */
    private int distance;
    private List<String> buslist;
    private List<Station> stationList;

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public List<String> getBuslist() {
        return buslist;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }

    public static class Station {
        private String bus_line_name;
        private String bus_station_name;
        /**
         * May be null, and then the home list shows no arrival text for this line.
         */
        private BusStationModel busStationModel;
        /**
         * Favourites are matched on this model's bus_linestrid. An entry without this model never
         * matches.
         */
        private BusLinesModel busLinesModel;

        public String getBus_line_name() {
            return bus_line_name;
        }

        public void setBus_line_name(String bus_line_name) {
            this.bus_line_name = bus_line_name;
        }

        public String getBus_station_name() {
            return bus_station_name;
        }

        public void setBus_station_name(String bus_station_name) {
            this.bus_station_name = bus_station_name;
        }

        public BusStationModel getBusStationModel() {
            return busStationModel;
        }

        public void setBusStationModel(BusStationModel busStationModel) {
            this.busStationModel = busStationModel;
        }

        public BusLinesModel getBusLinesModel() {
            return busLinesModel;
        }

        public void setBusLinesModel(BusLinesModel busLinesModel) {
            this.busLinesModel = busLinesModel;
        }
    }
}
