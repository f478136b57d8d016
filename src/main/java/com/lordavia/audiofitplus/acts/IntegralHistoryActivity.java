package com.lordavia.audiofitplus.acts;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.adapter.ScoreHistoryAdapter;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreHistory;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;

import io.reactivex.Observer;

import java.util.List;

/**
 * Shows the account's score history in a vertical list, filled from one network request made in
 * onCreate.
 */
public class IntegralHistoryActivity extends BaseActivity {

    private ScoreHistoryAdapter adapter;

    private io.reactivex.disposables.Disposable scoreHistoryDisposable;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integera_history);

        setToolbarTitle(R.string.integral_history);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        RecyclerView listView = (RecyclerView) findViewById(R.id.integralListView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before the request starts, because onNext writes straight into
        // this field.
        adapter = new ScoreHistoryAdapter(this, listView);
        listView.setAdapter(adapter);

        // Only onNext acts on the data: it passes getData() to the adapter as is. The subscription
        // callback only keeps the Disposable for onDestroy; the error and completion callbacks do
        // nothing, so the list is never retried or cleared. The one answer
        // is the first page, so it goes through setInitialData, which also requests the list's
        // ads.
        NetManager.getAccountManager().getScoreHistory().subscribe(new Observer<ResponseResult<List<ScoreHistory>>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                scoreHistoryDisposable = d;
            }

            @Override
            public void onNext(ResponseResult<List<ScoreHistory>> value) {
                adapter.setInitialData(value.getData());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (scoreHistoryDisposable != null) {
            scoreHistoryDisposable.dispose();
        }
        super.onDestroy();
    }
}
