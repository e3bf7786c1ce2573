package com.galvivo.framework;

public final class BuildConfig
{

  /**
   * 默认当前版本号
   */
  public static final Integer versionCode = 7555;
}
