/*
 * Lets a moderator set essence options for a post and send them. open starts the screen for a
 * result. onCreateView registers for bus events and asks the presenter to load the post's state by
 * tid, and the presenter's callbacks switch between the form and the progress bar. The category
 * list arrives through onCategoriesLoadComplete, and a pick comes back as an EssenceCategoryEntity
 * event. On success the activity result carries the server's message, which the static
 * onActivityResult passes to the caller's Listener.
 */
package com.dorrorel.activity.ui.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.presenter.AddOrRemoveEssencePresenter;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.internal.RefreshStart;
import com.dorrorel.data.entity.EssenceCategoryEntity;
import com.dorrorel.data.entity.EssenceEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Marks a post as essence (the moderator's menu of the post page): loads the post's essence state,
 * lets the moderator recommend it, notify its author with a score and pick a category, then sends
 * it. The post page learns the outcome through {@link #onActivityResult}.
 */
@RequiresPresenter(AddOrRemoveEssencePresenter.class)
public class AddOrRemoveEssenceFragment extends BaseFragment<AddOrRemoveEssencePresenter>
        implements RefreshStart, Refresh<EssenceEntity>, RefreshFailure {

    /**
     * Request code used by open; onActivityResult ignores results under any other code.
     */
    private static final int REQUEST_CODE = 1041;

    public interface Listener {
        void onResult(String message);
    }

    public static void open(ContextHelper helper, long postId, boolean add) {
        // The post id travels as "tid", and onCreate reads it back under that key.
        Bundle bundle = new Bundle();
        bundle.putLong("tid", postId);
        bundle.putBoolean("add", add);
        FragmentContainerActivity.openForResult(helper, REQUEST_CODE, AddOrRemoveEssenceFragment.class.getName(), bundle, ActivityAnim.VERTICAL);
    }

    /**
     * Calls the listener only for this screen's result, after the change was accepted.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Listener listener) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && listener != null) {
            // A null intent still calls the listener, with a null message.
            listener.onResult(data == null ? null : data.getStringExtra("message"));
        }
    }

    private long tid;
    private boolean add;
    /**
     * Starts empty, so tapping the category row does nothing until onCategoriesLoadComplete fills
     * the list.
     */
    private List<EssenceCategoryEntity> categories = new ArrayList<>();
    /**
     * Null until a category event arrives; it is passed to the category picker as it stands.
     */
    private EssenceCategoryEntity selectedCategory;

    private View mForm;
    private View mProgress;
    private TextView mTvCategory;
    private CheckBox mCbRecommend;
    private CheckBox mCbNotify;
    private EditText mEtScore;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle args = getArguments();
        if (args != null) {
            tid = args.getLong("tid");
            // A missing "add" flag defaults to true. With no arguments at all, tid stays 0 and add
            // stays false.
            add = args.getBoolean("add", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_add_or_remove_essence, inflater, container);
        mForm = view.findViewById(R.id.ll_essence_form);
        mProgress = view.findViewById(R.id.pb_essence);
        mTvCategory = view.findViewById(R.id.tv_essence_category);
        mCbRecommend = view.findViewById(R.id.cb_essence_recommend);
        mCbNotify = view.findViewById(R.id.cb_essence_notify);
        mEtScore = view.findViewById(R.id.et_essence_score);
        mTvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!categories.isEmpty()) {
                    AddOrRemoveEssenceCategoryFragment.open(AddOrRemoveEssenceFragment.this, categories, selectedCategory, false);
                }
            }
        });
        view.findViewById(R.id.btn_essence_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setTitle(R.string.text_confirm_essence);
        // onCategorySelected writes to mTvCategory, so registration lasts only as long as the view
        // and is undone in onDestroyView.
        EventBus.getDefault().register(this);
        getPresenter().load(tid);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void submit() {
        String score = mEtScore.getText().toString().trim();
        int scoreValue;
        try {
            // Empty input counts as 0, and " 12 " gives 12 after trimming. "abc", or a number
            // beyond int range, throws: focus goes back to the field and nothing is sent.
            scoreValue = TextUtils.isEmpty(score) ? 0 : Integer.parseInt(score);
        } catch (NumberFormatException e) {
            mEtScore.requestFocus();
            return;
        }
        // The progress bar stays up until onAddOrRemoveSuccess or onAddOrRemoveFailure hides it;
        // the form stays visible meanwhile.
        mProgress.setVisibility(View.VISIBLE);
        // The add flag goes to the presenter as 1 or 0.
        getPresenter().addOrRemove(tid, add ? 1 : 0, mCbRecommend.isChecked(), mCbNotify.isChecked(),
                scoreValue);
    }

    @Override
    public void onRefreshStart() {
        // INVISIBLE keeps the form's space in the layout while the state loads.
        mForm.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshSuccess(EssenceEntity entity) {
        mProgress.setVisibility(View.GONE);
        mForm.setVisibility(View.VISIBLE);
        // A post that is already recommended cannot be recommended again.
        mCbRecommend.setEnabled(!entity.isHasRecommend());
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        mProgress.setVisibility(View.GONE);
        // A failed load still shows the form, so the moderator can submit anyway.
        mForm.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    public void onCategoriesLoadComplete(List<EssenceCategoryEntity> data) {
        // The list is kept by reference and replaces the empty one the click handler checks.
        categories = data;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategorySelected(EssenceCategoryEntity entity) {
        selectedCategory = entity;
        // The MAIN thread mode matters here, because this sets text on a view.
        mTvCategory.setText(entity.getName());
    }

    public void onAddOrRemoveSuccess(String message) {
        mProgress.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("message", message);
        // The result is set only while the fragment is attached; finish() runs either way.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    public void onAddOrRemoveFailure(String message) {
        mProgress.setVisibility(View.GONE);
        // The form keeps its input, so the moderator can correct it and submit again.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
