/*
 * Immutable event holding one boolean, refersh, set at construction and read through isRefersh.
 */
package com.android.law.agent.model.eventbus;

public class EventLogin {
    private boolean refersh;

    public EventLogin(boolean refersh) {
        this.refersh = refersh;
    }

    public boolean isRefersh() {
        return refersh;
    }
}
