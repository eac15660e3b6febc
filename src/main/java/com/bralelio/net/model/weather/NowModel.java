package com.bralelio.net.model.weather;

import java.io.Serializable;

public class NowModel implements Serializable {
}
