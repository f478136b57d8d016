/*
 * Loads a list of questions from the API and shows it in a vertical list; pull-to-refresh runs the
 * same load again, and both the end and the failure of a request stop the spinner.
 */
package com.lordavia.commonui.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordavia.commonapi.entiy.QuestionBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.adapter.MoreQuestionsAdapter;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Des: 更多问题
 * ClassName: MoreQuestionActivity
 */

public class MoreQuestionActivity extends CommonBaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private MoreQuestionsAdapter questionsAdapter;
    /**
     * Holds the question request subscriptions so onDestroy can cancel any still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_question);
        initViews();
        loadQuestions();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        setTitleText(R.string.frequently_asked_questions);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load is started first and the spinner is then shown; it stays on until
                // onComplete or onError of that request.
                loadQuestions();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.more_questions_rv);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        questionsAdapter = new MoreQuestionsAdapter(this);
        recyclerView.setAdapter(questionsAdapter);
    }

    /**
     * 载入更多问题
     */
    private void loadQuestions() {
        // Always asks for questions with the fixed argument 0; a response with a non-zero code
        // leaves the list as it was.
        CommonApi.getApi().getQuestions(0).subscribe(new Observer<ResponseResult<List<QuestionBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                LogUtils.debug("RegisterActivity onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<List<QuestionBean>> result) {
                if (result.getCode() == 0) {
                    List<QuestionBean> questionBeans = result.getData();
                    // A null or empty list is not passed on, so the questions already shown stay
                    // on screen.
                    if (questionBeans == null || questionBeans.size() <= 0) {
                        return;
                    }
                    questionsAdapter.setQuestions(questionBeans);
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug("RegisterActivity onSubscribe.");
                // Both onComplete and onError stop the refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("MoreQuestionActivity load questions failed: " + e);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels every load still running so no callback reaches the views of a closed screen.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
