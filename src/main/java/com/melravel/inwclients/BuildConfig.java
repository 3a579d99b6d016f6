package com.melravel.inwclients;

// Fields from the default config.
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
