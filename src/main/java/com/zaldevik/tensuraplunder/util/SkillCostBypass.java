package com.zaldevik.tensuraplunder.util;

/**
 * Whether skill costs are being bypassed, read by SkillCostBypassMixin. It lives outside the mixin
 * package because no other class may load a mixin class.
 */
public final class SkillCostBypass {
    /**
     * This is one static flag shared by all callers and threads. Nothing here clears it, so
     * whoever sets it must reset it, or every skill costs zero.
     */
    public static boolean isBypassingCost = false;

    private SkillCostBypass() {}
}
