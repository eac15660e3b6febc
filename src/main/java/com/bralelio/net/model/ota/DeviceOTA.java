package com.bralelio.net.model.ota;

import java.io.Serializable;

/**
 * Body of /ota/get. No caller reads a field of it yet, so it holds none.
 */
public class DeviceOTA implements Serializable {
}
