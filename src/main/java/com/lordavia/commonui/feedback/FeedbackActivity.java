/*
 * Feedback screen that lists common questions and the repair history, each in its own
 * RecyclerView. onCreate builds the views, starts both loads and registers a receiver that reloads
 * the history when the current user changes. Each load subscribes to an RxJava observable and
 * keeps its Disposable in one CompositeDisposable. It then updates an adapter or the empty-record
 * view, and both loads turn off the pull-to-refresh spinner on completion or error.
 * Pull-to-refresh and a successful return from a started screen re-run the loads. onDestroy
 * unregisters the receiver and disposes every subscription.
 */
package com.lordavia.commonui.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.QuestionBean;
import com.lordavia.commonapi.entiy.RepairHistoryBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.adapter.HistoryAdapter;
import com.lordavia.commonui.feedback.adapter.MoreQuestionsAdapter;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;


public class FeedbackActivity extends CommonBaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_NEW_FEEDBACK = 1;
    /**
     * This code is public, unlike the new-feedback code, so other classes can reference it.
     * onActivityResult refreshes for either code.
     */
    public static final int REQUEST_CODE_OTHER = 2;
    private HistoryAdapter repairAdapter;
    private MoreQuestionsAdapter questionsAdapter;
    private View noRecordView;
    private RecyclerView historyRecycler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Collects the subscriptions from both loaders so onDestroy can cancel them together. After
     * dispose, RxJava disposes anything added later right away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        loadQuestions();
        loadRepairHistory();

        CurrentUserBroadcast.register(refreshReceiver);
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more_questions_tv).setOnClickListener(this);
        findViewById(R.id.feedback_new).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both loads run and the spinner is forced on. Whichever load completes or fails
                // first turns the spinner off, so it can hide while the other load is still
                // running.
                loadQuestions();
                loadRepairHistory();
                refreshLayout.setRefreshing(true);
            }
        });

        RecyclerView moreQuestionsRecyclerView = (RecyclerView) findViewById(R.id.more_questions_rv);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        moreQuestionsRecyclerView.setLayoutManager(manager);
        questionsAdapter = new MoreQuestionsAdapter(this);
        moreQuestionsRecyclerView.setAdapter(questionsAdapter);

        noRecordView = findViewById(R.id.no_feedback_record_tv);
        historyRecycler = (RecyclerView) findViewById(R.id.feedback_history_rv);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        repairAdapter = new HistoryAdapter(this);
        historyRecycler.setAdapter(repairAdapter);

    }

    private void loadQuestions(){
        CommonApi.getApi().getQuestions(5).subscribe(new Observer<ResponseResult<List<QuestionBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                LogUtils.debug("FeedbackActivity getQuestions onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<List<QuestionBean>> value) {
                // The adapter is replaced only on code 0 with a non-empty list. Any other response
                // keeps the questions already shown.
                if (value.getCode() == 0){
                    List<QuestionBean> questions = value.getData();
                    if (questions != null && questions.size() > 0){
                        questionsAdapter.setQuestions(questions);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed question load shows a toast only when the network check reports no
                // connection. Other errors just stop the spinner.
                refreshLayout.setRefreshing(false);
                if (!WebViewActivity.isNetworkAvailable(FeedbackActivity.this)) {
                    Toast.makeText(FeedbackActivity.this, com.lordavia.opensdk.core.R.string.work_no, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug("FeedbackActivity getQuestions  onComplete.");
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadRepairHistory() {
        // Repairs come through the token provider, not the plain API used for the questions.
        CommonApi.getTokenProvider().getRepairs().subscribe(new Observer<ResponseResult<List<RepairHistoryBean>>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
                LogUtils.debug("FeedbackActivity getRepairs  onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<List<RepairHistoryBean>> value) {
                // Only code 0 with at least one record shows the list and returns early. Every
                // other response, including a null or empty list, falls through to the
                // empty-record view.
                if (value.getCode() == 0){
                    List<RepairHistoryBean> repairs = value.getData();
                    if (repairs != null && repairs.size() > 0){
                        noRecordView.setVisibility(View.GONE);
                        historyRecycler.setVisibility(View.VISIBLE);
                        repairAdapter.setHistories(repairs);
                        return;
                    }
                }
                noRecordView.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // An error is shown the same way as an empty history, with no message.
                noRecordView.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                LogUtils.debug("FeedbackActivity getRepairs  onComplete.");
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The receiver is created when the activity instance is built, so it exists before onCreate
     * registers it. It reloads only the history, not the questions.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CurrentUserBroadcast.CURRENT_USER_CHANGE_ACTION)){
                loadRepairHistory();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before dispose stops user-change broadcasts from starting new loads on a
        // destroyed activity. Dispose then cancels the running loads so their callbacks stop
        // reaching the views.
        CurrentUserBroadcast.unregister(refreshReceiver);
        disposables.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1 or 2 reloads. A cancelled new-feedback screen leaves
        // the lists as they were.
        if ((requestCode == REQUEST_CODE_NEW_FEEDBACK || requestCode == REQUEST_CODE_OTHER) && resultCode == Activity.RESULT_OK){
            refreshLayout.setRefreshing(true);
            loadRepairHistory();
            loadQuestions();
        }
    }

    @Override
    public void onClick(View v) {
        // More questions is opened without a result, so coming back from it triggers no reload.
        // New feedback uses request code 1, so a successful return refreshes the lists.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.more_questions_tv) {
            startActivity(new Intent(this, MoreQuestionActivity.class));
        } else if (v.getId() == R.id.feedback_new) {
            Intent intent = new Intent(this, NewFeedBackActivity.class);
            startActivityForResult(intent, REQUEST_CODE_NEW_FEEDBACK);
        }
    }
}
