// Stand-in for the older Google AdMob mediation API (not served by any registry here): ad sizes.
package com.google.ads;

public final class AdSize {

  public static final AdSize BANNER = new AdSize(320, 50);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
