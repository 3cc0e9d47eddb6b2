/*
 * Builds a single text page from IdiomManager: the quiz title, then the drawn idiom and the
 * characters pickChars returns for it, joined with spaces.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.IdiomManager;
import com.dormelin.stepmoney.bean.response.Idiom;

/** The idiom quiz page: shows one idiom from the local database and characters to pick from. */
public class IdiomTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_title);
        IdiomManager manager = IdiomManager.getInstance(this);
        // The database is opened before drawIdiom reads from it; when no idiom is drawn, only the
        // title shows.
        manager.openDatabase();
        Idiom idiom = manager.drawIdiom();
        String text = "成语答题";
        if (idiom != null) {
            text += "\n\n" + idiom.getWord() + "\n\n" + TextUtils.join(" ", manager.pickChars(null, idiom.getWord()));
        }
        ((TextView) findViewById(R.id.page_title)).setText(text);
    }
}
