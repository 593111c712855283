package app.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.raldetor.WxHelper;
import app.support.Logger;

import com.dortetix.h5game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel of JS shareImageObj (NativeBridge.shareImageList): one DetailFragment card a
 * page, the prompt, a WeChat button that shares the card shown (WxHelper.shareImage answers JS
 * shareImageObj when WeChat returns) and a close button. One panel at a time, over the activity.
 */
public class ShareCardPanel {
    public static ShareCardPanel instance;
    public final FragmentActivity activity;
    public final View rootView;
    public final ViewPager pager;
    public final List<DetailFragment> cards = new ArrayList<>();

    public ShareCardPanel(FragmentActivity activity, List<ShareItem> items, String tip) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.share_image_list, null);
        ((TextView) this.rootView.findViewById(R.id.share_tip)).setText(tip);
        for (ShareItem item : items) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("dataBean", item);
            DetailFragment card = new DetailFragment();
            card.setArguments(arguments);
            this.cards.add(card);
        }
        this.pager = this.rootView.findViewById(R.id.share_pager);
        this.rootView.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShownCard();
            }
        });
        this.rootView.findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Shows the cards over the activity, replacing a panel already shown. On the UI thread.
     */
    public static void show(FragmentActivity activity, List<ShareItem> items, String tip) {
        dismiss();
        instance = new ShareCardPanel(activity, items, tip);
        activity.addContentView(instance.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        final List<DetailFragment> cards = instance.cards;
        // the legacy behaviour calls setUserVisibleHint, which BaseDetailFragment takes
        instance.pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return cards.get(position);
            }

            @Override
            public int getCount() {
                return cards.size();
            }
        });
    }

    /**
     * Sends the card shown to WeChat (scene 0, a chat); a card still loading sends nothing.
     */
    public void shareShownCard() {
        DetailFragment card = this.cards.get(this.pager.getCurrentItem());
        if (card.bitmap == null) {
            Logger.showToast("分享图片生成中，请稍后");
            return;
        }
        WxHelper.shareImage(WxHelper.saveBitmapToCache(card.bitmap), 0, null);
    }

    /**
     * Removes the panel and its cards. On the UI thread.
     */
    public static void dismiss() {
        ShareCardPanel panel = instance;
        if (panel == null) {
            return;
        }
        instance = null;
        FragmentManager manager = panel.activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (DetailFragment card : panel.cards) {
            if (card.isAdded() || card.isDetached()) {
                transaction.remove(card);
            }
        }
        transaction.commitNowAllowingStateLoss();
        ViewGroup parent = (ViewGroup) panel.rootView.getParent();
        if (parent != null) {
            parent.removeView(panel.rootView);
        }
    }
}
