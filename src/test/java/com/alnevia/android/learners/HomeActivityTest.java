/*
 * Drives HomeActivity through the app's normal start from Splash and checks its slide show,
 * buttons, navigation drawer, language setting and Back handling. Navigation is checked by reading
 * the intent Home starts rather than running the target screen, except where a screen has to
 * return to Home. The drawer opens by itself only on the first Home, so tests that need it closed
 * build a second HomeActivity after startApp. The language test switches to Malayalam, checks Home
 * and another screen, then switches back to English and checks again.
 */
package com.alnevia.android.learners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevia.android.learners.activities.ActActivity;
import com.alnevia.android.learners.activities.DrivingTipsActivity;
import com.alnevia.android.learners.activities.HomeActivity;
import com.alnevia.android.learners.activities.PracticeActivity;
import com.alnevia.android.learners.activities.QBankActivity;
import com.alnevia.android.learners.activities.SignalsActivity;
import com.alnevia.android.learners.activities.SignsActivity;
import com.alnevia.android.learners.activities.SpeedLimitActivity;
import com.alnevia.android.learners.activities.TakeTestActivity;
import com.alnevia.android.learners.application.LearnersApplication;
import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.qbank.BaseQBankRoomModel;
import com.alnevia.android.learners.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Resolves the resource under a Malayalam locale in a separate configuration context, giving
     * the expected text without changing the app's own configuration.
     */
    private static String malayalam(int resId) {
        Context context = LearnersApplication.getLPApp();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale("ml"));
        return context.createConfigurationContext(configuration).getString(resId);
    }

    private static ListView drawerEntries(HomeActivity home) {
        // The drawer fragment's root view is the ListView of entries, so the cast holds only while
        // that layout is kept.
        return (ListView) home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_drawer).getView();
    }

    private static void pickDrawerEntry(HomeActivity home, int position) {
        ListView entries = drawerEntries(home);
        // Passes a freshly made entry view, with the position also used as the id, so that the
        // list's item-click listener runs as it would on a tap.
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
    }

    private static void assertStarted(HomeActivity home, Class<?> expected) {
        // Runs the main looper until Home has started an activity, then takes that intent off the
        // queue, so the next call sees the next start.
        Intent intent = AppTestSupport.nextStartedActivity(home);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void slideShowMovesOnEveryFiveSecondsWithItsDot() {
        final HomeActivity home = AppTestSupport.startApp();
        final ViewPager pager = home.findViewById(R.id.pager_introduction);
        LinearLayout dots = home.findViewById(R.id.viewPagerCountDots);
        // Four slides, one dot each.
        assertEquals(4, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        long start = System.currentTimeMillis();
        AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 1);
        // The page must not move well before the five-second period; 4.5 s leaves some margin.
        assertTrue(System.currentTimeMillis() - start >= 4500);
        for (int i = 0; i < 4; i++) {
            // Only the dot of the current page, index 1, uses the selected drawable.
            int expected = i == 1 ? R.drawable.selected_item_dot : R.drawable.non_selected_item_dot;
            assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity home = AppTestSupport.startApp();
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.b_take_test, R.id.b_signals, R.id.b_signs, R.id.b_questions};
        Class<?>[] screens = {TakeTestActivity.class, SignalsActivity.class, SignsActivity.class, QBankActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertStarted(home, screens[i]);
        }

        home.findViewById(R.id.b_track).performClick();
        // The track button opens nothing; it only shows this toast.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.b_rate_us).performClick();
        Intent store = AppTestSupport.nextStartedActivity(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens a view intent whose data is the store link prefix followed by the
        // package name.
        assertEquals(Constants.PLAY_STORE_LINK_PREFIX + Constants.PACKAGE_NAME, store.getDataString());
    }

    @Test
    public void drawerOpensOnTheFirstVisitAndEachEntryOpensItsScreen() {
        HomeActivity home = AppTestSupport.startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A Home built after the first visit starts with its drawer closed.
        HomeActivity secondVisit = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(((DrawerLayout) secondVisit.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        ListView entries = drawerEntries(home);
        Class<?>[] screens = {HomeActivity.class, TakeTestActivity.class, PracticeActivity.class, QBankActivity.class,
                SignsActivity.class, SignalsActivity.class, DrivingTipsActivity.class, ActActivity.class, SpeedLimitActivity.class};
        // One entry per screen; a new entry would need a screen added here.
        assertEquals(screens.length, entries.getAdapter().getCount());
        // Home is the entry selected at the start, so it is picked last.
        for (int i = 1; i <= screens.length; i++) {
            // Positions run 1 to 8 and then 0, since i = 9 gives 9 % 9 = 0.
            int position = i % screens.length;
            pickDrawerEntry(home, position);
            assertStarted(home, screens[position]);
        }

        // An entry still opens its screen after that screen has returned Home.
        pickDrawerEntry(home, 1);
        TakeTestActivity test = AppTestSupport.startNext(home, TakeTestActivity.class);
        // Back in the test screen asks for confirmation, and the positive button leads to a new
        // Home started from the test screen.
        test.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeActivity back = AppTestSupport.startNext(test, HomeActivity.class);
        // The drawer of the Home reached from the test screen still starts the test screen from
        // entry 1.
        pickDrawerEntry(back, 1);
        assertStarted(back, TakeTestActivity.class);
    }

    @Test
    public void settingsSwitchLanguageOfHomeAndOtherScreensAndBack() {
        AppTestSupport.startApp();
        // A separate controller is kept so that controller.get() can follow Home across the
        // recreation the language change causes.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        chooseLanguage(controller, R.id.rb_malayalam);
        // The chosen language is held on the application object, where later screens read it.
        assertEquals(Constants.MAL_LANG, LearnersApplication.getLPApp().getlang());
        assertEquals(malayalam(R.string.take_test), ((Button) controller.get().findViewById(R.id.b_take_test)).getText().toString());

        TakeTestActivity test = Robolectric.buildActivity(TakeTestActivity.class).setup().get();
        // The test screen loads its questions asynchronously; the adapter is set only once they
        // are loaded.
        AppTestSupport.idleUntil(() -> ((ListView) test.findViewById(R.id.mobile_list)).getAdapter() != null);
        assertEquals(malayalam(R.string.take_test), ((Toolbar) test.findViewById(R.id.toolbar)).getTitle().toString());
        List<String> malayalamQuestions = new ArrayList<>();
        for (BaseQBankRoomModel question : Utility.getMalQBankJsonModels()) {
            // Expected questions are capitalised and trimmed the way the screen shows them.
            malayalamQuestions.add(Utility.capitalise(question.getQuestion()).trim());
        }
        String shown = ((TextView) test.findViewById(R.id.question)).getText().toString();
        // The shown question is either a Malayalam bank question or starts with the given
        // Malayalam prefix; the shown text is the failure message.
        assertTrue(shown, malayalamQuestions.contains(shown) || shown.startsWith("അടയാളം"));

        chooseLanguage(controller, R.id.rb_english);
        assertEquals(Constants.ENG_LANG, LearnersApplication.getLPApp().getlang());
        // After switching back, the recreated Home shows the English text.
        assertEquals("Take test", ((Button) controller.get().findViewById(R.id.b_take_test)).getText().toString());
    }

    private static void chooseLanguage(ActivityController<HomeActivity> controller, int choice) {
        HomeActivity home = controller.get();
        home.findViewById(R.id.b_settings).performClick();
        // Idling commits the dialog fragment, so it can be found by its tag below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment settings = (DialogFragment) home.getFragmentManager()
                .findFragmentByTag(home.getString(R.string.change_language));
        ((RadioGroup) settings.getView().findViewById(R.id.rg_language)).check(choice);
        // Home is recreated half a second after the dialog closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The controller holding a different instance proves that Home was recreated to apply the
        // language.
        assertNotEquals(home, controller.get());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksBeforeHomeExits() {
        HomeActivity firstVisit = AppTestSupport.startApp();
        // On the first visit the drawer is open, so Back only closes it: no dialog is shown and
        // Home does not finish.
        firstVisit.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(firstVisit.isFinishing());

        // A later Home has its drawer closed, so Back asks before exiting.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click work run before the finishing check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
