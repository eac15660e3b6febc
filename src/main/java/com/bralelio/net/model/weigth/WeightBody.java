package com.bralelio.net.model.weigth;

import java.io.Serializable;

/**
 * Body of /api/measure3/getLastWeight. No caller reads a field of it yet, so it holds none.
 */
public class WeightBody implements Serializable {
}
