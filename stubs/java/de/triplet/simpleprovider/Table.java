// Stand-in for SimpleProvider (de.triplet.simpleprovider, not served here): @Table. Marks a public static class
// nested in a SimpleSQLHelper or AbstractProvider subclass as a table; its @Column fields give the columns.
// value is the table name; left empty, the class name is lower-cased and pluralized (a trailing "s" is kept,
// otherwise "s" is added). since is the schema version that added the table.
package de.triplet.simpleprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value() default "";

    int since() default 1;
}
