package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * One item of the weather living-index list. No caller reads a field of it yet, so it holds none.
 */
public class LiviIndexItem implements Serializable {
}
