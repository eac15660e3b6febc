package com.bralelio.net.model.weigth;

import java.io.Serializable;

/**
 * Body of /api/measure3/getWeightMonth. No caller reads a field of it yet, so it holds none.
 */
public class WeightMonth implements Serializable {
}
