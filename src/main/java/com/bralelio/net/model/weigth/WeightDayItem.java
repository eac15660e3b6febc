package com.bralelio.net.model.weigth;

import java.io.Serializable;

/**
 * One item of /api/measure3/getWeightDay. No caller reads a field of it yet, so it holds none.
 */
public class WeightDayItem implements Serializable {
}
