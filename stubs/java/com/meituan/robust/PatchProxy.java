// Stand-in for the hot-fix runtime's guard (com.meituan.robust is not served by any registry).
// With no ChangeQuickRedirect installed every guard falls through to the method's own body, as on a
// device with no patch; an installed redirect that supports a method gets the call.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodId, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, self, redirect, isStatic, methodId, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(args, self, redirect, isStatic, methodId, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodId, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupported(methodId, isStatic ? null : self, args);
    }

    public static Object accessDispatch(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodId, Class[] paramTypes, Class returnType) {
        return redirect.dispatch(methodId, isStatic ? null : self, args);
    }

    public static void accessDispatchVoid(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                          int methodId, Class[] paramTypes, Class returnType) {
        accessDispatch(args, self, redirect, isStatic, methodId, paramTypes, returnType);
    }
}
