/*
 * Runs the screen where a teacher writes or views a lesson review. A review is a performance text
 * plus one to three rows each of pronunciation, vocabulary and grammar notes. initViews takes ids
 * from the intent and loads the review header from ReviewApi. It then either locks the form for a
 * finished review or restores a draft kept in preferences under the review id. Add and reduce
 * buttons move three row counters that decide which rows are shown, checked and sent. Submit
 * checks the visible rows, fills three lists and posts them as JSON, and onDestroy saves the form
 * as a draft.
 */
package com.telrilio.videochat.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.GlideUtils;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.base.widget.AvatarView;
import com.telrilio.biz.api.ReviewApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.SaveReviewSuccessEvent;
import com.telrilio.biz.pojo.ReviewBack;
import com.telrilio.biz.pojo.ReviewObject;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.util.RefreshUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.bean.Grammar;
import com.telrilio.videochat.teacher.bean.Vocabulary;
import com.telrilio.videochat.teacher.util.MaxEditviewLength;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MemoDetailsActivity extends BaseActivity {

    /**
     * Set in initData and cleared in onDestroy, so it refers to this activity only between those
     * two calls and is null otherwise.
     */
    public static MemoDetailsActivity instance = null;
    @BindView(R.id.memo_submit)
    TextView submitBtn;
    @BindView(R.id.item_avatar)
    AvatarView itemAvatar;
    @BindView(R.id.memo_usename)
    TextView nameTv;
    @BindView(R.id.memo_course)
    TextView courseTv;
    @BindView(R.id.memo_topic)
    TextView topicTv;
    @BindView(R.id.memo_time)
    TextView timeTv;
    @BindView(R.id.et_performance)
    EditText performanceEt;
    // Pronunciation
    @BindView(R.id.pronunciation_et1)
    EditText pronunciationEt1;
    @BindView(R.id.pronunciation_et2)
    EditText pronunciationEt2;
    @BindView(R.id.pronunciation_et3)
    EditText pronunciationEt3;
    @BindView(R.id.pronunciation_add)
    ImageButton pronunciationAdd;
    @BindView(R.id.pronunciation_reduce)
    ImageButton pronunciationReduce;
    @BindView(R.id.pronunciation_layout2)
    LinearLayout pronunciationLayout2;
    @BindView(R.id.pronunciation_layout3)
    LinearLayout pronunciationLayout3;
    // Grammar
    @BindView(R.id.grammar_add)
    ImageButton ibGrammarButtonAdd;
    @BindView(R.id.grammar_reduce)
    ImageButton ibGrammarButtonRedu;
    @BindView(R.id.grammar_et1)
    EditText grammarEt1;
    @BindView(R.id.grammar_et2)
    EditText grammarEt2;
    @BindView(R.id.grammar_et3)
    EditText grammarEt3;
    @BindView(R.id.grammar_correct_et1)
    EditText grammarCorrectEt1;
    @BindView(R.id.grammar_layout2)
    LinearLayout grammarLayout2;
    @BindView(R.id.grammar_correct_et2)
    EditText grammarCorrectEt2;
    @BindView(R.id.grammar_layout3)
    LinearLayout grammarLayout3;
    @BindView(R.id.grammar_correct_et3)
    EditText grammarCorrectEt3;
    // Vocabulary
    @BindView(R.id.vocabulary_add)
    ImageButton ibVocaButtonAdd;
    @BindView(R.id.vocabulary_reduce)
    ImageButton ibVocaButtonRedu;
    @BindView(R.id.vocabulary_layout2)
    LinearLayout vocabularyLayout2;
    @BindView(R.id.vocabulary_layout3)
    LinearLayout vocabularyLayout3;
    @BindView(R.id.vocabulary_et1)
    EditText vocabularyEt1;
    @BindView(R.id.vocabulary_explanation_et1)
    EditText vocabularyExplanationEt1;
    @BindView(R.id.vocabulary_example_et1)
    EditText vocabularyExampleEt1;
    @BindView(R.id.vocabulary_et2)
    EditText vocabularyEt2;
    @BindView(R.id.vocabulary_explanation_et2)
    EditText vocabularyExplanationEt2;
    @BindView(R.id.vocabulary_example_et2)
    EditText vocabularyExampleEt2;
    @BindView(R.id.vocabulary_et3)
    EditText vocabularyEt3;
    @BindView(R.id.vocabulary_explanation_et3)
    EditText vocabularyExplanationEt3;
    @BindView(R.id.vocabulary_example_et3)
    EditText vocabularyExampleEt3;

    /**
     * Read from the "isfinish" extra, with -1 when the extra is absent. The value 1 marks a
     * finished review, while 0 and -1 both open the editable form. A successful save sets it to 1,
     * and handleReview checks it when the header arrives.
     */
    public int finishFlag;
    /**
     * Each counter is the number of visible rows in its section, from 1 to 3. The add and reduce
     * buttons change it one step at a time. validateAndCollect picks its branch from the three
     * values, and saveDraft and restoreDraft persist them per review.
     */
    int pronunciationCount = 1;
    int vocabularyCount = 1;
    int grammarCount = 1;
    /**
     * The three ids start from the intent extras and are overwritten by the server values in
     * handleReview. submitReview sends them, and reviewId also prefixes every draft preference
     * key.
     */
    private int userId;
    private int reviewId;
    private int foreignId;
    /**
     * Filled by readPerformance only after validation passes, right before submitReview sends it.
     */
    private String performanceText;
    /**
     * Becomes true after a save whose response carries this review id.
     */
    private Boolean submitted = false;
    /**
     * Filled on each submit by the addPronunciation, addVocabulary and addGrammar chains and
     * serialized by Gson in submitReview. onClick clears them first, so a retry after a failed
     * request does not send rows twice.
     */
    private List<String> pronunciationList = new ArrayList<>();
    private List<Vocabulary> vocabularyList = new ArrayList<>();
    private List<Grammar> grammarList = new ArrayList<>();
    /**
     * The check methods only ever set this to false, so onClick puts it back to true after a
     * failed check. Without that reset, one failure would block every later submit.
     */
    private Boolean dataValid = true;
    /**
     * Passed unchanged to getReview.
     */
    private int reviewType = 1;
    /**
     * Converts review lists to and from JSON.
     */
    Gson gson = new Gson();
    /**
     * The message code the handler reacts to; showTipDialog posts it with a delay so the tip
     * dialog closes by itself.
     */
    private final int dismissMsg = 10;
    Dialog dialog;
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates it, here
     * the thread creating the activity, so handleMessage runs there and may touch the dialog.
     * Messages with any other code are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case dismissMsg:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.memos_detail, R.string.title_activity_commemt);
    }

    @Override
    protected void initViews() {
        // Must run before any bound field is used, since every later step in this method and in
        // the network callbacks reads the views.
        ButterKnife.bind(this);
        // When the activity starts without extras, no branch runs: the ids stay 0, finishFlag
        // stays 0, nothing is loaded, and the form below is set up as editable.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0; only isfinish
            // is given the explicit default -1.
            userId = bundle.getInt("uid");
            reviewId = bundle.getInt("review_id");
            foreignId = bundle.getInt("fid");
            finishFlag = bundle.getInt("isfinish", -1);
            if (finishFlag == 1) { // 已点评
                // The load is asynchronous, so the fields are still empty here and are filled by
                // fillReviewData when the response arrives. disableEditing locks the form right
                // away so nothing can be typed in the meantime.
                loadReviewInfo();
                disableEditing();
            } else if (finishFlag == 0 || finishFlag == -1) { // 未点评
                loadReviewInfo();
                // The draft is restored synchronously while the header request is still in flight.
                // handleReview only fills row content when finishFlag is 1, so the restored text
                // is not overwritten.
                restoreDraft();
            }
        }
        if (!submitted && finishFlag != 1) {
            // Length watchers and focus setup are attached only to an editable form; a finished
            // review stays read-only.
            addLengthLimiters();
            setupEditFocus();
        }
    }

    /**
     * Makes the vocabulary fields of rows 2 and 3 focusable by touch. Each successful requestFocus
     * takes focus from the previous one, so the order of these calls decides which field holds
     * focus at the end.
     */
    private void setupEditFocus() {
        vocabularyEt2.setFocusable(true);
        vocabularyEt2.setFocusableInTouchMode(true);
        vocabularyEt2.requestFocus();
        vocabularyExampleEt2.setFocusable(true);
        vocabularyExampleEt2.setFocusableInTouchMode(true);
        vocabularyExampleEt2.requestFocus();
        vocabularyExplanationEt2.setFocusable(true);
        vocabularyExplanationEt2.setFocusableInTouchMode(true);
        vocabularyExplanationEt2.requestFocus();
        vocabularyEt3.setFocusable(true);
        vocabularyEt3.setFocusableInTouchMode(true);
        vocabularyEt3.requestFocus();
        vocabularyExampleEt3.setFocusable(true);
        vocabularyExampleEt3.setFocusableInTouchMode(true);
        vocabularyExampleEt3.requestFocus();
        vocabularyExplanationEt3.setFocusable(true);
        vocabularyExplanationEt3.setFocusableInTouchMode(true);
        vocabularyExplanationEt3.requestFocus();
        // The pronunciation reduce button hides this field's cursor, and a tap on the field shows
        // the cursor again.
        performanceEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performanceEt.setCursorVisible(true);// 再次点击显示光标
            }
        });

    }

    @Override
    protected void initData() {
        instance = this;
    }

    /**
     * Locks the form: the submit button and all nineteen text fields are disabled, and the six add
     * and reduce buttons turn INVISIBLE, which keeps their layout space. A repeat call changes
     * nothing, which matters because the finished path calls this in initViews and again after the
     * data loads.
     */
    private void disableEditing() {
        submitBtn.setEnabled(false);
        performanceEt.setEnabled(false);
        pronunciationEt1.setEnabled(false);
        pronunciationEt2.setEnabled(false);
        pronunciationEt3.setEnabled(false);
        vocabularyEt1.setEnabled(false);
        vocabularyExplanationEt1.setEnabled(false);
        vocabularyExampleEt1.setEnabled(false);
        vocabularyEt2.setEnabled(false);
        vocabularyExplanationEt2.setEnabled(false);
        vocabularyExampleEt2.setEnabled(false);
        vocabularyEt3.setEnabled(false);
        vocabularyExplanationEt3.setEnabled(false);
        vocabularyExampleEt3.setEnabled(false);
        grammarEt1.setEnabled(false);
        grammarCorrectEt1.setEnabled(false);
        grammarEt2.setEnabled(false);
        grammarCorrectEt2.setEnabled(false);
        grammarEt3.setEnabled(false);
        grammarCorrectEt3.setEnabled(false);
        pronunciationReduce.setVisibility(View.INVISIBLE);
        pronunciationAdd.setVisibility(View.INVISIBLE);
        ibVocaButtonRedu.setVisibility(View.INVISIBLE);
        ibVocaButtonAdd.setVisibility(View.INVISIBLE);
        ibGrammarButtonRedu.setVisibility(View.INVISIBLE);
        ibGrammarButtonAdd.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the post-save tip and queues dismissMsg three seconds later. If the activity pauses
     * first, onPause closes the dialog and drops the queued message.
     */
    private void showTipDialog() {
        dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.settings_logout_comment))
                .show();
        handler.sendEmptyMessageDelayed(dismissMsg, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Passing null removes every pending message and callback of this handler, so the delayed
        // dismiss cannot fire once the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * One click handler serves the submit button and the six row buttons, chosen by view id.
     */
    @OnClick({R.id.memo_submit, R.id.pronunciation_reduce, R.id.pronunciation_add, R.id.vocabulary_reduce,
            R.id.vocabulary_add, R.id.grammar_reduce, R.id.grammar_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memo_submit:
                // The lists are rebuilt from the fields on every tap.
                pronunciationList.clear();
                vocabularyList.clear();
                grammarList.clear();
                validateAndCollect();
                // Only a complete form is sent. The button is disabled before the request so a
                // second tap cannot send a duplicate, and the failure callbacks enable it again.
                if (dataValid) {
                    readPerformance();
                    submitBtn.setEnabled(false);
                    submitReview();
                } else {
                    Toast.makeText(this, R.string.item_foreign_comment_needadd, Toast.LENGTH_SHORT).show();
                    dataValid = true;
                }
                break;
            case R.id.pronunciation_add:
                // Rows are revealed in order: from count 1 a tap shows row 2, and from count 2 it
                // shows row 3. At count 3 only a toast appears, so the counter never exceeds 3.
                if (pronunciationCount == 1) {
                    pronunciationLayout2.setVisibility(View.VISIBLE);
                    pronunciationCount++;
                } else if (pronunciationCount == 2) {
                    pronunciationLayout3.setVisibility(View.VISIBLE);
                    pronunciationCount++;
                } else if (pronunciationCount == 3) {
                    Toast.makeText(this, R.string.item_foreign_comment_noadd, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pronunciation_reduce:
                // The highest visible row is hidden and its text cleared, so a later add shows it
                // empty. For example, count 3 hides row 3 and becomes 2. At count 1 only a toast
                // appears, so the counter never drops below 1.
                if (pronunciationCount == 3) {
                    pronunciationLayout3.setVisibility(View.GONE);
                    pronunciationEt3.setText("");
                    performanceEt.setCursorVisible(false);// 不显示光标
                    pronunciationCount--;
                } else if (pronunciationCount == 2) {
                    pronunciationLayout2.setVisibility(View.GONE);
                    pronunciationEt2.setText("");
                    performanceEt.setCursorVisible(false);// 不显示光标
                    pronunciationCount--;
                } else if (pronunciationCount == 1) {
                    performanceEt.setCursorVisible(false);// 不显示光标
                    Toast.makeText(this, R.string.item_foreign_comment_noredu, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vocabulary_add:
                // Same stepping as pronunciation, for the vocabulary rows that each hold three
                // fields.
                if (vocabularyCount == 1) {
                    vocabularyLayout2.setVisibility(View.VISIBLE);
                    vocabularyCount++;
                } else if (vocabularyCount == 2) {
                    vocabularyLayout3.setVisibility(View.VISIBLE);
                    vocabularyCount++;
                } else if (vocabularyCount == 3) {
                    Toast.makeText(this, R.string.item_foreign_comment_noadd, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vocabulary_reduce:
                // Reducing clears all three fields of the row being hidden.
                if (vocabularyCount == 3) {
                    vocabularyLayout3.setVisibility(View.GONE);
                    vocabularyExplanationEt3.setText("");
                    vocabularyEt3.setText("");
                    vocabularyExampleEt3.setText("");
                    vocabularyCount--;
                } else if (vocabularyCount == 2) {
                    vocabularyLayout2.setVisibility(View.GONE);
                    vocabularyExplanationEt2.setText("");
                    vocabularyEt2.setText("");
                    vocabularyExampleEt2.setText("");
                    vocabularyCount--;
                } else if (vocabularyCount == 1) {
                    Toast.makeText(this, R.string.item_foreign_comment_noredu, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.grammar_add:
                // Same stepping for the grammar rows, which hold a wrong and a corrected text.
                if (grammarCount == 1) {
                    grammarLayout2.setVisibility(View.VISIBLE);
                    grammarCount++;
                } else if (grammarCount == 2) {
                    grammarLayout3.setVisibility(View.VISIBLE);
                    grammarCount++;
                } else if (grammarCount == 3) {
                    Toast.makeText(this, R.string.item_foreign_comment_noadd, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.grammar_reduce:
                if (grammarCount < 3) {
                    ibGrammarButtonRedu.setClickable(true);
                }
                // The hidden grammar row loses both its wrong and its corrected text.
                if (grammarCount == 3) {
                    grammarLayout3.setVisibility(View.GONE);
                    grammarCorrectEt3.setText("");
                    grammarEt3.setText("");
                    grammarCount--;
                } else if (grammarCount == 2) {
                    grammarLayout2.setVisibility(View.GONE);
                    grammarCorrectEt2.setText("");
                    grammarEt2.setText("");
                    grammarCount--;
                } else if (grammarCount == 1) {
                    Toast.makeText(this, R.string.item_foreign_comment_noredu, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void loadReviewInfo() {
        // Requests the review together with the related user, order and course data named in the
        // include string. The callback copies the ids, fills the header and, for a finished
        // review, the content as well.
        ApiFactory.getInstance().getApi(ReviewApi.class).getReview(reviewId, "reviewInfo,user.userInfo,user.remark,user.avatar,order.orderInfo,course.courseInfo", reviewType).enqueue(new ApiCallback<ReviewObject>(ReviewObject.class) {
            @Override
            public void onSuccess(ReviewObject object) {
                handleReview(object);
            }

            public void handleReview(ReviewObject review) {
                // The server ids replace the intent extras from here on, so submitReview and the
                // saveDraft call in onDestroy use these values.
                userId = review.reviewInfo.uid;
                foreignId = review.reviewInfo.fid;
                reviewId = review.reviewInfo.id;

                bindReviewHeader(review);

                // For an unfinished review only the header is filled, which leaves in place the
                // draft text that restoreDraft put in the fields.
                if (finishFlag == 1) {
                    fillReviewData(review);
                    disableEditing();
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures and errors are only logged; the header stays empty and the form keeps
                // what initViews set.
                LogUtil.d("onFailure");
            }

            @Override
            public void onError(String message) {
                LogUtil.d("errMsg");
            }
        });

    }

    /**
     * Fills the locked form from a finished review. Pronunciation is a JSON array of strings read
     * with org.json, while vocabulary and grammar are JSON arrays of objects read with Gson into
     * bean lists. For each section, a length of 1 to 3 shows that many rows, and any other length
     * leaves the section untouched.
     */
    private void fillReviewData(ReviewObject review) {
        performanceEt.setText(review.reviewInfo.performance);
        String pronunciationJson = review.reviewInfo.pronunciation;
        // A malformed pronunciation string throws JSONException, which the catch absorbs, so
        // vocabulary and grammar still load.
        try {
            JSONArray jsonArray = new JSONArray(pronunciationJson);
            if (jsonArray != null) {
                // Example: ["th", "r"] has length 2, so row 2 is shown and rows 1 and 2 get "th"
                // and "r".
                switch (jsonArray.length()) {
                    case 1:
                        pronunciationEt1.setText(jsonArray.get(0).toString());
                        break;
                    case 2:
                        pronunciationLayout2.setVisibility(View.VISIBLE);
                        pronunciationEt1.setText(jsonArray.get(0).toString());
                        pronunciationEt2.setText(jsonArray.get(1).toString());
                        break;
                    case 3:
                        pronunciationLayout2.setVisibility(View.VISIBLE);
                        pronunciationLayout3.setVisibility(View.VISIBLE);
                        pronunciationEt1.setText(jsonArray.get(0).toString());
                        pronunciationEt2.setText(jsonArray.get(1).toString());
                        pronunciationEt3.setText(jsonArray.get(2).toString());
                        break;
                }
            }
        } catch (JSONException e) {
            // malformed pronunciation data is left out
        }
        String vocabularyJson = review.reviewInfo.vocabulary;
        // The anonymous TypeToken subclass keeps the generic type List<Vocabulary>, so Gson builds
        // Vocabulary beans rather than maps. Gson returns null for a null or empty string, and the
        // next check catches that.
        List<Vocabulary> reviewVocabulary = gson.fromJson(vocabularyJson, new TypeToken<List<Vocabulary>>() {
        }.getType());
        if (reviewVocabulary != null) {
            switch (reviewVocabulary.size()) {
                case 1:
                    vocabularyEt1.setText(reviewVocabulary.get(0).getTitle());
                    vocabularyExplanationEt1.setText(reviewVocabulary.get(0).getExplanation());
                    vocabularyExampleEt1.setText(reviewVocabulary.get(0).getExample());
                    break;
                case 2:
                    vocabularyLayout2.setVisibility(View.VISIBLE);
                    vocabularyEt1.setText(reviewVocabulary.get(0).getTitle());
                    vocabularyExplanationEt1.setText(reviewVocabulary.get(0).getExplanation());
                    vocabularyExampleEt1.setText(reviewVocabulary.get(0).getExample());
                    vocabularyEt2.setText(reviewVocabulary.get(1).getTitle());
                    vocabularyExplanationEt2.setText(reviewVocabulary.get(1).getExplanation());
                    vocabularyExampleEt2.setText(reviewVocabulary.get(1).getExample());
                    break;
                case 3:
                    vocabularyLayout2.setVisibility(View.VISIBLE);
                    vocabularyLayout3.setVisibility(View.VISIBLE);
                    vocabularyEt1.setText(reviewVocabulary.get(0).getTitle());
                    vocabularyExplanationEt1.setText(reviewVocabulary.get(0).getExplanation());
                    vocabularyExampleEt1.setText(reviewVocabulary.get(0).getExample());
                    vocabularyEt2.setText(reviewVocabulary.get(1).getTitle());
                    vocabularyExplanationEt2.setText(reviewVocabulary.get(1).getExplanation());
                    vocabularyExampleEt2.setText(reviewVocabulary.get(1).getExample());
                    vocabularyEt3.setText(reviewVocabulary.get(2).getTitle());
                    vocabularyExplanationEt3.setText(reviewVocabulary.get(2).getExplanation());
                    vocabularyExampleEt3.setText(reviewVocabulary.get(2).getExample());
                    break;
            }
        }
        String grammarJson = review.reviewInfo.grammar;
        // Same parsing for grammar, where each entry holds the wrong and the corrected text.
        List<Grammar> reviewGrammar = gson.fromJson(grammarJson, new TypeToken<List<Grammar>>() {
        }.getType());
        if (reviewGrammar != null) {
            switch (reviewGrammar.size()) {
                case 1:
                    grammarEt1.setText(reviewGrammar.get(0).getWrong());
                    grammarCorrectEt1.setText(reviewGrammar.get(0).getCorrected());
                    break;
                case 2:
                    grammarLayout2.setVisibility(View.VISIBLE);
                    grammarEt1.setText(reviewGrammar.get(0).getWrong());
                    grammarCorrectEt1.setText(reviewGrammar.get(0).getCorrected());
                    grammarEt2.setText(reviewGrammar.get(1).getWrong());
                    grammarCorrectEt2.setText(reviewGrammar.get(1).getCorrected());
                    break;
                case 3:
                    grammarLayout2.setVisibility(View.VISIBLE);
                    grammarLayout3.setVisibility(View.VISIBLE);
                    grammarEt1.setText(reviewGrammar.get(0).getWrong());
                    grammarCorrectEt1.setText(reviewGrammar.get(0).getCorrected());
                    grammarEt2.setText(reviewGrammar.get(1).getWrong());
                    grammarCorrectEt2.setText(reviewGrammar.get(1).getCorrected());
                    grammarEt3.setText(reviewGrammar.get(2).getWrong());
                    grammarCorrectEt3.setText(reviewGrammar.get(2).getCorrected());
                    break;
            }
        }

    }

    /**
     * Fills the avatar, name, course, time and topic. It returns early when isActivityFinished
     * reports true, because the network callback can arrive after the screen is closing.
     */
    private void bindReviewHeader(ReviewObject review) {
        if (isActivityFinished()) {
            return;
        }
        if (review.user != null) {
            if (review.user != null && review.user.avatar != null) {
                GlideUtils.loadAvatarRoundRect(this, itemAvatar, review.user.avatar.s_url);
            }
            // The remark name is preferred, and the user name is shown when the remark name is
            // null or empty. Example: remark "Tom" shows "Tom", while remark "" shows the user
            // name.
            nameTv.setText(TextUtils.isEmpty(review.user.remark.remark_name) ? review.user.userInfo.user_name : review.user.remark.remark_name);
        }
        if (review.course != null && review.course.courseInfo != null) {
            String courseName = "";
            // With menu_id 12 and a non-empty menu list, the course line is built from the first
            // menu title, the rating and the unit, as in "Title > rating > unit".
            if (review.course.CourseMenu != null && !review.course.CourseMenu.isEmpty() && review.course.courseInfo.menu_id == 12) {
                courseName = review.course.CourseMenu.get(0).en_title + " > " + review.course.courseInfo.rating + " > " + review.course.courseInfo.unit;
                courseTv.setText(courseName);
            } else {
                if (review.course.CourseMenu != null && !review.course.CourseMenu.isEmpty()) {
                    // menu titles joined in reverse order
                    StringBuffer menuTitles = new StringBuffer();
                    // Titles are joined from the last menu entry to the first, each followed by "
                    // > ". The substring then trims the final three characters. Example: titles
                    // [A, B, C] build "C > B > A > ", which becomes "C > B > A". An empty list is
                    // shown as Freetalk, like a missing one, so the trim always has an entry.
                    for (int i = 0; i < review.course.CourseMenu.size(); i++) {
                        int menuSize = review.course.CourseMenu.size();
                        menuTitles.append(review.course.CourseMenu.get(menuSize - i - 1).en_title).append(" > ");
                    }
                    String menuPath = menuTitles.substring(0, menuTitles.length() - 3);
                    if (menuPath != null) {
                        courseTv.setText(menuPath);
                    } else {
                        courseTv.setText("");
                    }
                } else {
                    courseTv.setText("Freetalk");
                }
            }
            // Set for every course that has courseInfo, whichever name branch ran.
            courseTv.setBackgroundResource(R.drawable.orange_bg);

        }
        // An end time of 0 counts as missing and leaves the time text as the layout has it.
        if (review.order != null && review.order.orderInfo != null && review.order.orderInfo.end_time != 0)
            timeTv.setText("Time: " + TimeUtils.formatRecordTime4day(this, review.order.orderInfo.end_time));
        if (review.course != null && review.course.courseInfo != null) {
            // The topic shows the content field when title is non-null, and "Freetalk" otherwise.
            if (review.course.courseInfo.title != null)
                topicTv.setText(review.course.courseInfo.content);
            else
                topicTv.setText("Freetalk");
        }
    }

    /**
     * Stores the counters and every field of all three rows per section, hidden rows included,
     * under keys made of reviewId and a suffix. For review 57 the counter key is "57proflag" and
     * the first pronunciation key is "57Pron1". restoreDraft reads the same keys, so both methods
     * must change together.
     */
    private void saveDraft() {
        PreferencesUtils.putInt(this, reviewId + "proflag", pronunciationCount);
        PreferencesUtils.putInt(this, reviewId + "vocaflag", vocabularyCount);
        PreferencesUtils.putInt(this, reviewId + "gramflag", grammarCount);
        PreferencesUtils.putString(this, reviewId + "Perf", performanceEt.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Pron1", pronunciationEt1.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Pron2", pronunciationEt2.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Pron3", pronunciationEt3.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocatitle1",
                vocabularyEt1.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexpl1",
                vocabularyExplanationEt1.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexam1",
                vocabularyExampleEt1.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocatitle2",
                vocabularyEt2.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexpl2",
                vocabularyExplanationEt2.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexam2",
                vocabularyExampleEt2.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocatitle3",
                vocabularyEt3.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexpl3",
                vocabularyExplanationEt3.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Vocaexam3",
                vocabularyExampleEt3.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Gramtitle1", grammarEt1.getText()
                .toString());
        PreferencesUtils.putString(this, reviewId + "Gramright1",
                grammarCorrectEt1.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Gramtitle2", grammarEt2.getText()
                .toString());
        PreferencesUtils.putString(this, reviewId + "Gramright2",
                grammarCorrectEt2.getText().toString());
        PreferencesUtils.putString(this, reviewId + "Gramtitle3", grammarEt3.getText()
                .toString());
        PreferencesUtils.putString(this, reviewId + "Gramright3",
                grammarCorrectEt3.getText().toString());

    }

    /**
     * Reads the row counts back and shows rows 2 and 3 to match. Only the values 2 and 3 reveal
     * extra rows; any other value leaves just row 1 visible. A count that was never stored (no
     * draft yet) reads as 1.
     */
    private void restoreDraft() {
        pronunciationCount = Math.max(1, PreferencesUtils.getInt(this, reviewId + "proflag"));
        if (pronunciationCount == 1) {

        } else if (pronunciationCount == 2) {
            pronunciationLayout2.setVisibility(View.VISIBLE);
        } else if (pronunciationCount == 3) {
            pronunciationLayout2.setVisibility(View.VISIBLE);
            pronunciationLayout3.setVisibility(View.VISIBLE);

        }
        vocabularyCount = Math.max(1, PreferencesUtils.getInt(this, reviewId + "vocaflag"));
        if (vocabularyCount == 1) {

        } else if (vocabularyCount == 2) {
            vocabularyLayout2.setVisibility(View.VISIBLE);

        } else if (vocabularyCount == 3) {
            vocabularyLayout2.setVisibility(View.VISIBLE);
            vocabularyLayout3.setVisibility(View.VISIBLE);

        }
        grammarCount = Math.max(1, PreferencesUtils.getInt(this, reviewId + "gramflag"));
        if (grammarCount == 1) {

        } else if (grammarCount == 2) {
            grammarLayout2.setVisibility(View.VISIBLE);

        } else if (grammarCount == 3) {
            grammarLayout2.setVisibility(View.VISIBLE);
            grammarLayout3.setVisibility(View.VISIBLE);

        }
        // Text is restored for all rows, hidden ones included, using the same key scheme that
        // saveDraft writes.
        performanceEt.setText(PreferencesUtils.getString(this, reviewId + "Perf"));
        pronunciationEt1.setText(PreferencesUtils.getString(this, reviewId + "Pron1"));
        pronunciationEt2.setText(PreferencesUtils.getString(this, reviewId + "Pron2"));
        pronunciationEt3.setText(PreferencesUtils.getString(this, reviewId + "Pron3"));
        vocabularyEt1.setText(PreferencesUtils.getString(this, reviewId + "Vocatitle1"));
        vocabularyExplanationEt1.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexpl1"));
        vocabularyExampleEt1.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexam1"));
        vocabularyEt2.setText(PreferencesUtils.getString(this, reviewId + "Vocatitle2"));
        vocabularyExplanationEt2.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexpl2"));
        vocabularyExampleEt2.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexam2"));
        vocabularyEt3.setText(PreferencesUtils.getString(this, reviewId + "Vocatitle3"));
        vocabularyExplanationEt3.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexpl3"));
        vocabularyExampleEt3.setText(PreferencesUtils.getString(this, reviewId
                + "Vocaexam3"));
        grammarEt1.setText(PreferencesUtils.getString(this, reviewId + "Gramtitle1"));
        grammarCorrectEt1.setText(PreferencesUtils.getString(this, reviewId + "Gramright1"));
        grammarEt2.setText(PreferencesUtils.getString(this, reviewId + "Gramtitle2"));
        grammarCorrectEt2.setText(PreferencesUtils.getString(this, reviewId + "Gramright2"));
        grammarEt3.setText(PreferencesUtils.getString(this, reviewId + "Gramtitle3"));
        grammarCorrectEt3.setText(PreferencesUtils.getString(this, reviewId + "Gramright3"));

    }

    /**
     * Attaches a MaxEditviewLength watcher with a limit per field. The limits are 800 for the
     * performance text, 20 for pronunciation and vocabulary titles, and 100 for explanations,
     * examples and both grammar fields. Each call adds new watchers, and it is called only from
     * initViews.
     */
    private void addLengthLimiters() {
        performanceEt.addTextChangedListener(new MaxEditviewLength(800, this.performanceEt, this, true));
        pronunciationEt1.addTextChangedListener(new MaxEditviewLength(
                20, this.pronunciationEt1, this, true));
        pronunciationEt2.addTextChangedListener(new MaxEditviewLength(
                20, this.pronunciationEt2, this, true));
        pronunciationEt3.addTextChangedListener(new MaxEditviewLength(
                20, this.pronunciationEt3, this, true));
        vocabularyEt1.addTextChangedListener(new MaxEditviewLength(
                20, this.vocabularyEt1, this, true));
        vocabularyEt2.addTextChangedListener(new MaxEditviewLength(
                20, this.vocabularyEt2, this, true));
        vocabularyEt3.addTextChangedListener(new MaxEditviewLength(
                20, this.vocabularyEt3, this, true));
        vocabularyExplanationEt1.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExplanationEt1, this, true));
        vocabularyExampleEt1.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExampleEt1, this, true));
        vocabularyExplanationEt2.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExplanationEt2, this, true));
        vocabularyExampleEt2.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExampleEt2, this, true));
        vocabularyExplanationEt3.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExplanationEt3, this, true));
        vocabularyExampleEt3.addTextChangedListener(new MaxEditviewLength(
                100, this.vocabularyExampleEt3, this, true));
        grammarEt1.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarEt1, this, true));
        grammarEt2.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarEt2, this, true));
        grammarEt3.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarEt3, this, true));
        grammarCorrectEt1.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarCorrectEt1, this, true));
        grammarCorrectEt2.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarCorrectEt2, this, true));
        grammarCorrectEt3.addTextChangedListener(new MaxEditviewLength(
                100, this.grammarCorrectEt3, this, true));
    }

    /**
     * Logs the payload, shows the loading state, and posts the performance text, the three lists
     * as JSON arrays and the three ids. Example: pronunciation rows "th" and "r" are sent as
     * ["th","r"].
     */
    private void submitReview() {
        LogUtil.d("WQF mPerformanceData", performanceText);
        LogUtil.d("WQF mPronunciationData", gson.toJson(pronunciationList));
        LogUtil.d("WQF mVocabularyData", vocabularyList + "");
        LogUtil.d("WQF mVocabularyData", gson.toJson(vocabularyList));
        LogUtil.d("WQF mGrammarData", gson.toJson(grammarList));

        showLoading();
        ApiFactory.getInstance().getApi(ReviewApi.class).saveReview(performanceText,
                gson.toJson(pronunciationList),
                gson.toJson(vocabularyList),
                gson.toJson(grammarList), reviewId, foreignId, userId).enqueue(new ApiCallback<ReviewBack>(ReviewBack.class) {

            @Override
            public void onSuccess(ReviewBack reviewBack) {
                handleSaveResult(reviewBack);
            }

            public void handleSaveResult(ReviewBack reviewBack) {
                // A save counts only when the returned review_id equals reviewId. Otherwise no
                // branch runs, and the loading state and the disabled button stay as they are.
                if (reviewId == reviewBack.review_id) {
                    // On success the review is marked finished and a refresh is triggered for the
                    // current user. A SaveReviewSuccessEvent carrying the id is posted on the
                    // default EventBus, and the form is locked behind the tip dialog.
                    finishFlag = 1;
                    RefreshUtils.refresh(currentUser.userInfo.uid);
                    EventBus.getDefault().post(new SaveReviewSuccessEvent(reviewBack.review_id));
                    hideLoading();
                    showTipDialog();
                    disableEditing();
                    submitted = true;
                }
            }

            @Override
            public void onFailure(String message) {
                // Both failure paths hide the loading state, show the message and enable submit
                // again, so the teacher can retry with the same text.
                hideLoading();
                showToast(message);
                submitBtn.setEnabled(true);
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showToast(message);
                submitBtn.setEnabled(true);
            }
        });

    }

    /**
     * 校验数据是否已经填写完整
     * 所有的set层层递加
     */
    private void validateAndCollect() {
        // One branch exists for each of the 27 combinations of the three counters. Each branch
        // runs the check that covers exactly the visible rows, then, only if nothing was empty,
        // adds rows 1 to n of each section. Example: counts 2, 1, 3 run checkPronSet2Grammar3,
        // which chains down to checkFirstSet, and produce lists of two, one and three entries.
        if (pronunciationCount == 1 && vocabularyCount == 1
                && grammarCount == 1) {
            // 显示一组，显示一组，显示一组
            checkFirstSet();
            // A failed check leaves the lists empty, since onClick cleared them and nothing is
            // added.
            if (dataValid) {
                addPronunciation1();
                addVocabulary1();
                addGrammar1();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 1
                && grammarCount == 2) {
            // 显示一组，显示一组，显示两组
            checkGrammarSet2();
            if (dataValid) {
                addPronunciation1();
                addVocabulary1();
                addGrammar2();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 1
                && grammarCount == 3) {
            // 显示一组，显示一组，显示三组
            checkGrammarSet3();
            if (dataValid) {
                addPronunciation1();
                addVocabulary1();
                addGrammar3();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 2
                && grammarCount == 1) {
            // 显示一组，显示两组，显示一组
            checkVocabSet2();
            if (dataValid) {
                addPronunciation1();
                addVocabulary2();
                addGrammar1();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 2
                && grammarCount == 2) {
            // 显示一组，显示两组，显示两组
            checkVocabSet2Grammar2();
            if (dataValid) {
                addPronunciation1();
                addVocabulary2();
                addGrammar2();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 2
                && grammarCount == 3) {
            // 显示一组，显示两组，显示三组
            checkVocabSet2Grammar3();
            if (dataValid) {
                addPronunciation1();
                addVocabulary2();
                addGrammar3();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 3
                && grammarCount == 1) {
            // 显示一组，显示三组，显示一组
            checkVocabSet3();
            if (dataValid) {
                addPronunciation1();
                addVocabulary3();
                addGrammar1();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 3
                && grammarCount == 2) {
            // 显示一组，显示三组，显示两组
            checkVocabSet3Grammar2();
            if (dataValid) {
                addPronunciation1();
                addVocabulary3();
                addGrammar2();
            }
        } else if (pronunciationCount == 1 && vocabularyCount == 3
                && grammarCount == 3) {
            // 显示一组，显示三组，显示三组
            checkVocabSet3Grammar3();
            if (dataValid) {
                addPronunciation1();
                addVocabulary3();
                addGrammar3();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 1
                && grammarCount == 1) {
            // 显示两组，显示一组，显示一组
            checkPronSet2();
            if (dataValid) {
                addPronunciation2();
                addVocabulary1();
                addGrammar1();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 1
                && grammarCount == 2) {
            // 显示两组，显示一组，显示两组
            checkPronSet2Grammar2();
            if (dataValid) {
                addPronunciation2();
                addVocabulary1();
                addGrammar2();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 1
                && grammarCount == 3) {
            // 显示两组，显示一组，显示三组
            checkPronSet2Grammar3();
            if (dataValid) {
                addPronunciation2();
                addVocabulary1();
                addGrammar3();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 2
                && grammarCount == 1) {
            // 显示两组，显示两组，显示一组
            checkPronSet2Vocab2();
            if (dataValid) {
                addPronunciation2();
                addVocabulary2();
                addGrammar1();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 2
                && grammarCount == 2) {
            // 显示两组，显示两组，显示两组
            checkPronSet2Vocab2Grammar2();
            if (dataValid) {
                addPronunciation2();
                addVocabulary2();
                addGrammar2();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 2
                && grammarCount == 3) {
            // 显示两组，显示两组，显示三组
            checkPronSet2Vocab2Grammar3();
            if (dataValid) {
                addPronunciation2();
                addVocabulary2();
                addGrammar3();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 3
                && grammarCount == 1) {
            // 显示两组，显示三组，显示一组
            checkPronSet2Vocab3();
            if (dataValid) {
                addPronunciation2();
                addVocabulary3();
                addGrammar1();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 3
                && grammarCount == 2) {
            // 显示两组，显示三组，显示两组
            checkPronSet2Vocab3Grammar2();
            if (dataValid) {
                addPronunciation2();
                addVocabulary3();
                addGrammar2();
            }
        } else if (pronunciationCount == 2 && vocabularyCount == 3
                && grammarCount == 3) {
            // 显示两组，显示三组，显示三组
            checkPronSet2Vocab3Grammar3();
            if (dataValid) {
                addPronunciation2();
                addVocabulary3();
                addGrammar3();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 1
                && grammarCount == 1) {
            // 显示三组，显示一组，显示一组
            checkPronSet3();
            if (dataValid) {
                addPronunciation3();
                addVocabulary1();
                addGrammar1();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 1
                && grammarCount == 2) {
            // 显示三组，显示一组，显示两组
            checkPronSet3Grammar2();
            if (dataValid) {
                addPronunciation3();
                addVocabulary1();
                addGrammar2();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 1
                && grammarCount == 3) {
            // 显示三组，显示一组，显示三组
            checkPronSet3Grammar3();
            if (dataValid) {
                addPronunciation3();
                addVocabulary1();
                addGrammar3();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 2
                && grammarCount == 1) {
            // 显示三组，显示两组，显示一组
            checkPronSet3Vocab2();
            if (dataValid) {
                addPronunciation3();
                addVocabulary2();
                addGrammar1();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 2
                && grammarCount == 2) {
            // 显示三组，显示两组，显示两组
            checkPronSet3Vocab2Grammar2();
            if (dataValid) {
                addPronunciation3();
                addVocabulary2();
                addGrammar2();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 2
                && grammarCount == 3) {
            // 显示三组，显示两组，显示三组
            checkPronSet3Vocab2Grammar3();
            if (dataValid) {
                addPronunciation3();
                addVocabulary2();
                addGrammar3();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 3
                && grammarCount == 1) {
            // 显示三组，显示三组，显示一组
            checkPronSet3Vocab3();
            if (dataValid) {
                addPronunciation3();
                addVocabulary3();
                addGrammar1();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 3
                && grammarCount == 2) {
            // 显示三组，显示三组，显示两组
            checkPronSet3Vocab3Grammar2();
            if (dataValid) {
                addPronunciation3();
                addVocabulary3();
                addGrammar2();
            }
        } else if (pronunciationCount == 3 && vocabularyCount == 3
                && grammarCount == 3) {
            // 显示三组，显示三组，显示三组
            checkPronSet3Vocab3Grammar3();
            if (dataValid) {
                addPronunciation3();
                addVocabulary3();
                addGrammar3();
            }
        }
    }

    /**
     * Called only after validation, so the text that is sent has passed the check.
     */
    private void readPerformance() {
        performanceText = performanceEt.getText().toString();
    }

    /**
     * Each higher add method first calls the one below it, so addPronunciation3 adds rows 1, 2 and
     * 3 in that order and list positions match row numbers.
     */
    private void addPronunciation1() {
        pronunciationList.add(pronunciationEt1.getText().toString());
    }

    private void addPronunciation2() {
        addPronunciation1();
        pronunciationList.add(pronunciationEt2.getText().toString());

    }

    private void addPronunciation3() {
        addPronunciation2();
        pronunciationList.add(pronunciationEt3.getText().toString());
    }

    /**
     * Builds one Vocabulary bean per row from the title, explanation and example text;
     * addVocabulary2 and addVocabulary3 chain down like the pronunciation methods.
     */
    private void addVocabulary1() {
        Vocabulary vocabulary1 = new Vocabulary();
        vocabulary1.setTitle(vocabularyEt1.getText().toString());
        vocabulary1.setExplanation(vocabularyExplanationEt1.getText().toString());
        vocabulary1.setExample(vocabularyExampleEt1.getText().toString());
        vocabularyList.add(vocabulary1);
    }

    private void addVocabulary2() {
        addVocabulary1();
        Vocabulary vocabulary2 = new Vocabulary();
        vocabulary2.setTitle(vocabularyEt2.getText().toString());
        vocabulary2.setExplanation(vocabularyExplanationEt2.getText().toString());
        vocabulary2.setExample(vocabularyExampleEt2.getText().toString());
        vocabularyList.add(vocabulary2);
    }

    private void addVocabulary3() {
        addVocabulary2();
        Vocabulary vocabulary3 = new Vocabulary();
        vocabulary3.setTitle(vocabularyEt3.getText().toString());
        vocabulary3.setExplanation(vocabularyExplanationEt3.getText().toString());
        vocabulary3.setExample(vocabularyExampleEt3.getText().toString());
        vocabularyList.add(vocabulary3);
    }

    /**
     * Builds one Grammar bean per row from the wrong and corrected text, chained the same way.
     */
    private void addGrammar1() {
        Grammar grammar1 = new Grammar();
        grammar1.setWrong(grammarEt1.getText().toString());
        grammar1.setCorrected(grammarCorrectEt1.getText().toString());
        grammarList.add(grammar1);
    }

    private void addGrammar2() {
        addGrammar1();
        Grammar grammar2 = new Grammar();
        grammar2.setWrong(grammarEt2.getText().toString());
        grammar2.setCorrected(grammarCorrectEt2.getText().toString());
        grammarList.add(grammar2);
    }

    private void addGrammar3() {
        addGrammar2();
        Grammar grammar3 = new Grammar();
        grammar3.setWrong(grammarEt3.getText().toString());
        grammar3.setCorrected(grammarCorrectEt3.getText().toString());
        grammarList.add(grammar3);
    }

    /**
     * The base check that every branch reaches: the performance text and all row 1 fields must be
     * non-empty. TextUtils.isEmpty is true only for null or zero length, so a field holding just a
     * space passes.
     */
    private void checkFirstSet() {
        if (TextUtils.isEmpty(performanceEt.getText())
                || TextUtils.isEmpty(pronunciationEt1.getText())
                || TextUtils.isEmpty(vocabularyEt1.getText())
                || TextUtils.isEmpty(vocabularyExampleEt1.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt1.getText())
                || TextUtils.isEmpty(grammarEt1.getText())
                || TextUtils.isEmpty(grammarCorrectEt1.getText())) {
            dataValid = false;
        }
    }

    /**
     * Each named check first runs the check for one row fewer in a section, then tests the newly
     * visible row. The names list the sections that have more than one row.
     */
    private void checkGrammarSet2() {
        checkFirstSet();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkGrammarSet3() {
        checkGrammarSet2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    /**
     * Vocabulary row 2 needs its title, example and explanation.
     */
    private void checkVocabSet2() {
        checkFirstSet();
        if (TextUtils.isEmpty(vocabularyEt2.getText())
                || TextUtils.isEmpty(vocabularyExampleEt2.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt2.getText())) {
            dataValid = false;
        }
    }

    /**
     * Adds grammar row 2 on top of the check for two vocabulary rows.
     */
    private void checkVocabSet2Grammar2() {
        checkVocabSet2();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkVocabSet2Grammar3() {
        checkVocabSet2Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }

    }

    private void checkVocabSet3() {
        checkVocabSet2();
        if (TextUtils.isEmpty(vocabularyEt3.getText())
                || TextUtils.isEmpty(vocabularyExampleEt3.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkVocabSet3Grammar2() {
        checkVocabSet3();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkVocabSet3Grammar3() {
        checkVocabSet3Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    /**
     * Pronunciation rows have a single field, so only that field is tested.
     */
    private void checkPronSet2() {
        checkFirstSet();
        if (TextUtils.isEmpty(pronunciationEt2.getText())) {
            dataValid = false;
        }

    }

    private void checkPronSet2Grammar2() {
        checkPronSet2();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Grammar3() {
        checkPronSet2Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab2() {
        checkPronSet2();
        if (TextUtils.isEmpty(vocabularyEt2.getText())
                || TextUtils.isEmpty(vocabularyExampleEt2.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab2Grammar2() {
        checkPronSet2Vocab2();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab2Grammar3() {
        checkPronSet2Vocab2Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab3() {
        checkPronSet2Vocab2();
        if (TextUtils.isEmpty(vocabularyEt3.getText())
                || TextUtils.isEmpty(vocabularyExampleEt3.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab3Grammar2() {
        checkPronSet2Vocab3();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet2Vocab3Grammar3() {
        checkPronSet2Vocab3Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    /**
     * Builds on checkPronSet2, so pronunciation rows 1 to 3 are all required.
     */
    private void checkPronSet3() {
        checkPronSet2();
        if (TextUtils.isEmpty(pronunciationEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Grammar2() {

        checkPronSet3();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Grammar3() {

        checkPronSet3Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    /**
     * Combines three pronunciation rows with two vocabulary rows before any grammar beyond row 1.
     */
    private void checkPronSet3Vocab2() {
        checkPronSet3();
        if (TextUtils.isEmpty(vocabularyEt2.getText())
                || TextUtils.isEmpty(vocabularyExampleEt2.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Vocab2Grammar2() {

        checkPronSet3Vocab2();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Vocab2Grammar3() {

        checkPronSet3Vocab2Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Vocab3() {
        checkPronSet3Vocab2();
        if (TextUtils.isEmpty(vocabularyEt3.getText())
                || TextUtils.isEmpty(vocabularyExampleEt3.getText())
                || TextUtils.isEmpty(vocabularyExplanationEt3.getText())) {
            dataValid = false;
        }
    }

    private void checkPronSet3Vocab3Grammar2() {
        checkPronSet3Vocab3();
        if (TextUtils.isEmpty(grammarEt2.getText())
                || TextUtils.isEmpty(grammarCorrectEt2.getText())) {
            dataValid = false;
        }
    }

    /**
     * The widest check: it reaches checkFirstSet through the chain and covers all three rows of
     * every section.
     */
    private void checkPronSet3Vocab3Grammar3() {
        checkPronSet3Vocab3Grammar2();
        if (TextUtils.isEmpty(grammarEt3.getText())
                || TextUtils.isEmpty(grammarCorrectEt3.getText())) {
            dataValid = false;
        }
    }

    /**
     * saveDraft runs after super.onDestroy and reads the text the bound fields still hold. It runs
     * in every mode, including after a successful submit. Clearing instance matches the assignment
     * in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveDraft();
        instance = null;
    }
}
