/*
 * Defines the SQLite schema of the master.db file and gives out one shared helper for it. Each
 * nested class marked @Table lists a table's column names as String constants. Their @Column
 * annotations give each column's type, key and uniqueness flags, and the schema version in which a
 * column or table first appears. getInstance builds the single helper lazily. onUpgrade receives
 * the old and new version numbers, lets the superclass apply the annotated schema, then runs SQL
 * steps tied to particular versions: a rename, a clear, a drop and a back-fill.
 */
package com.dranotro.android.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.dranotro.android.utils.backend.content.BalanceTransaction;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;

import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.SimpleSQLHelper;
import de.triplet.simpleprovider.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so every caller has to go through getInstance and one helper object
 * serves the whole process.
 */
public class Database extends SimpleSQLHelper {

    /**
     * Integer codes for an offer's kind. Within each group below the values are distinct, so one
     * group's code fits in a single INTEGER column.
     */
    public static final int OFFER_TYPE_BONUS_LEVEL = 0;
    public static final int OFFER_TYPE_COUPON = 1;

    /**
     * Codes for an offer's special treatment. NONE is 0, so a stored zero means no special
     * handling.
     */
    public static final int OFFER_SPECIAL_TYPE_NONE = 0;
    public static final int OFFER_SPECIAL_TYPE_PREMIUM_PASS = 1;
    public static final int OFFER_SPECIAL_TYPE_NO_BASKET_BUTTON = 2;
    public static final int OFFER_SPECIAL_TYPE_NO_BASKET_SCAN = 3;

    /**
     * Site codes with EMPTY at 0. Geofence keeps one site type for entering and a separate one for
     * exiting.
     */
    public static final int NOTIFICATION_SITE_TYPE_EMPTY = 0;
    public static final int NOTIFICATION_SITE_TYPE_COUPON = 1;
    public static final int NOTIFICATION_SITE_TYPE_BONUS_LEVEL = 2;
    public static final int NOTIFICATION_SITE_TYPE_STORE = 3;

    /**
     * News kind codes, numbered 0 to 6 with no gaps.
     */
    public static final int NEWS_TYPE_GENERAL = 0;
    public static final int NEWS_TYPE_STORE = 1;
    public static final int NEWS_TYPE_COUPON = 2;
    public static final int NEWS_TYPE_BONUS_LEVEL = 3;
    public static final int NEWS_TYPE_SURVEY = 4;
    public static final int NEWS_TYPE_EVENT = 5;
    public static final int NEWS_TYPE_PROFILE = 6;

    /**
     * History row type codes. These values are stored in the type column of qnipsscans and
     * onUpgrade matches HISTORY_TYPE_BALANCE (4) in raw SQL, so existing codes must not be
     * renumbered. That is why the combined NOT_LOADED_NOT_VIEWED state was appended as 5 after
     * BALANCE instead of being placed beside the other scan states.
     */
    public static final int HISTORY_TYPE_SCAN_NOT_SENT = 0;
    public static final int HISTORY_TYPE_SCAN_NOT_VIEWED = 1;
    public static final int HISTORY_TYPE_SCAN_NOT_LOADED = 2;
    public static final int HISTORY_TYPE_SCAN = 3;
    public static final int HISTORY_TYPE_BALANCE = 4;
    public static final int HISTORY_TYPE_SCAN_NOT_LOADED_NOT_VIEWED = 5;

    /**
     * Set once, inside the synchronized getInstance, and then shared by every caller.
     */
    private static Database sInstance;

    /**
     * Raising this number is what makes onUpgrade run on existing installs. It must be at least
     * the largest since value used in the tables below, which is 23 on Offer.HIDDEN, or columns
     * declared for a higher version are never reached.
     */
    public static final int SCHEMA_VERSION = 24;

