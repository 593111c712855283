/*
 * Used as a Comparator over keys of GameWebHelper.resTimes. The result is Long.compareTo of the
 * two parsed values, so smaller stored numbers sort first.
 */
package app.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;

/**
 * Orders keys by their GameWebHelper.resTimes value, parsed as a long.
 */
public final class LongStringComparator
	implements Comparator<Object>
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public int compare(Object paramObject1, Object paramObject2)
	{
		PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramObject1, paramObject2 }, this, changeQuickRedirect, false, 475, new Class[] { Object.class, Object.class }, Integer.TYPE);
		if (localPatchProxyResult.isSupported)
			return ((Integer)localPatchProxyResult.result).intValue();
		// Both values default to 0, so a failed lookup or parse still yields a result.
		Long localLong1 = Long.valueOf(0L);
		Long localLong2 = Long.valueOf(0L);
		try
		{
			Object localObject1 = GameWebHelper.resTimes.get(paramObject1);
			Object localObject2 = GameWebHelper.resTimes.get(paramObject2);
			String text1 = localObject1.toString();
			String text2 = localObject2.toString();
			localLong1 = Long.valueOf(Long.parseLong(text1));
			localLong2 = Long.valueOf(Long.parseLong(text2));
		}
		catch (Exception localException)
		{
		}
		// A missing key or non-numeric value throws inside the try. If key1 is missing, both
		// values stay 0 and the keys compare equal. If only value2 is unparsable, value1 is
		// already parsed, so "5" against "x" compares 5 to 0 and gives 1.
		return localLong1.compareTo(localLong2);
	}
}
