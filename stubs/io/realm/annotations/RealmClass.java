// Stand-in for Realm's annotation (io.realm in-memory store, stubs/): a model class; name is its
// schema class name (default: the simple class name).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has none of the naming policy elements of Realm's RealmClass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String value() default "";

    String name() default "";

    boolean embedded() default false;
}
