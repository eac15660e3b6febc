package com.bralelio.net.model.weigth;

import java.io.Serializable;

public class WeightDayItem implements Serializable {
}
