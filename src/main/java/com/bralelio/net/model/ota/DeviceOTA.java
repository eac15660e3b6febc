package com.bralelio.net.model.ota;

import java.io.Serializable;

public class DeviceOTA implements Serializable {
}
