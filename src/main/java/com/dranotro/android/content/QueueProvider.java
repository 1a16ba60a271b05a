/*
 * Content provider for the work queue, built on simpleprovider's AbstractProvider, which derives
 * the "elements" table from the annotated Element class. CONTENT_URI addresses that table. The
 * TYPE_* strings are the values QueueHelper stores in the type column to mark what kind of job a
 * row is. Schema version 2 added the authorization column, and the upgrade fills it for rows that
 * already exist.
 */
package com.dranotro.android.content;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;

import de.triplet.simpleprovider.AbstractProvider;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

public class QueueProvider extends AbstractProvider {
    public static final String AUTHORITY = "com.dranotro.playoff.queue";
    public static final String TYPE_PAYMENT_RESPONSE = "PAYMENT_CONFIRMATION";
    public static final String TYPE_PAYMENT_CANCELLATION = "PAYMENT_CANCELLATION";
    public static final String TYPE_NEW_BARCODE_SCAN = "NEW_BARCODE_SCAN";
    public static final String TYPE_EXTERNAL_SCANS = "EXTERNAL_SCANS";
    public static final String TYPE_NEW_CALLBACK_REQUEST = "NEW_CALLBACK_REQUEST";
    public static final String TYPE_BALANCE_TRANSACTIONS = "BALANCE_TRANSACTIONS";
    public static final String TYPE_PUSH_TOKEN = "PUSH_TOKEN";
    public static final String TYPE_QUESTION_IMAGE_DELETE = "QUESTION_IMAGE_DELETE";
    public static final String TYPE_QUESTION_IMAGE_POST = "QUESTION_IMAGE_POST";
    public static final String TYPE_NEW_ANSWERS = "NEW_ANSWERS";
    public static final String TYPE_NEWS_NOTICED = "NEWS_NOTICED";
    public static final String TYPE_NEWS_OPENED = "NEWS_OPENED";
    public static final String TYPE_NEWS_RECEIVED = "NEWS_RECEIVED";
    /**
     * The path segment matches the "elements" table that onUpgrade updates directly.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/elements");

    @Override
    protected int getSchemaVersion() {
        // Version 2 is the schema in which the AUTHORIZATION column, marked since = 2, was added.
        return 2;
    }

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for upgrades crossing from below 2. The null selection gives every existing
        // row the same current auth value; if that value cannot be read, the rows stay without it.
        if (oldVersion < 2 && newVersion >= 2) {
            try {
                String auth = Utils.getBackend(getContext()).getAuth();
                ContentValues values = new ContentValues();
                values.put(Element.AUTHORIZATION, auth);
                db.update("elements", values, null, null);
            } catch (BackendException e) {
                L.e("Could not insert Authorization header", e);
            }
        }
    }

    @Table
    public static final class Element {
        /**
         * Primary key; QueueHelper uses it as the GCM task tag and passes it to the task as
         * QUEUE_ID.
         */
        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        /**
         * See TYPE_* fields
         */
        @Column(Column.FieldType.TEXT)
        public static final String TYPE = "type";
        @Column(Column.FieldType.TEXT)
        public static final String CONTENT = "content";
        /**
         * For scan jobs this holds a qnipsscans row id; QueueHelper stores 0 when there is no
         * reference.
         */
        @Column(Column.FieldType.INTEGER)
        public static final String REFERENCE_ID = "reference_id";
        /**
         * Authorization header for backend calls
         */
        @Column(since = 2, value = Column.FieldType.TEXT)
        public static final String AUTHORIZATION = "authorization";
    }
}
