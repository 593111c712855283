// Stand-in for the hot-fix runtime's call result (com.meituan.robust is not served by any registry).
package com.meituan.robust;

public class PatchProxyResult {
    /** True when an installed patch ran the method; the caller then skips its own body. */
    public boolean isSupported;
    /** What the patch returned. */
    public Object result;
}
