/*
 * Posts the typed comment, with the user id, as form parameters to one of two endpoints, chosen by
 * whether the clientCommentId extra was given. onCreate reads the extras into fields before the
 * send button can call send(). send() checks the text, disables the button and hands the request
 * to xUtils. The callback turns the plain-text reply into a toast. The screen finishes on success,
 * with RESULT_OK, and on a permission refusal.
 */
package com.tordevex.tordevex.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Writes a comment on an analyst's post: a reply to a live comment (extra clientCommentId, from
 * LiveDetailActivity) or to the pinned post (extras professorId and procommentTime, from
 * FocusDetailActivity). The extra type names the post kind and is shown as the title.
 */
public class PostCommentActivity extends ActivityBase {

    private static final String URL_LIVE_COMMENT = "http://www.server.example/index.php?m=proComment&c=app&a=addCommentsCommentApp";
    private static final String URL_STICKY_COMMENT = "http://www.sample-app.example/index.php?m=proComment&c=app&a=addStickyComApp";

    private EditText etComment;
    private Button btnSend;
    private String clientCommentId;
    private String professorId;
    private String procommentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        // Extras not given for the chosen kind of post stay null. Only clientCommentId decides the
        // endpoint in send().
        clientCommentId = getIntent().getStringExtra("clientCommentId");
        professorId = getIntent().getStringExtra("professorId");
        procommentTime = getIntent().getStringExtra("procommentTime");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("type"));
        etComment = (EditText) findViewById(R.id.et_comment);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String comment = etComment.getText().toString();
        // Only an empty box is refused. Text made only of spaces is sent as it is.
        if (strIsNullOrEmpty(comment)) {
            showToast(this, "请输入内容");
            return;
        }
        RequestParams params;
        // A non-null clientCommentId wins even when professorId and procommentTime are also set.
        // Otherwise those two are sent, and either may be null.
        if (clientCommentId != null) {
            params = new RequestParams(URL_LIVE_COMMENT);
            params.addBodyParameter("clientCommentId", clientCommentId);
        } else {
            params = new RequestParams(URL_STICKY_COMMENT);
            params.addBodyParameter("professorId", professorId);
            params.addBodyParameter("procommentTime", procommentTime);
        }
        params.addBodyParameter("userid", UserInfo.getUserId());
        params.addBodyParameter("comment", comment);
        // One post at a time: the button comes back when the reply is in.
        btnSend.setEnabled(false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is plain text: "1" is posted, "errorno" means no permission.
                if ("1".equals(result)) {
                    showToast(PostCommentActivity.this, "评论成功");
                    // RESULT_OK tells the caller that a comment was added. The permission branch
                    // finishes without setting a result, so the caller gets the default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                } else if (result.contains("errorno")) {
                    showToast(PostCommentActivity.this, "您的权限不够");
                    finish();
                } else {
                    showToast(PostCommentActivity.this, "评论失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server errors end here. onFinished still runs afterwards and turns
                // the button back on.
                showToast(PostCommentActivity.this, "评论失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after onSuccess, onError or onCancelled, so the button cannot stay disabled
                // after any outcome.
                btnSend.setEnabled(true);
            }
        });
    }
}
