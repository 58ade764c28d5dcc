/*
 * Robolectric tests that drive the Me tab's screens against the shared test server: earnings and
 * payout email, rankings, call memos, the review row menu and student reports. Most tests reach
 * their screen through fromMe, which logs in through CallJobsTest.login, opens an entry on the Me
 * page and returns the screen that entry starts. The helpers first and pick find views by type,
 * either in that screen or in the latest dialog. Data that one test leaves on the server, such as
 * a saved email or extra calls, stays there for later tests, so assertions look for contents
 * rather than whole lists.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.telrilio.videochat.teacher.activity.AddPaypalActivity;
import com.telrilio.videochat.teacher.activity.ChatHistoryActivity;
import com.telrilio.videochat.teacher.activity.HelpActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.MemoDetailsActivity;
import com.telrilio.videochat.teacher.activity.MyCommentsActivity;
import com.telrilio.videochat.teacher.activity.MyEarningsActivity;
import com.telrilio.videochat.teacher.activity.MyMemosActivity;
import com.telrilio.videochat.teacher.activity.RankingActivity;
import com.telrilio.videochat.teacher.activity.ReportStudentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {

    /**
     * Calls Screens.server() once, before any test of the class runs; every server request below
     * goes through it.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Logs in and taps the Me tab's entry; returns the screen it opens once it has loaded. */
    static <T extends Activity> T fromMe(int entry, Class<T> screen) {
        // Each call logs in again and gets a new MainActivity, so calling fromMe twice in one test
        // gives two separate screens; the earnings test relies on this to check a reload.
        MainActivity main = CallJobsTest.login();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        Screens.waitFor(() -> true);
        Screens.click(main.findViewById(entry));
        T a = Screens.next(screen);
        Screens.waitFor(() -> true);
        // The fixed 600 ms pause sits between waitFor calls and gives the opened screen time to
        // load what it fetches before the caller inspects it.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        Screens.waitFor(() -> true);
        return a;
    }

    /**
     * Depth-first pre-order search: returns v itself when it has the type, otherwise the first
     * match among its children in child order, or null when the tree holds none.
     */
    static <V extends View> V first(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V f = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void pick(int item) {
        // Takes the first ListView under the latest dialog's window, so a list dialog must already
        // be showing; the position and the id are both passed as item, and no item view is given.
        ListView list = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, item, item);
        Screens.waitFor(() -> true);
    }

    @Test
    public void earningsShowTheServersSumAndTheSavedPayoutEmailAfterRefusals() {
        // The earnings screen shows the total the server returns for this teacher.
        MyEarningsActivity e = fromMe(R.id.my_earnings, MyEarningsActivity.class);
        assertTrue(Screens.texts(e).contains("5.20 Peso"));
        Screens.click(e.findViewById(R.id.item_paypal));
        AddPaypalActivity add = Screens.next(AddPaypalActivity.class);
        // Submitting an empty field is refused with the empty-email toast.
        Screens.click(add.findViewById(R.id.submit));
        assertEquals(add.getString(R.string.add_palpal_email_empty_notice), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.email)).setText("maria@pay");
        // An address without a full domain is refused with the format toast instead.
        Screens.click(add.findViewById(R.id.submit));
        assertEquals(add.getString(R.string.add_palpal_email_error_notice), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.email)).setText(" maria@pay.example.com ");
        // The padded address is accepted: the paypal screen finishes, and the earnings screen that
        // is still open shows the address without its surrounding spaces.
        Screens.click(add.findViewById(R.id.submit));
        Screens.waitFor(add::isFinishing);
        assertTrue(Screens.texts(e).contains("maria@pay.example.com"));
        // A fresh login and a new earnings screen show the address too, so it was saved and not
        // only handed back in memory.
        MyEarningsActivity again = fromMe(R.id.my_earnings, MyEarningsActivity.class);
        assertTrue(Screens.texts(again).contains("maria@pay.example.com"));
        Screens.click(again.findViewById(R.id.item_paypal));
        AddPaypalActivity update = Screens.next(AddPaypalActivity.class);
        // Reopened with an address already saved, the paypal screen uses the update title and
        // shows the address.
        assertTrue(Screens.texts(update).containsAll(java.util.Arrays.asList(update.getString(R.string.title_update_paypal), "maria@pay.example.com")));
    }

    @Test
    public void rankingShowsTheDayAndWeekRanksFromTheOrders() {
        RankingActivity r = fromMe(R.id.earnings_ranking, RankingActivity.class);
        // The texts are joined with "|" so that each contains check also fixes the order: own
        // name, "My rank: 2" and own amount first, then rows of rank, amount and name.
        String texts = String.join("|", Screens.texts(r));
        // The day list puts 3.00 at rank 2 behind 6.25 at rank 1; the week list below does the
        // same with 5.20 and 13.75, where 5.20 matches the earnings total.
        assertTrue(texts, texts.contains("Maria Santos|My rank: 2|3.00 Peso|2|Maria Santos|3.00 Peso|1|Rosa Cruz|6.25 Peso|3|Jose Reyes"));
        assertTrue(texts, texts.contains("Maria Santos|My rank: 2|5.20 Peso|2|Maria Santos|5.20 Peso|1|Rosa Cruz|13.75 Peso"));
    }

    @Test
    public void memosListBothTabsAndARowOpensTheMemoToWriteThenToRead() {
        CallJobsTest.login();
        // Posting CallEndEvent for the seed-5 call while logged in starts PopupActivity; the test
        // then waits until CallJobsTest.popup() is showing.
        de.greenrobot.event.EventBus.getDefault().post(new com.telrilio.biz.event.CallEndEvent(CallJobsTest.info("seed-5", 2003, 0)));
        Activity popup = Screens.next(com.telrilio.videochat.teacher.activity.PopupActivity.class);
        Screens.waitFor(() -> CallJobsTest.popup() != null && CallJobsTest.popup().isShowing());
        // Choosing comment_later closes the popup and leaves the call's memo unfinished.
        Screens.click(CallJobsTest.popup().getContentView().findViewById(R.id.comment_later));
        assertTrue(popup.isFinishing());
        MyMemosActivity m = fromMe(R.id.my_memos, MyMemosActivity.class);
        // The Unfinished tab counts that one memo.
        assertTrue(Screens.texts(m).toString(), Screens.texts(m).contains("Unfinished (1)"));
        Screens.click(m.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.click_layout));
        // The row's click starts MemoDetailsActivity; its intent is taken here so that the same
        // screen can be built twice from it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MemoDetailsActivity> first =
                Robolectric.buildActivity(MemoDetailsActivity.class, open).setup();
        // A grammar row is added and "draft" is typed into it; the first screen is then paused,
        // stopped and destroyed.
        Screens.click(first.get().findViewById(R.id.grammar_add));
        ((EditText) first.get().findViewById(R.id.grammar_et2)).setText("draft");
        first.pause().stop().destroy();
        // The second build from the same intent must show the draft again, so unsaved input
        // outlives the screen.
        MemoDetailsActivity memo = Robolectric.buildActivity(MemoDetailsActivity.class, open).setup().get();
        Screens.waitFor(() -> Screens.texts(memo).contains("Wang Fang"));
        assertTrue(Screens.texts(memo).contains("draft"));
        // grammar_reduce removes the extra row again. The seven fields then get distinct texts,
        // "note " plus the view id, which the read-only screen must show later.
        Screens.click(memo.findViewById(R.id.grammar_reduce));
        for (int id : new int[]{R.id.et_performance, R.id.pronunciation_et1, R.id.vocabulary_et1, R.id.vocabulary_explanation_et1,
                R.id.vocabulary_example_et1, R.id.grammar_et1, R.id.grammar_correct_et1}) {
            ((EditText) memo.findViewById(id)).setText("note " + id);
        }
        Screens.click(memo.findViewById(R.id.memo_submit));
        // finishFlag reaching 1 marks the submit as done.
        Screens.waitFor(() -> memo.finishFlag == 1);
        // the open My memos follows: out of Unfinished, one less in the tab, under Completed
        Screens.waitFor(() -> Screens.texts(m).contains("Unfinished (0)")
                && m.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.click_layout) != null);
        // The Unfinished list's adapter is empty, not only its tab label.
        assertEquals(0, first(m.getSupportFragmentManager().getFragments().get(0).getView(), RecyclerView.class).getAdapter().getItemCount());
        // The Completed tab's row opens the memo again.
        Screens.click(m.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.click_layout));
        MemoDetailsActivity done = Screens.next(MemoDetailsActivity.class);
        Screens.waitFor(() -> Screens.texts(done).contains("note " + R.id.grammar_correct_et1));
        // Once the last field's note shows, et_performance is disabled, so a completed memo is
        // read-only.
        assertTrue(!done.findViewById(R.id.et_performance).isEnabled());
        // a long call ends while My memos is open: its new memo under Unfinished, and the tab counts it
        de.greenrobot.event.EventBus.getDefault().post(new com.telrilio.biz.event.CallEndEvent(CallJobsTest.info("seed-4", 2002, 2)));
        // The popup for the second call is left open; both the tab label and the Unfinished
        // adapter must come back to one.
        Screens.next(com.telrilio.videochat.teacher.activity.PopupActivity.class);
        Screens.waitFor(() -> Screens.texts(m).contains("Unfinished (1)") && first(m.getSupportFragmentManager().getFragments().get(0)
                .getView(), RecyclerView.class).getAdapter().getItemCount() == 1);
    }

    @Test
    public void reviewsRowMenuCopiesTranslatesHidesAndRefusesDelete() {
        MyCommentsActivity c = fromMe(R.id.my_reviews, MyCommentsActivity.class);
        // Every click targets the list's second child, and each click opens a menu dialog that
        // pick answers by position.
        RecyclerView list = first(c.getWindow().getDecorView(), RecyclerView.class);
        Screens.click(list.getChildAt(1));
        // Menu item 0 copies the review text to the clipboard.
        pick(0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) c.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Great lesson about greetings.", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Screens.click(list.getChildAt(1));
        // Menu item 1 adds the translated text under the review.
        pick(1);
        Screens.waitFor(() -> Screens.texts(c).contains("[translated] Great lesson about greetings."));
        Screens.click(list.getChildAt(1));
        // Choosing item 1 a second time hides the translation, so the item toggles it.
        pick(1);
        assertTrue(!Screens.texts(c).contains("[translated] Great lesson about greetings."));
        Screens.click(list.getChildAt(1));
        // Item 2, delete, only shows the str_delete toast.
        pick(2);
        assertEquals(c.getString(R.string.str_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAStudentNamesTheCallersStudentOrPicksTheCallFromHistoryAndSendsAfterRefusals() {
        CallJobsTest.login();
        com.telrilio.biz.pojo.User student = new com.telrilio.biz.pojo.User();
        student.userInfo = new com.telrilio.biz.pojo.UserInfo();
        student.userInfo.user_name = "Chen Jing";
        // A report opened after a call gets its student from the "student" extra, with takeTime
        // 600L, and shows the student's name at once.
        ReportStudentActivity afterCall = Robolectric.buildActivity(ReportStudentActivity.class,
                new Intent().putExtra("student", student).putExtra("takeTime", 600L)).setup().get();
        assertTrue(Screens.texts(afterCall).toString(), Screens.texts(afterCall).contains("Chen Jing"));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Screens.click(help.findViewById(R.id.item_report_a_student));
        ReportStudentActivity report = Screens.next(ReportStudentActivity.class);
        // Sending before a call has been chosen is refused with the choose hint.
        Screens.click(report.findViewById(R.id.report));
        assertEquals(report.getString(R.string.report_student_choose_hint), ShadowToast.getTextOfLatestToast());
        Screens.click(report.findViewById(R.id.choose_content));
        // Peeking leaves the started intent queued. It is kept so the history's result can be
        // delivered back by hand, because Robolectric does not pass results between screens on its
        // own.
        Intent forResult = shadowOf(report).peekNextStartedActivityForResult().intent;
        ChatHistoryActivity h = Screens.next(ChatHistoryActivity.class);
        Screens.waitFor(() -> Screens.texts(h).contains("Chen Jing"));
        // The newer seeded call is listed above the older one.
        assertTrue(Screens.texts(h).indexOf("Chen Jing") < Screens.texts(h).indexOf("Wang Fang"));
        RecyclerView calls = first(h.getWindow().getDecorView(), RecyclerView.class);
        // Scans the visible rows in order and stops at the first row with that name.
        int row = 0;
        // the older seeded call; the newer one and calls that other tests made stand above it
        while (!((TextView) calls.getChildAt(row).findViewById(R.id.item_name)).getText().toString().equals("Wang Fang")) {
            row++;
        }
        Screens.click(calls.getChildAt(row));
        // Choosing a row finishes the history screen with a result.
        assertTrue(h.isFinishing());
        // The history's result code and intent are handed to the report against the peeked
        // request.
        shadowOf(report).receiveResult(forResult, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        // The report fills in the chosen call's student, its length as "11 min" and a counter
        // reading 400.
        assertTrue(Screens.texts(report).toString(), Screens.texts(report).containsAll(java.util.Arrays.asList("Wang Fang", "11 min", "400")));
        Screens.click(report.findViewById(R.id.report));
        // With a call chosen but no text entered, sending is refused with the input hint.
        assertEquals(report.getString(R.string.report_student_input_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.education)).setText("Late again");
        // The ten characters of "Late again" lower the counter from 400 to 390.
        assertTrue(Screens.texts(report).contains("390"));
        Screens.click(report.findViewById(R.id.report));
        // Sending finishes the report and shows the success toast.
        Screens.waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.str_operate_success), ShadowToast.getTextOfLatestToast());
    }
}
