// Stand-in for the support library's GravityInt annotation, which the served support-annotations lacks.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds Gravity flags. */
@Retention(RetentionPolicy.SOURCE)
public @interface GravityInt {
}
