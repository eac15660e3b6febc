package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * WeatherData.now. No caller reads a field of it yet, so it holds none.
 */
public class NowModel implements Serializable {
}
