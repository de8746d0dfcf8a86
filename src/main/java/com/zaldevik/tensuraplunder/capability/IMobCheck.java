/*
 * Lets an implementer store and read one checked-unique boolean flag.
 */
package com.zaldevik.tensuraplunder.capability;

public interface IMobCheck {
    boolean hasCheckedUnique();
    void setCheckedUnique(boolean checked);
}
