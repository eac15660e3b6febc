package com.bralelio.net.model.water;

import java.io.Serializable;

/**
 * One item of /api/measure3/getwatermonth. No caller reads a field of it yet, so it holds none.
 */
public class WaterMItem implements Serializable {
}
