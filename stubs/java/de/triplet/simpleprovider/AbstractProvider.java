// Stand-in for SimpleProvider (de.triplet.simpleprovider, not served here): AbstractProvider. A ContentProvider
// over a SimpleSQLHelper whose tables are the @Table classes nested in the provider subclass. The database file
// is named after the provider class (its lower-cased full name plus ".db"), at getSchemaVersion(); after the
// helper has added new tables and columns, onUpgrade lets the subclass migrate rows.
// URIs: content://<authority>/<table> for all rows, content://<authority>/<table>/<id> for the row with that _id.
package de.triplet.simpleprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public abstract class AbstractProvider extends ContentProvider {

    private SimpleSQLHelper mHelper;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        mHelper = new SimpleSQLHelper(context, getClass().getName().toLowerCase(Locale.US) + ".db",
                getSchemaVersion(), getClass()) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                AbstractProvider.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
        return true;
    }

    protected int getSchemaVersion() {
        return 1;
    }

    protected abstract String getAuthority();

    /** Called after the helper has created the new tables and columns of the upgrade. */
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Target target = new Target(uri);
        final Cursor cursor = mHelper.getReadableDatabase().query(target.table, projection,
                target.where(selection), target.args(selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        final Target target = new Target(uri);
        return (target.id == null ? "vnd.android.cursor.dir/vnd." : "vnd.android.cursor.item/vnd.")
                + getAuthority() + "." + target.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final Target target = new Target(uri);
        final long id = mHelper.getWritableDatabase().insert(target.table, null, values);
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(target.tableUri(), id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final Target target = new Target(uri);
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(target.table, null, row) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final Target target = new Target(uri);
        final int count = mHelper.getWritableDatabase().update(target.table, values,
                target.where(selection), target.args(selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final Target target = new Target(uri);
        final int count = mHelper.getWritableDatabase().delete(target.table,
                target.where(selection), target.args(selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The table and optional row id that a URI of this provider names. */
    private final class Target {
        final String table;
        final String id;

        Target(Uri uri) {
            final List<String> segments = uri.getPathSegments();
            if (!getAuthority().equals(uri.getAuthority()) || segments.size() < 1 || segments.size() > 2
                    || !mHelper.getTableNames().contains(segments.get(0))) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            table = segments.get(0);
            if (segments.size() == 2) {
                if (!TextUtils.isDigitsOnly(segments.get(1)) || segments.get(1).isEmpty()) {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
                id = segments.get(1);
            } else {
                id = null;
            }
        }

        Uri tableUri() {
            return new Uri.Builder().scheme("content").authority(getAuthority()).appendPath(table).build();
        }

        /** The caller's selection, narrowed to the row of the URI's id when there is one. */
        String where(String selection) {
            if (id == null) {
                return selection;
            }
            return TextUtils.isEmpty(selection)
                    ? BaseColumns._ID + " = ?"
                    : BaseColumns._ID + " = ? AND (" + selection + ")";
        }

        String[] args(String[] selectionArgs) {
            if (id == null) {
                return selectionArgs;
            }
            final int extra = selectionArgs == null ? 0 : selectionArgs.length;
            final String[] args = new String[extra + 1];
            args[0] = id;
            if (extra > 0) {
                System.arraycopy(selectionArgs, 0, args, 1, extra);
            }
            return args;
        }
    }
}
