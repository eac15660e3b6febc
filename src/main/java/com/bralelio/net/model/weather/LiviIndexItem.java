package com.bralelio.net.model.weather;

import java.io.Serializable;

public class LiviIndexItem implements Serializable {
}
