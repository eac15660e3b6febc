/*
 * Shares one Gson instance for JSON conversion across the package.
 */
package app.zalrolor;

import com.google.gson.Gson;

public abstract class GsonHolder {

  public static final Gson GSON = new Gson();

}
