// Stand-in for SimpleProvider (de.triplet.simpleprovider, not served here): @Column. Marks a static final String
// field of a @Table class as a column: the field's value is the column name, value() its SQL type. since is the
// schema version that added the column.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    FieldType value();

    boolean primaryKey() default false;

    boolean unique() default false;

    int since() default 1;

    /** The SQL type of a column; the constant's name is written into the column definition. */
    enum FieldType {
        INTEGER, TEXT, FLOAT, REAL
    }
}
