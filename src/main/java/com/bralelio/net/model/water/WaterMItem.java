package com.bralelio.net.model.water;

import java.io.Serializable;

public class WaterMItem implements Serializable {
}
