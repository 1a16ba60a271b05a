/*
 * Holds build-time flags that other code can test as constants.
 */
package com.dranotro.android;

import com.dranotro.android.stores.StoresFragment;

public final class Setup {

  /**
   * True when the build's configured start fragment is any class other than StoresFragment.
   */
  public static final boolean HAS_START_FRAGMENT =
      BuildConfig.START_FRAGMENT != StoresFragment.class;

  /**
   * Each tenant flag compares string literals, so its value is fixed at compile time; no literal
   * here equals the compared string, so every one of these flags is false.
   */
  public static final boolean IS_APLEONA = "TenantAlpha".equals("TenantMike");
  public static final boolean IS_BACKWERK = "TenantBravoAT".equals("TenantMike")
      || "TenantBravo".equals("TenantMike")
      || "TenantBravoDemo".equals("TenantMike");
  public static final boolean IS_DUSSMANN = "TenantCharlie".equals("TenantMike");
  public static final boolean IS_EXP37 = "exp37".equals("TenantMike");
  public static final boolean IS_KLUEH = "TenantDelta".equals("TenantMike");
  public static final boolean IS_KRAMER = "TenantEcho".equals("TenantMike");
  public static final boolean IS_LEHMANNS = "TenantFoxtrot".equals("TenantMike");
  public static final boolean IS_NORDSEE = "TenantGolfAT".equals("TenantMike")
      || "TenantGolfDE".equals("TenantMike");
  public static final boolean IS_ONE = "TenantHotel".equals("TenantMike");
  public static final boolean IS_PRIMUS = "TenantIndia".equals("TenantMike");
  public static final boolean IS_STORCK = "TenantJuliet".equals("TenantMike");
  public static final boolean IS_TND = "TenantKilo".equals("TenantMike");
  public static final boolean IS_WISAG = "TenantLima".equals("TenantMike");

  /**
   * The private constructor keeps this holder from being instantiated.
   */
  private Setup() {}
}