    /**
     * The store table, keyed by _id. Columns with no since value belong to the base schema, and
     * UNLOCK_CODES, SUPPORTS_BALANCE and BADGE_TEXT were added at versions 6, 7 and 4.
     */
    @Table
    public static final class Store {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.INTEGER)
        public static final String LP_ID = "lp_id";
        @Column(Column.FieldType.TEXT)
        public static final String LP_NAME = "lp_name";
        @Column(Column.FieldType.TEXT)
        public static final String STREET = "street";
        @Column(Column.FieldType.TEXT)
        public static final String ZIP = "zip";
        @Column(Column.FieldType.TEXT)
        public static final String CITY = "city";
        @Column(Column.FieldType.FLOAT)
        public static final String LAT = "lat";
        @Column(Column.FieldType.FLOAT)
        public static final String LNG = "lng";
        /**
         * Sine and cosine of the latitude and longitude are kept as separate FLOAT columns next to
         * LAT and LNG. Any code that writes a store's position has to write all six together or
         * they disagree.
         */
        @Column(Column.FieldType.FLOAT)
        public static final String LAT_SIN = "lat_sin";
        @Column(Column.FieldType.FLOAT)
        public static final String LAT_COS = "lat_cos";
        @Column(Column.FieldType.FLOAT)
        public static final String LNG_SIN = "lng_sin";
        @Column(Column.FieldType.FLOAT)
        public static final String LNG_COS = "lng_cos";
        @Column(Column.FieldType.TEXT)
        public static final String PHONE = "phone";
        @Column(Column.FieldType.TEXT)
        public static final String EMAIL = "email";
        @Column(Column.FieldType.TEXT)
        public static final String HOMEPAGE = "homepage";
        @Column(Column.FieldType.TEXT)
        public static final String DESCRIPTION = "description";
        @Column(Column.FieldType.TEXT)
        public static final String TEASER = "teaser";
        @Column(Column.FieldType.INTEGER)
        public static final String CREATION_DATE = "creation_date";
        @Column(Column.FieldType.INTEGER)
        public static final String IS_FAVORITE = "is_favorite";
        @Column(Column.FieldType.INTEGER)
        public static final String ALLOW_NEWS = "allow_news";
        @Column(Column.FieldType.INTEGER)
        public static final String ALLOW_SURVEYS = "allow_surveys";
        @Column(Column.FieldType.INTEGER)
        public static final String IS_UNLOCKED = "is_unlocked";
        @Column(Column.FieldType.INTEGER)
        public static final String UNLOCK_MODE = "unlock_mode";
        @Column(Column.FieldType.TEXT)
        public static final String UNLOCK_URL = "unlock_url";
        @Column(value = Column.FieldType.TEXT, since = 6)
        public static final String UNLOCK_CODES = "unlock_codes";
        @Column(Column.FieldType.TEXT)
        public static final String PICTURE_URL = "picture_url";
        @Column(Column.FieldType.TEXT)
        public static final String LARGE_PICTURE_URL = "large_picture_url";
        @Column(Column.FieldType.INTEGER)
        public static final String SUPPORTS_PAYMENT = "support_payment";
        @Column(value = Column.FieldType.INTEGER, since = 7)
        public static final String SUPPORTS_BALANCE = "support_balance";
        @Column(value = Column.FieldType.TEXT, since = 4)
        public static final String BADGE_TEXT = "badge_text";
        @Column(Column.FieldType.INTEGER)
        public static final String SUPPORTS_RESERVATION = "supports_reservation";
        @Column(Column.FieldType.TEXT)
        public static final String FAX = "fax";
        @Column(Column.FieldType.TEXT)
        public static final String FACEBOOK_URL = "facebook_url";
        @Column(Column.FieldType.TEXT)
        public static final String TWITTER_URL = "twitter_url";
        @Column(Column.FieldType.TEXT)
        public static final String YELP_URL = "yelp_url";
        @Column(Column.FieldType.INTEGER)
        public static final String CATEGORY_ID = "category_id";
        @Column(Column.FieldType.TEXT)
        public static final String CATEGORY = "category";

