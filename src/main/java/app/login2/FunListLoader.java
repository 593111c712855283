package app.login2;

import com.meituan.robust.ChangeQuickRedirect;

/** Own-server function list: MainActivity.enterGame starts FunListTask under this class's patch hook. */
public class FunListLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
}
