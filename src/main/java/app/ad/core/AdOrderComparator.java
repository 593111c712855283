package app.ad.core;

import app.ads.AdController;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;

/**
 * Raw comparator. Elements must be AdBase, or the cast throws ClassCastException. order is passed
 * through to AdController.getAdWeight.
 */
public final class AdOrderComparator implements Comparator {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final int order;

   // sorts ads by descending weight of their app package
   @Override
   public int compare(Object first, Object second) {
      first = (AdBase)first;
      second = (AdBase)second;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 931, new Class[]{AdBase.class, AdBase.class}, Integer.TYPE);
      // Second minus first. With weights 5 and 3, the result is 3 - 5 = -2, so the heavier ad
      // sorts first. Equal weights return 0.
      return result.isSupported?((Integer)result.result).intValue():AdController.getAdWeight(((AdBase)second).appPkg, this.order) - AdController.getAdWeight(((AdBase)first).appPkg, this.order);
   }

   public AdOrderComparator(int order) {
      this.order = order;
   }
}
