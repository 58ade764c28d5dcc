/*
 * Binds the memo-editing screen's views into a MemoDetailsActivity's fields and wires seven
 * clickable views to the activity's single onClick handler, then undoes all of that in unbind. The
 * constructor runs on the UI thread and looks up each view by resource id under a root view,
 * assigning it to the matching activity field. The seven clickable views are also kept in this
 * object so unbind can detach their listeners. unbind can succeed only once, because it clears the
 * stored target first. After unbind every bound field of the activity is null.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.base.widget.AvatarView;
import com.telrilio.videochat.teacher.R;

public class MemoDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is null after unbind, which is what makes a
     * repeated unbind fail.
     */
    private MemoDetailsActivity target;

    /**
     * Raw views of the seven clickable controls, kept only so unbind can remove their click
     * listeners; the typed copies are stored on the activity.
     */
    private View submitView;
    private View pronunciationReduceView;
    private View pronunciationAddView;
    private View vocabularyReduceView;
    private View vocabularyAddView;
    private View grammarReduceView;
    private View grammarAddView;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the whole
     * activity window; the layout must already be inflated there, or the required lookups fail.
     */
    @UiThread
    public MemoDetailsActivity_ViewBinding(MemoDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType or findRequiredView call throws if the id is absent under
     * source, and the cast throws if the view is not of the stated class; the quoted description
     * text only feeds that error message. A failure partway leaves earlier fields assigned and
     * later ones untouched.
     */
    @UiThread
    public MemoDetailsActivity_ViewBinding(final MemoDetailsActivity target, View source) {
        this.target = target;

        // Scratch slot reused for each clickable view through lookup, cast, storage and listener
        // setup.
        View view;
        target.itemAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'itemAvatar'", AvatarView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.memo_usename, "field 'nameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.memo_time, "field 'timeTv'", TextView.class);
        // Clickable views take three steps: an untyped lookup, a cast into the activity field, and
        // a copy into this binding so the listener can be removed later.
        view = Utils.findRequiredView(source, R.id.memo_submit, "field 'submitBtn' and method 'onClick'");
        target.submitBtn = Utils.castView(view, R.id.memo_submit, "field 'submitBtn'", TextView.class);
        submitView = view;
        // The debouncing listener passes one click to doClick and ignores further debounced clicks
        // until the main thread's next pass, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven buttons call this same method with the clicked view, so the activity
                // must tell submit, add and reduce apart from v alone.
                target.onClick(v);
            }
        });
        target.courseTv = Utils.findRequiredViewAsType(source, R.id.memo_course, "field 'courseTv'", TextView.class);
        target.topicTv = Utils.findRequiredViewAsType(source, R.id.memo_topic, "field 'topicTv'", TextView.class);
        target.performanceEt = Utils.findRequiredViewAsType(source, R.id.et_performance, "field 'performanceEt'", EditText.class);
        // Pronunciation reduce and add buttons sit next to three text rows; only rows 2 and 3 have
        // bound container layouts.
        view = Utils.findRequiredView(source, R.id.pronunciation_reduce, "field 'pronunciationReduce' and method 'onClick'");
        target.pronunciationReduce = Utils.castView(view, R.id.pronunciation_reduce, "field 'pronunciationReduce'", ImageButton.class);
        pronunciationReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pronunciation_add, "field 'pronunciationAdd' and method 'onClick'");
        target.pronunciationAdd = Utils.castView(view, R.id.pronunciation_add, "field 'pronunciationAdd'", ImageButton.class);
        pronunciationAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pronunciationEt1 = Utils.findRequiredViewAsType(source, R.id.pronunciation_et1, "field 'pronunciationEt1'", EditText.class);
        target.pronunciationEt2 = Utils.findRequiredViewAsType(source, R.id.pronunciation_et2, "field 'pronunciationEt2'", EditText.class);
        target.pronunciationEt3 = Utils.findRequiredViewAsType(source, R.id.pronunciation_et3, "field 'pronunciationEt3'", EditText.class);
        target.pronunciationLayout2 = Utils.findRequiredViewAsType(source, R.id.pronunciation_layout2, "field 'pronunciationLayout2'", LinearLayout.class);
        target.pronunciationLayout3 = Utils.findRequiredViewAsType(source, R.id.pronunciation_layout3, "field 'pronunciationLayout3'", LinearLayout.class);
        // Vocabulary repeats the pattern with three entries, each made of a word, an explanation
        // and an example field, with containers bound for entries 2 and 3.
        view = Utils.findRequiredView(source, R.id.vocabulary_reduce, "field 'ibVocaButtonRedu' and method 'onClick'");
        target.ibVocaButtonRedu = Utils.castView(view, R.id.vocabulary_reduce, "field 'ibVocaButtonRedu'", ImageButton.class);
        vocabularyReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vocabulary_add, "field 'ibVocaButtonAdd' and method 'onClick'");
        target.ibVocaButtonAdd = Utils.castView(view, R.id.vocabulary_add, "field 'ibVocaButtonAdd'", ImageButton.class);
        vocabularyAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vocabularyEt1 = Utils.findRequiredViewAsType(source, R.id.vocabulary_et1, "field 'vocabularyEt1'", EditText.class);
        target.vocabularyExplanationEt1 = Utils.findRequiredViewAsType(source, R.id.vocabulary_explanation_et1, "field 'vocabularyExplanationEt1'", EditText.class);
        target.vocabularyExampleEt1 = Utils.findRequiredViewAsType(source, R.id.vocabulary_example_et1, "field 'vocabularyExampleEt1'", EditText.class);
        target.vocabularyEt2 = Utils.findRequiredViewAsType(source, R.id.vocabulary_et2, "field 'vocabularyEt2'", EditText.class);
        target.vocabularyExplanationEt2 = Utils.findRequiredViewAsType(source, R.id.vocabulary_explanation_et2, "field 'vocabularyExplanationEt2'", EditText.class);
        target.vocabularyExampleEt2 = Utils.findRequiredViewAsType(source, R.id.vocabulary_example_et2, "field 'vocabularyExampleEt2'", EditText.class);
        target.vocabularyEt3 = Utils.findRequiredViewAsType(source, R.id.vocabulary_et3, "field 'vocabularyEt3'", EditText.class);
        target.vocabularyExplanationEt3 = Utils.findRequiredViewAsType(source, R.id.vocabulary_explanation_et3, "field 'vocabularyExplanationEt3'", EditText.class);
        target.vocabularyExampleEt3 = Utils.findRequiredViewAsType(source, R.id.vocabulary_example_et3, "field 'vocabularyExampleEt3'", EditText.class);
        target.vocabularyLayout2 = Utils.findRequiredViewAsType(source, R.id.vocabulary_layout2, "field 'vocabularyLayout2'", LinearLayout.class);
        target.vocabularyLayout3 = Utils.findRequiredViewAsType(source, R.id.vocabulary_layout3, "field 'vocabularyLayout3'", LinearLayout.class);
        // Grammar repeats it again: each of three entries is a grammarEt and a grammarCorrectEt
        // field, with containers bound for entries 2 and 3.
        view = Utils.findRequiredView(source, R.id.grammar_reduce, "field 'ibGrammarButtonRedu' and method 'onClick'");
        target.ibGrammarButtonRedu = Utils.castView(view, R.id.grammar_reduce, "field 'ibGrammarButtonRedu'", ImageButton.class);
        grammarReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.grammar_add, "field 'ibGrammarButtonAdd' and method 'onClick'");
        target.ibGrammarButtonAdd = Utils.castView(view, R.id.grammar_add, "field 'ibGrammarButtonAdd'", ImageButton.class);
        grammarAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.grammarEt1 = Utils.findRequiredViewAsType(source, R.id.grammar_et1, "field 'grammarEt1'", EditText.class);
        target.grammarCorrectEt1 = Utils.findRequiredViewAsType(source, R.id.grammar_correct_et1, "field 'grammarCorrectEt1'", EditText.class);
        target.grammarEt2 = Utils.findRequiredViewAsType(source, R.id.grammar_et2, "field 'grammarEt2'", EditText.class);
        target.grammarCorrectEt2 = Utils.findRequiredViewAsType(source, R.id.grammar_correct_et2, "field 'grammarCorrectEt2'", EditText.class);
        target.grammarEt3 = Utils.findRequiredViewAsType(source, R.id.grammar_et3, "field 'grammarEt3'", EditText.class);
        target.grammarCorrectEt3 = Utils.findRequiredViewAsType(source, R.id.grammar_correct_et3, "field 'grammarCorrectEt3'", EditText.class);
        target.grammarLayout2 = Utils.findRequiredViewAsType(source, R.id.grammar_layout2, "field 'grammarLayout2'", LinearLayout.class);
        target.grammarLayout3 = Utils.findRequiredViewAsType(source, R.id.grammar_layout3, "field 'grammarLayout3'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field before clearing means a second call
        // sees null and throws IllegalStateException instead of working on a released activity.
        MemoDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so the views are no
        // longer reachable through the activity.
        target.itemAvatar = null;
        target.nameTv = null;
        target.timeTv = null;
        target.submitBtn = null;
        target.courseTv = null;
        target.topicTv = null;
        target.performanceEt = null;
        target.pronunciationReduce = null;
        target.pronunciationAdd = null;
        target.pronunciationEt1 = null;
        target.pronunciationEt2 = null;
        target.pronunciationEt3 = null;
        target.pronunciationLayout2 = null;
        target.pronunciationLayout3 = null;
        target.ibVocaButtonRedu = null;
        target.ibVocaButtonAdd = null;
        target.vocabularyEt1 = null;
        target.vocabularyExplanationEt1 = null;
        target.vocabularyExampleEt1 = null;
        target.vocabularyEt2 = null;
        target.vocabularyExplanationEt2 = null;
        target.vocabularyExampleEt2 = null;
        target.vocabularyEt3 = null;
        target.vocabularyExplanationEt3 = null;
        target.vocabularyExampleEt3 = null;
        target.vocabularyLayout2 = null;
        target.vocabularyLayout3 = null;
        target.ibGrammarButtonRedu = null;
        target.ibGrammarButtonAdd = null;
        target.grammarEt1 = null;
        target.grammarCorrectEt1 = null;
        target.grammarEt2 = null;
        target.grammarCorrectEt2 = null;
        target.grammarEt3 = null;
        target.grammarCorrectEt3 = null;
        target.grammarLayout2 = null;
        target.grammarLayout3 = null;

        // Each listener captures the activity, so removing it stops the views from holding on to
        // the activity; these fields are non-null here because the constructor sets all seven or
        // throws.
        submitView.setOnClickListener(null);
        submitView = null;
        pronunciationReduceView.setOnClickListener(null);
        pronunciationReduceView = null;
        pronunciationAddView.setOnClickListener(null);
        pronunciationAddView = null;
        vocabularyReduceView.setOnClickListener(null);
        vocabularyReduceView = null;
        vocabularyAddView.setOnClickListener(null);
        vocabularyAddView = null;
        grammarReduceView.setOnClickListener(null);
        grammarReduceView = null;
        grammarAddView.setOnClickListener(null);
        grammarAddView = null;
    }
}
