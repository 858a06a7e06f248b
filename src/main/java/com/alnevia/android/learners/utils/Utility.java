/*
 * Static helpers that hold no state. The bundled data is read from JSON files in assets and parsed
 * by Gson into typed lists through readAssetJson, which needs LearnersApplication's onCreate to
 * have run first. The remaining methods wrap platform and ads calls: snackbars, a Play Store
 * intent, a connectivity check, banner and interstitial ads, and the size of a banner row.
 */
package com.alnevia.android.learners.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevia.android.learners.R;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.models.SignalsJsonModel;
import com.alnevia.android.learners.qbank.MalQBankRoomModel;
import com.alnevia.android.learners.qbank.QBankRoomModel;
import com.alnevia.android.learners.signs.SignForTestRoomModel;
import com.alnevia.android.learners.signs.SignsMalRoomModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the screens: the bundled data, ads, the network state and small text and
 * navigation steps.
 */
public class Utility {

    /**
     * A banner's height in density-independent pixels, converted to real pixels in getParams.
     */
    private static final int BANNER_HEIGHT_DP = 50;

    public static List<QBankRoomModel> getQBankJsonModels() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // QBankRoomModel objects rather than plain maps.
        return readAssetJson("qbank_eng.json", new TypeToken<List<QBankRoomModel>>() {}.getType());
    }

    public static List<MalQBankRoomModel> getMalQBankJsonModels() {
        return readAssetJson("qbank_mal.json", new TypeToken<List<MalQBankRoomModel>>() {}.getType());
    }

    public static List<SignForTestRoomModel> getSignsForTestModels() {
        return readAssetJson("signs_eng.json", new TypeToken<List<SignForTestRoomModel>>() {}.getType());
    }

    public static List<SignsMalRoomModel> getMalSignsForTestModels() {
        return readAssetJson("signs_mal.json", new TypeToken<List<SignsMalRoomModel>>() {}.getType());
    }

    public static List<SignalsJsonModel> getSignalsJsonModels() {
        return readAssetJson("signals.json", new TypeToken<List<SignalsJsonModel>>() {}.getType());
    }

    private static <T> T readAssetJson(String fileName, Type type) {
        // Try-with-resources closes the stream even when parsing throws.
        try (Reader reader = new InputStreamReader(
                LearnersApplication.getLPApp().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            // A missing or unreadable asset fails with an unchecked exception that carries the
            // IOException as its cause; no empty list is returned.
            throw new IllegalStateException("Cannot read bundled " + fileName, e);
        }
    }

    public static List<String> getDTips() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove tips.
        return Arrays.asList(LearnersApplication.getLPApp().getResources().getStringArray(R.array.driving_tips_array));
    }

    /**
     * The text with its first letter in capitals; null and "" come back as they are.
     */
    public static String capitalise(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // "road sign" becomes "Road sign". Only the first character changes, using the default
        // locale's upper-case rules.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void openPlayStore(Context context, String packageName) {
        // The URI is the prefix constant followed by the package name. startActivity throws
        // ActivityNotFoundException if no app can handle ACTION_VIEW.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAY_STORE_LINK_PREFIX + packageName)));
    }

    public static boolean hasInternetAccess(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network counts as no access. isConnected reports the link state and does not
        // check that the internet can actually be reached.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void showAd(AdView adView) {
        adView.loadAd(getAdRequest());
    }

    /**
     * Asks for an interstitial and shows it once one has loaded.
     */
    public static void showInterstitialAd(Activity activity) {
        // A new ad object is made on each call. It is shown only from onAdLoaded, so if loading
        // fails nothing is shown.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(getAdRequest());
    }

    /**
     * Layout params for the banner of an ad row: full width, a banner's height.
     */
    public static LinearLayout.LayoutParams getParams(Context context) {
        // At a density of 2.0, 50 dp gives 100 px; the cast drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }
}
