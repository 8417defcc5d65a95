package com.jalderen.securekeygen.activity;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalderen.securekeygen.R;
import com.jalderen.securekeygen.api.ListPost;
import com.jalderen.securekeygen.util.CommonUtil;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the QR, notification, SIM change and lock/unlock screens share: the secure window, the
 * action bar's title and up arrow, and a list call whose data goes to onData on success.
 */
public abstract class ScreenActivity extends AppCompatActivity {

    protected final CommonUtil commonUtil = new CommonUtil();

    protected void setUpScreen(int layout, int title) {
        setContentView(layout);
        commonUtil.FLAG_SECURE(getWindow());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(title));
    }

    /** On success with data, hands the answer to onData; otherwise shows the server's message. */
    protected <T extends ListPost<?>> void load(Call<T> call, Consumer<T> onData) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T post = response.body();
                if (!response.isSuccessful() || post == null) {
                    Toast.makeText(ScreenActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                } else if ("success".equalsIgnoreCase(post.getResponse()) && post.getData() != null) {
                    onData.accept(post);
                } else {
                    Toast.makeText(ScreenActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toast.makeText(ScreenActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
