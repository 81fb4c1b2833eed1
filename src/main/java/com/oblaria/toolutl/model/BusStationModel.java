package com.oblaria.toolutl.model;

import java.util.List;

public class BusStationModel {
    private BusLinesModel lineinfo;
    private List<String> stations;
    /** Index in stations of the last stop each bus on the road has reached. */
    private List<Integer> buses;

    public BusLinesModel getLineinfo() {
        return lineinfo;
    }

    public List<String> getStations() {
        return stations;
    }

    public List<Integer> getBuses() {
        return buses;
    }

    /** The nearest bus still before the given stop, in stops. */
    public String getArrive(String station) {
        int index = stations.indexOf(station), nearest = -1;
        for (int bus : buses) {
            if (bus <= index && bus > nearest) nearest = bus;
        }
        if (nearest < 0) return "暂无来车";
        return nearest == index ? "即将到站" : (index - nearest) + "站后到达";
    }
}
