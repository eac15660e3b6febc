package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * One day of WeatherData.daily. No caller reads a field of it yet, so it holds none.
 */
public class DailyModel implements Serializable {
}
