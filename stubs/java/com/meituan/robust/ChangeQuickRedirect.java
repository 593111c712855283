// Stand-in for the hot-fix runtime's patch hook (com.meituan.robust is not served by any registry).
// A patch installs one of these in a class's static changeQuickRedirect field; PatchProxy asks it first.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether this patch replaces method {@code methodId} for this call. */
    boolean isSupported(int methodId, Object self, Object[] args);

    /** Runs the patched method body and returns its result (null for void methods). */
    Object dispatch(int methodId, Object self, Object[] args);
}
