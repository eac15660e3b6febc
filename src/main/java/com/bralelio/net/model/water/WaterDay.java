package com.bralelio.net.model.water;

import java.io.Serializable;

/**
 * Body of /api/measure3/getwaterdtl. No caller reads a field of it yet, so it holds none.
 */
public class WaterDay implements Serializable {
}
