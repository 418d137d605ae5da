/*
 * Implements java.security.DomainCombiner so that the current protection domains carry the
 * principals of a fixed Subject. combine copies each non-null current domain with its code source,
 * permissions and class loader and attaches the subject's principals. It then appends the assigned
 * domains unchanged. The constructor rejects a null subject.
 */
package unnamed;

import com.videogo.security.auth.AuthPermission;
import com.videogo.security.auth.Subject;

import java.security.DomainCombiner;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Set;

public final class SubjectDomainCombiner implements DomainCombiner {
    public Subject subject;
    public static final AuthPermission SUBJECT_PERMISSION = new AuthPermission(
            "getSubjectFromDomainCombiner");

    public SubjectDomainCombiner(Subject subject) {
        if (subject == null) {
            throw new NullPointerException();
        } else {
            this.subject = subject;
        }
    }

    @Override
    public final ProtectionDomain[] combine(ProtectionDomain[] currentDomains,
                            ProtectionDomain[] assignedDomains) {
        int length;
        if (currentDomains != null) {
            length = 0 + currentDomains.length;
        } else {
            length = 0;
        }
        if (assignedDomains != null) {
            length += assignedDomains.length;
        }
        // When neither side has any domains, the result is null rather than an empty array.
        if (length == 0) {
            return null;
        }
        ProtectionDomain[] combined = new ProtectionDomain[length];
        if (currentDomains != null) {
            Set principals = subject.getPrincipals();
            Principal[] principalArr = (Principal[]) principals.toArray(new Principal[principals.size()]);
            int i = 0;
            length = 0;
            // A null current entry stays null at the same index, and length ends at
            // currentDomains.length, so the assigned domains start right after. For example, 2
            // current and 1 assigned domain give a 3-element array with the assigned one at index
            // 2.
            while (i < currentDomains.length) {
                if (currentDomains[i] != null) {
                    combined[i] = new ProtectionDomain(currentDomains[i].getCodeSource
                            (), currentDomains[i].getPermissions(), currentDomains[i]
                            .getClassLoader(), principalArr);
                }
                i++;
                length = i;
            }
        } else {
            length = 0;
        }
        if (assignedDomains != null) {
            System.arraycopy(assignedDomains, 0, combined, length, assignedDomains.length);
        }
        return combined;
    }
}
