package com.bralelio.net.model.water;

import java.io.Serializable;

public class WaterDay implements Serializable {
}
