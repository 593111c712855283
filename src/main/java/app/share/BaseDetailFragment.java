/*
 * Base fragment for the share detail screen. It inflates share_fragment_detail as its root view
 * and prepares a loading ProgressDialog. Once the view exists, it starts building the share card:
 * it treats itself as a DetailFragment, reads a ShareItem from the "dataBean" argument, inflates a
 * card layout, and hands the item's background image load to Glide with a ShareImageTarget, which
 * continues the layout. Each setup step sits behind its own PatchProxy check, so a replacement can
 * take over any step.
 */
package app.share;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseDetailFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreateView and null before it.
     */
    public View rootView;
    /**
     * Created and given its texts in onViewCreated, but never shown in this class.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1367, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The dialog uses the host activity as its context, so it is built only after the view is
        // attached.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("提示:");
        progressDialog.setMessage("正在加载数据，请稍后");
        // 初始化分享卡片：从参数中取出数据并加载卡片图片
        DetailFragment fragment = (DetailFragment) this;
        // The cast before this line fails for any subclass other than DetailFragment. Each nested
        // PatchProxy check guards one DetailFragment setup step; a step runs inline only if
        // nothing claims it, and a claimed step also skips every step nested inside it.
        if (!PatchProxy.proxy(new Object[]{view}, fragment, DetailFragment.changeQuickRedirect, false, 1374, new Class[]{View.class}, Void.TYPE).isSupported) {
            fragment.imageView = view.findViewById(2131231027);
            if (!PatchProxy.proxy(new Object[0], fragment, DetailFragment.changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported
                    && fragment.getArguments() != null) {
                // With no arguments, or no "dataBean" entry, setup ends with no card being built.
                ShareItem item = (ShareItem) fragment.getArguments().getSerializable("dataBean");
                if (item != null && !PatchProxy.proxy(new Object[]{item}, fragment, DetailFragment.changeQuickRedirect, false, 1378, new Class[]{ShareItem.class}, Void.TYPE).isSupported) {
                    // The card is inflated with the app context and no parent, so ShareImageTarget
                    // later has to measure and lay it out by hand.
                    View cardView = LayoutInflater.from(MainActivity.appContext).inflate(2131427657, null);
                    if (!PatchProxy.proxy(new Object[]{cardView, item}, fragment, DetailFragment.changeQuickRedirect, false, 1379, new Class[]{View.class, ShareItem.class}, Void.TYPE).isSupported) {
                        ImageView backgroundView = cardView.findViewById(2131230819);
                        // The item, the card and its background view go to ShareImageTarget. The
                        // fragment is passed too, so the last stage can show and keep the finished
                        // bitmap.
                        Glide.with(MainActivity.appContext).asBitmap().load(item.imageUrl)
                                .into(new ShareImageTarget(fragment, backgroundView, cardView, item));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1365, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1366, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        // The layout is inflated with no parent, so the container does not apply the XML root's
        // layout params.
        rootView = inflater.inflate(R.layout.share_fragment_detail, null);
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1368, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
