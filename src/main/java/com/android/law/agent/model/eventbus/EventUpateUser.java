/*
 * Immutable event class holding one boolean, refersh, set at construction and read through
 * isRefersh.
 */
package com.android.law.agent.model.eventbus;

public class EventUpateUser {
    private boolean refersh;

    public EventUpateUser(boolean refersh) {
        this.refersh = refersh;
    }

    public boolean isRefersh() {
        return refersh;
    }
}
