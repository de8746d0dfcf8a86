/*
 * Gives access to the MimicryData that an implementing object carries.
 */
package com.zaldevik.tensuraplunder.capability;

public interface IMimicryHolder {
    MimicryData getMimicryData();
}
