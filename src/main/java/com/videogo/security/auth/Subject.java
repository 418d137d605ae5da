package com.videogo.security.auth;

import java.security.Principal;
import java.util.HashSet;
import java.util.Set;

/**
 * An authenticated party: the principals (identities) that a domain combiner gives to protection domains.
 */
public final class Subject {

    private final Set<Principal> principals = new HashSet<>();

    /** The subject's principals; changes to the returned set change the subject. */
    public Set<Principal> getPrincipals() {
        return principals;
    }
}
