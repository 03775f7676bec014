// Stand-in for a JSON field annotation (as gson's Expose) under the name its callers use: whether the field is
// written and read when the object is turned to and from JSON.
package u712eu7e02.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6353u8195;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
    boolean serialize() default true;

    boolean deserialize() default true;
}
