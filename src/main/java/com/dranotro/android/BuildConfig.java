package com.dranotro.android;

import com.dranotro.android.account.AccountLoginFragment;
import com.dranotro.android.stores.StoresFragment;
import com.squareup.pollexor.Thumbor;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranotro.playoff";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playoffFlat";
  public static final String FLAVOR_icons = "flat";
  public static final String FLAVOR_brand = "playoff";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "3.1.7";
  public static final long BUILD_TIME = 1522841161201L;

  public static final String APP_FEATURE_SET = String.valueOf(7937);
  public static final String APP_BRAND = "PlayOff";
  public static final boolean SHOW_DEVELOPER = false;

  public static final int SHOW_NUTRITION_ROWS = 4095;
  public static final int SHOW_NUTRITION_COLUMNS = 7;

  public static final boolean SHOW_ONBOARDING = false;
  public static final boolean SHOW_SHORTCUT_STORES = false;
  public static final boolean SHOW_SHORTCUT_OFFERS = false;
  public static final boolean SHOW_SHORTCUT_NEWS = false;
  public static final boolean SHOW_SHORTCUT_MENU = false;
  public static final boolean SHOW_SHORTCUT_HISTORY = false;
  public static final boolean SHOW_SHORTCUT_PAYMENT_QR = false;
  public static final boolean SHOW_SHORTCUT_UNLOCK = false;
  public static final boolean SHOW_SHORTCUT_RECIPE_BOOK = false;
  public static final boolean SHOW_SHORTCUT_QM_SURVEY = false;
  public static final boolean SHOW_SHORTCUT_QNIPSER = false;

  public static final boolean SHOW_STORES_FILTER = false;
  public static final boolean SHOW_STORES_TAGS = false;
  public static final boolean SHOW_STORES_SEARCH = false;
  public static final boolean SHOW_OFFERS = true;
  public static final boolean SHOW_OFFERS_ACTIVE = false;
  public static final boolean SHOW_OFFERS_AS_BUTTON = false;
  public static final boolean SHOW_OFFER_SHORTLINK = false;
  public static final boolean SHOW_OFFER_PRODUCTS = false;
  public static final boolean SHOW_PAYMENT_QR = false;
  public static final boolean SHOW_EXTERNAL_SCANS = true;
  public static final boolean SHOW_TAG_BASED_FILTER = false;
  public static final boolean SHOW_CASHBACK = true;
  public static final boolean SHOW_PUSH_OPT_OUT = false;
  public static final boolean SHOW_LOCKED_STORES = false;
  public static final boolean SHOW_PIN_GUARD = false;
  public static final boolean SHOW_FAVORITES = true;
  public static final boolean SHOW_CATEGORIES = true;
  public static final boolean SHOW_NEWS = false;
  public static final boolean SHOW_SCANNER = true;
  public static final boolean SHOW_NUTRITION_TONS = true;
  public static final boolean SHOW_SUBALLERGENS = true;
  public static final boolean SHOW_ADDITIVES_FILTER = true;
  public static final boolean SHOW_MENU = false;
  public static final boolean SHOW_MENU_REMINDER = false;
  public static final boolean SHOW_SIDE_PRICES = true;
  public static final boolean SHOW_PREORDERS = false;
  public static final boolean SHOW_HISTORY_V1 = true;
  public static final boolean SHOW_HISTORY_V2 = false;
  public static final boolean SHOW_RECIPE_BOOK = false;

  public static final String API_URL = "https://api.appvendor.example/cons/api/";
  public static final String URL_PREFIX = "http://app.appvendor.example";
  public static final String INVITE_PREFIX = null;
  public static final float LOCATION_LAT = 52.38411f;
  public static final float LOCATION_LNG = 9.73001f;
  public static final long MARKETPLACE_STORE_ID = 0;
  public static final String CARD_PATTERN = null;
  public static final String UNLOCK_MODES = "";
  public static final Class<? extends DrawerFragment> LOGIN_FRAGMENT = AccountLoginFragment.class;
  public static final Class<? extends DrawerFragment> START_FRAGMENT = StoresFragment.class;

  public static final Thumbor THUMBOR = Thumbor.create("http://thumbor.appvendor.example/", "THUMBOR_KEY_PLACEHOLDER");

}
