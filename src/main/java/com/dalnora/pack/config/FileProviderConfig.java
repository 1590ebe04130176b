/*
 * Holds the FileProvider authority string, the package name followed by .fileprovider.
 */
package com.dalnora.pack.config;

/**
 * 配置文件
 */
public class FileProviderConfig {
  public static String defaultAuthority = "";
  public static String fileProviderAuthority = String.format("%1$s.fileprovider", "com.quick.drama");
}
