package com.appbrain.a;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Class to load an ad.
 */
public final class u {
  /**
   * Created on first call.
   */
  private static u instance;
  private final Random random = new Random();
  private final List callbacks = new ArrayList();

  /**
   * Load tasks are used to avoid sending two requests to the server at the same time -- we put our
   * callback on a list, and when the current load task is done, we notify all the callbacks.
   */
  private cmn.x loadTask;
  private long cacheTime = Long.MIN_VALUE;
  private com.appbrain.f.c.b cachedAd;

  /**
   * The package of the last ad we returned. We try not to return it
   * again immediately.
   */
  private String lastPackage;

  /**
   * Returns the global instance.
   */
  public static u a() {
    if (instance == null) {
      instance = new u();
    }
    return instance;
  }

  /**
   * Start loading an ad unless a load is already running. This method returns immediately; the
   * pending callbacks are called once the ad has loaded.
   */
  private void startLoad(final Context context, final com.appbrain.f.c.h target,
      final String promoExtra, final boolean cacheResult) {
    // While a load is running, this does nothing. The target and extra of later calls are ignored,
    // and queued callbacks get the running load's result.
    if (loadTask == null) {
      loadTask = new cmn.x() {
        protected final Object a() {
          com.appbrain.f.c.f.a request = com.appbrain.f.c.f.p();
          if (target != null) {
            request.a(target);
          }
          if (!TextUtils.isEmpty(promoExtra)) {
            String extra = promoExtra;
            if (extra.length() > 20) {
              extra = extra.substring(0, 20);
            }
            request.a(extra);
          }
          try {
            return com.appbrain.a.c.a(context).a(request.d());
          } catch (Exception e) {
            e.printStackTrace();
          }
          return null;
        }

        protected final void a(Object result) {
          com.appbrain.f.c.b response = (com.appbrain.f.c.b) result;
          long now = SystemClock.elapsedRealtime();
          if (cacheResult) {
            u.this.cachedAd = response;
            if (u.this.cachedAd == null) {
              // Don't try again too soon.
              u.this.cacheTime = now - 420000L
                      + 120000L;
            } else {
              u.this.cacheTime = now;
            }
          }

          // We're not loading anymore.
          u.this.loadTask = null;
          for (cmn.m cb : (List<cmn.m>) u.this.callbacks) {
            cb.a(response);
          }
          u.this.callbacks.clear();
        }
      }.a(new Void[0]);
    }
  }

  /**
   * Pick an ad index, but prefer to pick ads that aren't yet installed, and not the same as the one
   * we last returned.
   */
  public final int a(Context context, com.appbrain.f.c.b ad) {
    // Skips the last returned package and any package for which cmn.h.a returns true.
    Set adIds = new HashSet();
    for (int i = 0; i < ad.g(); i++) {
      String pkg = ad.a(i);
      if (!pkg.equals(lastPackage)) {
        if (!cmn.h.a(context, pkg)) {
          adIds.add(i);
        }
      }
    }
    // If no application is left, -1 is returned.
    if (!adIds.isEmpty()) {
      int total = 0;
      for (Integer i : (Set<Integer>) adIds) {
        total += ad.g(i);
      }
      // This is a weighted pick using ad.g(i) as weights. With weights 1 and 3, r runs 0..3: 0
      // picks the first and 1–3 pick the second. Set order does not change the odds.
      int r = random.nextInt(total);
      for (Integer i : (Set<Integer>) adIds) {
        r -= ad.g(i);
        if (r < 0) {
          lastPackage = ad.a(i);
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Request an ad.
   *
   * @param target
   *          The target for the ad request.
   * @param promoExtra
   *          Extra text for the request, cut to 20 characters.
   * @param cb
   *          Called when the ad is done loading.
   * @param useAdCache
   *          if false, fetch new ad or join existing fetch request. If true, return cached ad if
   *          available. If no ad is cached, join existing request request or send new request. If
   *          true, we also cache the ad, ie. return the same ad next time.
   */
  public final void a(Context context, com.appbrain.f.c.h target, String promoExtra, cmn.m cb,
      boolean useAdCache) {
    // The cached ad is returned at once. If it is older than 420 000 ms (7 min), a background
    // refresh starts and replaces the cache, but this callback gets only the old ad.
    if (cachedAd != null && useAdCache) {
      if (cacheTime < SystemClock.elapsedRealtime() - 420000L) {
        startLoad(context, target, promoExtra, useAdCache);
      }
      if (cb != null) {
        cb.a(cachedAd);
      }
    } else {
      if (cb != null) {
        callbacks.add(cb);
      }
      startLoad(context, target, promoExtra, useAdCache);
    }
  }
  
}