        public static final String OPENING_HOURS = "opening_hours";
        public static final String DISTANCE = "distance";
        public static final String COUNT_OFFERS = "count_offers";
    }

    /**
     * Rows pair an offer_id with a store_id. No primary key or unique flag is declared, so the
     * schema itself does not reject a duplicate pair. Installs older than version 8 had this data
     * in a table named mappings, which onUpgrade renames to this name.
     */
    @Table("storeofferlookup")
    public static final class StoreOfferLookup {
        @Column(Column.FieldType.INTEGER)
        public static final String OFFER_ID = "offer_id";
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
    }

    /**
     * Offer rows keyed by _id. COUPON_ID and BONUS_LEVEL_ID are each declared unique. SQLite
     * allows many NULLs in a UNIQUE column, so a row may leave one of the two empty while the
     * other still cannot repeat.
     */
    @Table
    public static final class Offer {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.INTEGER)
        public static final String CREATION_DATE = "o_creation_date";
        @Column(Column.FieldType.INTEGER)
        public static final String EXPIRATION_DATE = "c_expiration_date";
        @Column(Column.FieldType.INTEGER)
        public static final String TYPE = "o_type";
        @Column(Column.FieldType.INTEGER)
        public static final String SPECIAL_TYPE = "o_special_type";
        @Column(Column.FieldType.TEXT)
        public static final String CIRCLE_TEXT_BIG = "o_circle_text_big";
        @Column(Column.FieldType.TEXT)
        public static final String CIRCLE_TEXT_SMALL = "o_circle_text_small";
        @Column(Column.FieldType.INTEGER)
        public static final String AVAILABLE_MAX = "c_available_max";
        @Column(Column.FieldType.TEXT)
        public static final String TITLE = "o_title";
        @Column(Column.FieldType.TEXT)
        public static final String DESCRIPTION = "o_description";
        @Column(Column.FieldType.INTEGER)
        public static final String COLOR = "o_color";
        @Column(value = Column.FieldType.TEXT, since = 5)
        public static final String LARGE_PICTURE_URL = "o_large_picture_url";
        @Column(unique = true, value = Column.FieldType.INTEGER)
        public static final String COUPON_ID = "c_coupon_id";
        @Column(unique = true, value = Column.FieldType.INTEGER)
        public static final String BONUS_LEVEL_ID = "b_bonus_level_id";
        @Column(Column.FieldType.INTEGER)
        public static final String LEVEL_ENTRY_MARK = "b_level_entry_mark";
        @Column(Column.FieldType.FLOAT)
        public static final String REBATE_IN_PERCENT = "b_rebate_in_percent";
        @Column(Column.FieldType.INTEGER)
        public static final String USE_PROGRESS_BAR = "b_use_progress_bar";
        @Column(Column.FieldType.FLOAT)
        public static final String REWARD_HEIGHT = "c_reward_height";
        @Column(Column.FieldType.INTEGER)
        public static final String IS_PERCENT_REWARD = "c_is_percent_reward";
        @Column(Column.FieldType.TEXT)
        public static final String STRUCTURED_TIME = "c_structured_time";
        @Column(value = Column.FieldType.TEXT, since = 14)
        public static final String PICTURE_URL = "o_picture_url";
        @Column(value = Column.FieldType.INTEGER, since = 14)
        public static final String IS_ACTIVATABLE = "o_is_activatable";
        @Column(value = Column.FieldType.INTEGER, since = 16)
        public static final String PRICE_IN_ACTION_POINTS = "c_price_in_action_points";
        @Column(value = Column.FieldType.INTEGER, since = 16)
        public static final String IS_DEACTIVATABLE = "o_is_deactivatable";
        /**
         * Added at version 23. The column name o_hidden1 differs from Volatiles.HIDDEN (o_hidden),
         * so the two constants refer to different columns.
         */
        @Column(value = Column.FieldType.INTEGER, since = 23)
        public static final String HIDDEN = "o_hidden1";

        public static final String COUNT_STORES = "count_stores";
        public static final String IS_PREMIUM = "is_premium";
        public static final String INVERSE_COLORING = "inverse_coloring";
    }

    /**
     * Added as a whole at version 16. Columns inside it carry their own later since values (18,
     * 19, 22) for the versions in which they joined. Its COUPON_ID and BONUS_LEVEL_ID are the
     * names c_id and b_id, not the c_coupon_id and b_bonus_level_id used by Offer.
     */
    @Table(since = 16)
    public static final class Volatiles {
        @Column(Column.FieldType.INTEGER)
        public static final String HIDDEN = "o_hidden";
        @Column(Column.FieldType.INTEGER)
        public static final String IS_ACTIVATED = "o_is_activated";
        @Column(Column.FieldType.INTEGER)
        public static final String CUSTOM_ID = "c_custom_id";
        @Column(value = Column.FieldType.TEXT, since = 18)
        public static final String CUSTOM_EXPIRATION_DATE = "c_custom_expiration_date";
        @Column(Column.FieldType.TEXT)
        public static final String CUSTOM_TITLE = "c_custom_title";
        @Column(Column.FieldType.TEXT)
        public static final String CUSTOM_DESCRIPTION = "c_custom_description";
        @Column(Column.FieldType.INTEGER)
        public static final String AVAILABLE_COUNT = "c_available_count";
        /**
         * No unique flag here, unlike Offer.COUPON_ID, so the schema allows several volatile rows
         * to carry the same c_id.
         */
        @Column(Column.FieldType.INTEGER)
        public static final String COUPON_ID = "c_id";
        @Column(Column.FieldType.INTEGER)
        public static final String ISSUE_DATE = "c_issue_date";

        @Column(value = Column.FieldType.FLOAT, since = 22)
        public static final String REMAINING_VALUE = "c_remaining_value";

        @Column(Column.FieldType.INTEGER)
        public static final String BONUS_LEVEL_ID = "b_id";
        @Column(Column.FieldType.INTEGER)
        public static final String COLLECTED_POINTS = "b_collected_points";
        @Column(value = Column.FieldType.TEXT)
        public static final String BARCODE_SUBMISSION_IDS = "b_barcode_submission_ids";
        @Column(value = Column.FieldType.REAL, since = 19)
        public static final String CARRYOVER_REWARD = "b_carryover_reward";
        @Column(Column.FieldType.TEXT)
        public static final String TRANSACTION_VOLUMES = "b_transaction_volumes";
    }


    /**
     * Link rows pairing an offer_id with a tag_id, present from version 13, with no key or
     * uniqueness declared.
     */
    @Table(since = 13, value = "offertaglookup")
    public static final class OfferTagLookup {
        @Column(Column.FieldType.INTEGER)
        public static final String OFFER_ID = "offer_id";
        @Column(Column.FieldType.INTEGER)
        public static final String TAG_ID = "tag_id";
    }

    /**
     * Opening hour entries from version 12, several per store_id, with order_index available to
     * sort them.
     */
    @Table(since = 12)
    public static final class OpeningHours {
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
        @Column(Column.FieldType.TEXT)
        public static final String NAME = "name";
        @Column(Column.FieldType.TEXT)
        public static final String FREE_TEXT = "free_text";
        @Column(Column.FieldType.TEXT)
        public static final String STRUCTURED_TIME = "structured_time";
        @Column(Column.FieldType.INTEGER)
        public static final String ORDER_INDEX = "order_index";
    }

    /**
     * Menu entries from version 15, tied to a store_id and ordered by order_index.
     */
    @Table(since = 15)
    public static final class Menu {
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
        @Column(Column.FieldType.INTEGER)
        public static final String MENU_ID = "menu_id";
        @Column(Column.FieldType.TEXT)
        public static final String NAME = "name";
        @Column(Column.FieldType.INTEGER)
        public static final String ORDER_INDEX = "order_index";
    }

    /**
     * Stores scanned content as text with an integer timestamp, keyed by _id.
     */
    @Table
    public static final class ExternalScan {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.TEXT)
        public static final String CONTENT = "content";
        @Column(Column.FieldType.INTEGER)
        public static final String TIMESTAMP = "timestamp";
    }

    @Table("qnipsscans")
    public static final class History {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.TEXT)
        public static final String PICTURE_URL = "picture_url";
        @Column(Column.FieldType.TEXT)
        public static final String CONTENT = "content";
        @Column(Column.FieldType.TEXT)
        public static final String LP_NAME = "lp_name";
        @Column(Column.FieldType.INTEGER)
        public static final String TIMESTAMP = "timestamp";
        @Column(value = Column.FieldType.REAL, since = 10)
        public static final String AMOUNT = "amount";
        @Column(Column.FieldType.INTEGER)
        public static final String TYPE = "type";
        @Column(Column.FieldType.INTEGER)
        public static final String BARCODE_SUBMISSION_ID = "barcode_submission_id";
        @Column(Column.FieldType.INTEGER)
        public static final String IS_PROMO = "is_promo";
        @Column(value = Column.FieldType.INTEGER, since = 16)
        public static final String ACTION_POINTS = "action_points";
        @Column(value = Column.FieldType.INTEGER, since = 22)
        public static final String BALANCE_TRANSACTION_ID = "balance_transaction_id";
        /**
         * The constant is named JSON but the column is scan_result. For balance rows its text is
         * parsed as a BalanceTransaction during the version 22 upgrade.
         */
        @Column(Column.FieldType.TEXT)
        public static final String JSON = "scan_result";
    }

    /**
     * News rows keyed by _id. Several columns joined at versions 3, 4, 17 and 18.
     */
    @Table
    public static final class News {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        /**
         * Added at version 18. Rows written before then have no value here, and the version 18
         * upgrade step deletes every news row.
         */
        @Column(value = Column.FieldType.INTEGER, since = 18)
        public static final String NEWS_ID = "news_id";
        @Column(value = Column.FieldType.INTEGER, since = 17)
        public static final String CUSTOM_ID = "custom_id";
        @Column(value = Column.FieldType.INTEGER, since = 17)
        public static final String CUSTOM_REFERENCE_ID = "custom_reference_id";
        @Column(value = Column.FieldType.INTEGER, since = 17)
        public static final String HIDE_FROM_FEED = "hide_from_feed";
        @Column(value = Column.FieldType.INTEGER, since = 17)
        public static final String SHOW_POPOVER = "show_popover";
        @Column(value = Column.FieldType.INTEGER, since = 17)
        public static final String POPOVER_EXPIRATION_DATE = "popover_expiration_date";
        @Column(Column.FieldType.INTEGER)
        public static final String TYPE = "type";
        @Column(Column.FieldType.INTEGER)
        public static final String REFERENCE_ID = "reference_id";
        @Column(value = Column.FieldType.TEXT, since = 3)
        public static final String STORE_IDS = "store_ids";
        @Column(Column.FieldType.TEXT)
        public static final String TITLE = "title";
        @Column(Column.FieldType.TEXT)
        public static final String MESSAGE = "message";
        @Column(Column.FieldType.TEXT)
        public static final String PICTURE_URL = "picture_url";
        @Column(value = Column.FieldType.INTEGER, since = 3)
        public static final String DATE = "date";
        @Column(Column.FieldType.INTEGER)
        public static final String OPENED = "opened";

        /**
         * These two columns and the survey columns below carry no since value, so they are part of
         * the base schema.
         */
        @Column(value = Column.FieldType.TEXT)
        public static final String GENERAL_NEWS_LINK_TEXT = "general_news_link_text";
        @Column(value = Column.FieldType.TEXT)
        public static final String GENERAL_NEWS_LINK_URL = "general_news_link_url";

        @Column(value = Column.FieldType.TEXT, since = 4)
        public static final String EVENT_URL = "event_url";
        @Column(value = Column.FieldType.INTEGER, since = 4)
        public static final String EVENT_DATE = "event_date";

        @Column(Column.FieldType.TEXT)
        public static final String SURVEY_ICON_URL = "survey_icon_url";

        @Column(Column.FieldType.TEXT)
        public static final String SURVEY_NAME = "survey_name";
    }

    /**
     * Added at version 21. In the same upgrade step the table storeinfos is dropped.
     */
    @Table(since = 21)
    public static final class Info {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
        @Column(Column.FieldType.TEXT)
        public static final String MESSAGE = "message";
        @Column(Column.FieldType.TEXT)
        public static final String TITLE = "title";
        @Column(Column.FieldType.TEXT)
        public static final String PICTURE_URL = "picture_url";
        @Column(Column.FieldType.INTEGER)
        public static final String ORDER_INDEX = "order_index";
    }

    /**
     * Geofences from version 11 with a radius, a trigger delay and separate site type, site id and
     * message settings for entering and for exiting.
     */
    @Table(since = 11)
    public static final class Geofence {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.TEXT)
        public static final String STRUCTURED_TIME = "structured_time";
        @Column(Column.FieldType.INTEGER)
        public static final String RADIUS = "radius";
        @Column(Column.FieldType.INTEGER)
        public static final String ENTER_SITE_TYPE = "enter_site_type";
        @Column(Column.FieldType.INTEGER)
        public static final String ENTER_SITE_ID = "enter_site_id";
        @Column(Column.FieldType.TEXT)
        public static final String ENTER_MSG_BODY = "enter_msg_body";
        @Column(Column.FieldType.TEXT)
        public static final String ENTER_MSG_HEADER = "enter_msg_header";
        @Column(Column.FieldType.INTEGER)
        public static final String EXIT_SITE_TYPE = "exit_site_type";
        @Column(Column.FieldType.INTEGER)
        public static final String EXIT_SITE_ID = "exit_site_id";
        @Column(Column.FieldType.TEXT)
        public static final String EXIT_MSG_BODY = "exit_msg_body";
        @Column(Column.FieldType.TEXT)
        public static final String EXIT_MSG_HEADER = "exit_msg_header";
        @Column(Column.FieldType.INTEGER)
        public static final String TRIGGER_DELAY = "trigger_delay";
    }

    /**
     * Links a store_id to a geofence_id and keeps last_enter and last_exit values for each pair.
     */
    @Table(since = 11, value = "storegeofencelookup")
    public static final class StoreGeofenceLookup {
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
        @Column(Column.FieldType.INTEGER)
        public static final String GEOFENCE_ID = "geofence_id";
        @Column(Column.FieldType.INTEGER)
        public static final String LAST_ENTER = "last_enter";
        @Column(Column.FieldType.INTEGER)
        public static final String LAST_EXIT = "last_exit";
    }

    /**
     * Link rows pairing a store_id with a tag_id, from version 8.
     */
    @Table(since = 8, value = "storetaglookup")
    public static final class StoreTagLookup {
        @Column(Column.FieldType.INTEGER)
        public static final String STORE_ID = "store_id";
        @Column(Column.FieldType.INTEGER)
        public static final String TAG_ID = "tag_id";
    }

    /**
     * Tags from version 8. ORDER_INDEX joined a version later, so rows from version 8 have no
     * value in it.
     */
    @Table(since = 8)
    public static final class Tag {
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(Column.FieldType.TEXT)
        public static final String NAME = "name";
        @Column(Column.FieldType.TEXT)
        public static final String ICON_URL = "icon_url";
        /**
         * Since 9 while the table is since 8, so a schema at version 8 has this table without this
         * column.
         */
        @Column(value = Column.FieldType.INTEGER, since = 9)
        public static final String ORDER_INDEX = "order_index";
    }

    /**
     * Relates tags to tags: each row pairs a tag_id with a tagged_id.
     */
    @Table(since = 8, value = "tagtaglookup")
    public static final class TagTagLookup {
        @Column(Column.FieldType.INTEGER)
        public static final String TAG_ID = "tag_id";
        @Column(Column.FieldType.INTEGER)
        public static final String TAGGED_ID = "tagged_id";
    }

    private Database(Context context) {
        // File name and version are fixed here. Changing the file name would start a new, empty
        // database instead of upgrading the existing one.
        super(context, "master.db", SCHEMA_VERSION);
    }

    /**
     * Synchronized, so two threads calling at once cannot create two helpers. The context must be
     * non-null.
     */
    public static synchronized Database getInstance(@NonNull Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the shared helper does not hold on to the
            // Activity or Service that first asked for it. Later calls reuse this instance
            // whatever context they pass.
            sInstance = new Database(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Each step below runs only when the upgrade crosses its version. For example, going from 17
     * to 24 runs the 18, 21 and 22 steps but skips the rename at 8, and going from 22 to 24 runs
     * none of them.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Runs first, so that columns declared with a since value are present before the steps
            // below use them. For example, the version 22 back-fill writes balance_transaction_id,
            // which is declared since 22.
            super.onUpgrade(db, oldVersion, newVersion);

            // Renames the pre-version-8 table mappings to the storeofferlookup name that
            // StoreOfferLookup declares.
            if (oldVersion < 8 && newVersion >= 8) {
                db.execSQL("ALTER TABLE mappings RENAME TO storeofferlookup");
            }

            // Clears every news row on the way to version 18, the version in which NEWS_ID was
            // added.
            if (oldVersion < 18 && newVersion >= 18) {
                db.execSQL("DELETE FROM news");
            }

            // IF EXISTS makes this a no-op when storeinfos is absent, so the step cannot fail on a
            // database that never had it.
            if (oldVersion < 21 && newVersion >= 21) {
                db.execSQL("DROP TABLE IF EXISTS storeinfos");
            }

            // Back-fills History.BALANCE_TRANSACTION_ID for balance rows written before the column
            // existed, in two passes: read and parse, then update.
            if (oldVersion < 22 && newVersion >= 22) {
                // fill balance_transaction_id of existing balance history entries from their stored JSON
                List<android.util.Pair<Long, Long>> balanceHistoryMappings = new ArrayList<>();

                // One Moshi adapter is built and reused for every row instead of once per parsed
                // row.
                JsonAdapter<BalanceTransaction> balanceTransactionAdapter = Lexi.Moshi.adapter(BalanceTransaction.class);
                // Only rows whose type is HISTORY_TYPE_BALANCE, that is 4, are selected.
                // Try-with-resources closes the cursor before the update loop starts.
                try (Cursor balanceCursor = db.rawQuery("SELECT _id, scan_result FROM qnipsscans WHERE type = " + HISTORY_TYPE_BALANCE, null)) {
                    while (balanceCursor.moveToNext()) {
                        // Both columns are named in the SELECT, so getColumnIndex finds them. Each
                        // row's _id is paired with the Id parsed from its scan_result text.
                        long id = balanceCursor.getLong(balanceCursor.getColumnIndex(History.ID));
                        BalanceTransaction balanceTransaction = Lexi.fromJson(balanceTransactionAdapter,
                                balanceCursor.getString(balanceCursor.getColumnIndex(History.JSON)));
                        // updates are run only after the cursor is closed
                        balanceHistoryMappings.add(android.util.Pair.create(id, balanceTransaction.Id));
                    }
                }

                // Runs one UPDATE per collected pair. With no balance rows the list is empty and
                // nothing is written.
                for (android.util.Pair<Long, Long> balanceHistoryMapping : balanceHistoryMappings) {
                    // Both values are numbers joined into the SQL text. For example, the pair (7,
                    // 42) gives UPDATE qnipsscans SET balance_transaction_id = 42 WHERE _id = 7.
                    DatabaseHelper.executeSql(db, "UPDATE qnipsscans SET balance_transaction_id = " +
                            balanceHistoryMapping.second + " WHERE _id = " + balanceHistoryMapping.first);
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the steps above, checked or not, leaves onUpgrade unchanged and
            // unwrapped. The leading throw keeps the compiler satisfied, because sneakyThrow never
            // returns normally.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown as is. At the call
        // site T is inferred as RuntimeException, so no throws clause is needed. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
