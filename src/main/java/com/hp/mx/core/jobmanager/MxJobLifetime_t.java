package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.simenum.MxBasicEnum;

import java.io.InvalidObjectException;

public class MxJobLifetime_t extends MxBasicEnum {

    /**
     * The ordinal map is built in this static block, which runs before the constants below are
     * created; MxBasicEnum keys its ordinals on this class.
     */
    private static Class ourClass;
    static {
        try {
            ourClass = Class.forName("com.hp.mx.core.jobmanager.MxJobLifetime_t");
            MxBasicEnum.createOrdinalMap(ourClass);
        } catch (ClassNotFoundException cnf) {
            assert false;
        }
    }
    /**
     * True only for AGED_OUT_OR_NTH_JOB_COMPLETION, whose job listing is kept in persistent
     * storage.
     */
    private boolean myPersisted;

    /**
     * There is no lifetime for the job.  It will be uncached if cache runs out of space.
     * This is the default option.
     */
    public static final MxJobLifetime_t UNCACHE_UNLISTED =
            new MxJobLifetime_t("unlisted", false);

    /**
     * When an interval list with this  job reaches its next refresh point the
     * job will be removed from the list.  It is no longer available for client
     * scheduling.  Does nothing on a control list.  (Status will still
     * be updated on list completions/.)
     */
    public static final MxJobLifetime_t NEXT_JOB_COMPLETION =
            new MxJobLifetime_t("next job completion", false);

    /**
     * When any control list on this job completes, remove it from cache.
     * Client-scheduled lists without a completion operation as are uncached
     * when the next job completes.
     */
    public static final MxJobLifetime_t UNCACHE_OR_NTH_JOB_COMPLETION =
            new MxJobLifetime_t("uncache or Nth job completion", false);

    /**
     * When any operation list for this job completes, remove it
     * from memory cache but save a temporary listing of the job
     * in persistent storage.  This temporary job listing will be
     * cleaned out by the persitence rejuvenation thread on completion
     * of n job completions.  Note:  only one listing per InvId will
     * be kept, with first listing having priority (so that it will be
     * the one that survives.)  The nextn param refers to completions,
     * not the number of job listings.
     */
    public static final MxJobLifetime_t AGED_OUT_OR_NTH_JOB_COMPLETION =
            new MxJobLifetime_t("aged out or Nth job completion", true);

    /**
     * Returned by getByValue and getByLabel for any value or label they do not recognise.
     */
    public static final MxJobLifetime_t INVALID =
            new MxJobLifetime_t("invalid", false);

    public int asInt() {
        return getOrdinal();
    }

    /**
     * Any RuntimeException from the ordinal lookup, such as an out-of-range value, maps to INVALID
     * instead of propagating.
     */
    public static MxJobLifetime_t getByValue(final int value) {
        try {
            return (MxJobLifetime_t) MxBasicEnum.getByClassAndOrdinal(ourClass, value);
        } catch (RuntimeException re) {
            return MxJobLifetime_t.INVALID;
        }
    }

    /**
     * Swaps a deserialized copy for the shared constant with the same ordinal, so identity
     * comparisons keep working after serialization.
     */
    protected Object readResolve() throws InvalidObjectException {
        return getByValue(asInt());
    }

    public static MxJobLifetime_t getByLabel(String label) {

        // The == comparisons below work only because both the argument and every constant's label
        // are interned; toString is assumed to return the label given to super. A null label
        // throws NullPointerException.
        String internedLabel = label.intern();
        MxJobLifetime_t filterType = null;
        if (internedLabel == UNCACHE_UNLISTED.toString()) {
            filterType = UNCACHE_UNLISTED;
        } else if (internedLabel == NEXT_JOB_COMPLETION.toString()) {
            filterType = NEXT_JOB_COMPLETION;
        } else if (internedLabel == UNCACHE_OR_NTH_JOB_COMPLETION.toString()) {
            filterType = UNCACHE_OR_NTH_JOB_COMPLETION;
        } else if (internedLabel == AGED_OUT_OR_NTH_JOB_COMPLETION.toString()) {
            filterType = AGED_OUT_OR_NTH_JOB_COMPLETION;
        } else {
            filterType = INVALID;
        }
        return filterType;

    }

    public boolean isPersisted() {
        return myPersisted;
    }

    private MxJobLifetime_t (String label, boolean isPersisted) {
        // Interned so that getByLabel can compare labels by reference.
        super (label.intern());
        myPersisted = isPersisted;
    }
}
