/*
 * The serializable payload returned inside ResultBody by getHomeData, holding two nested objects.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;

public class HomeData implements Serializable {
    /**
     * Either field is null when the reply leaves it out.
     */
    private TotalTodays homeViewTodays;
    private TrainData trainData;

    public TotalTodays getHomeViewTodays() {
        return homeViewTodays;
    }

    public void setHomeViewTodays(TotalTodays homeViewTodays) {
        this.homeViewTodays = homeViewTodays;
    }

    public TrainData getTrainData() {
        return trainData;
    }

    public void setTrainData(TrainData trainData) {
        this.trainData = trainData;
    }
}
