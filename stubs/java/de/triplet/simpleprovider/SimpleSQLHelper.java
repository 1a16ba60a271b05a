// Stand-in for SimpleProvider (de.triplet.simpleprovider, not served here): SimpleSQLHelper. An SQLiteOpenHelper
// whose tables are the @Table classes nested in its subclass (or, for an AbstractProvider, in the provider
// class). onCreate creates every table; onUpgrade creates the tables whose since is newer than the old version
// and adds to the other tables the columns whose since is newer than the old version. Subclasses that override
// onUpgrade call super first to get these steps.
package de.triplet.simpleprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SimpleSQLHelper extends SQLiteOpenHelper {

    private final List<TableInfo> mTables;

    public SimpleSQLHelper(Context context, String fileName, int version) {
        this(context, fileName, version, null);
    }

    /** For AbstractProvider: the tables are read from tableSource instead of from this helper's class. */
    SimpleSQLHelper(Context context, String fileName, int version, Class<?> tableSource) {
        super(context, fileName, null, version);
        mTables = readTables(tableSource != null ? tableSource : getClass());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableInfo table : mTables) {
            db.execSQL(table.createSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableInfo table : mTables) {
            if (table.since > newVersion) {
                continue;
            }
            if (table.since > oldVersion) {
                db.execSQL(table.createSql());
                continue;
            }
            for (ColumnInfo column : table.columns) {
                if (column.since > oldVersion && column.since <= newVersion) {
                    db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + column.definition());
                }
            }
        }
    }

    /** Names of the tables this helper manages. */
    Set<String> getTableNames() {
        Set<String> names = new HashSet<>();
        for (TableInfo table : mTables) {
            names.add(table.name);
        }
        return Collections.unmodifiableSet(names);
    }

    private static List<TableInfo> readTables(Class<?> source) {
        List<TableInfo> tables = new ArrayList<>();
        // The nested classes of the source and of its superclasses up to the library's own classes.
        for (Class<?> c = source; c != null && c != SimpleSQLHelper.class && c != AbstractProvider.class
                && c != Object.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                Table table = nested.getAnnotation(Table.class);
                if (table != null) {
                    tables.add(new TableInfo(nested, table));
                }
            }
        }
        return tables;
    }

    /** Lower-cased class name, pluralized: a trailing "s" is kept, otherwise "s" is added. */
    private static String tableName(Class<?> tableClass) {
        String name = tableClass.getSimpleName().toLowerCase(Locale.US);
        return name.endsWith("s") ? name : name + "s";
    }

    private static final class TableInfo {
        final String name;
        final int since;
        final List<ColumnInfo> columns = new ArrayList<>();

        TableInfo(Class<?> tableClass, Table table) {
            name = table.value().isEmpty() ? tableName(tableClass) : table.value();
            since = table.since();
            for (Field field : tableClass.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || !Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    columns.add(new ColumnInfo((String) field.get(null), column));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read column name " + field, e);
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(columns.get(i).definition());
            }
            return sql.append(')').toString();
        }
    }

    private static final class ColumnInfo {
        final String name;
        final Column column;
        final int since;

        ColumnInfo(String name, Column column) {
            this.name = name;
            this.column = column;
            this.since = column.since();
        }

        String definition() {
            StringBuilder sql = new StringBuilder(name).append(' ').append(column.value().name());
            if (column.primaryKey()) {
                sql.append(" PRIMARY KEY");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            return sql.toString();
        }
    }
}
